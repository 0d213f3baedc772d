/*
 * Tracks one command sent for the owning Response, from creation until a result, an error or a
 * timeout completes it. A caller blocks in awaitResult on this object's monitor. setComplete or
 * setError records the outcome, wakes that caller and posts the optional callback through the
 * owner's handler. run acts as the timeout step: if the command is still in the owner's queue, it
 * is removed and failed with a TimeoutException. Only the first completion counts, and later ones
 * return without effect.
 */
package com.solvilio.dataman.sdk;

import java.util.Date;
import java.util.concurrent.TimeoutException;

class PendingCommand implements Runnable {
    private byte[] payload;
    private String commandName;
    private int commandId;
    private int option;
    private boolean responseExpected;
    /**
     * createdAt is set at construction and completedAt at completion; on success their difference
     * becomes the result timestamp.
     */
    private Date createdAt, completedAt;
    private DataResult2 result;
    private Response owner;
    private Exception error;
    private boolean completed;
    private Response.Callback callback;

    PendingCommand(
            Response owner,
            int id,
            String name,
            byte[] data,
            int option,
            boolean responseExpected,
            Response.Callback callback) {

        this.owner = owner;
        this.commandId = id;
        this.commandName = name;
        this.payload = data;
        this.option = option;
        this.responseExpected = responseExpected;
        this.callback = callback;
        this.createdAt = new Date();
    }

    private void logEvent(String tag, String msg) {
        Tracer t = owner.getTracer();
        if (t != null && t.isEnabled()) {
            t.log(tag, msg);
        }
    }

    /**
     * Hands the callback to the owner's handler instead of calling it directly, and does nothing
     * when no callback was given.
     */
    private void  notifyListener() {
        if (callback != null) {
            owner.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    callback.onResult(owner, result);
                }
            });
        }
    }

    /**
     * Returns at once if the command has already completed; otherwise it waits up to timeout
     * milliseconds for the notify from setComplete or setError, and a timeout of 0 waits without
     * limit, as Object.wait does. If the wait ends before completion, TimeoutException is thrown.
     * A failed command still returns normally, with a DataResult2 built from its exception.
     */
    public DataResult2 awaitResult(long timeout) throws InterruptedException, TimeoutException {
        synchronized (this) {
            if (!this.completed) {
                logEvent("CommandInfo.get", String.format(
                        "Waiting for command \"%s\" [#%d] to complete with timeout = %d.",
                        commandName, commandId, timeout));

                this.wait(timeout);

                if (!completed) {
                    logEvent("CommandInfo.get", String.format(
                            "Waiting timed out for command \"%s\" [#%d]",
                            commandName, commandId));

                    throw new TimeoutException();
                }
            }
        }
        return this.result;
    }

    byte[] getPayload() {
        return payload;
    }

    String getCommandName() {
        return commandName;
    }

    boolean isResponseExpected() {
        return responseExpected;
    }

    int getCommandId() {
        return commandId;
    }

    int getOption(){
        return option;
    }

    void setComplete(DataResult2 r) {
        synchronized (this) {
            if (this.completed) {
                return;
            }

            logEvent("CommandInfo.setComplete", String.format(
                    "Command \"%s\" [#%d] completed successfully.",
                    commandName, commandId));


            this.completedAt = new Date();
            this.result = r;
            // Elapsed milliseconds since construction: created at 1000 and completed at 1250 gives
            // 250. The passed result object is modified in place.
            this.result.setTimestamp(this.completedAt.getTime() - this.createdAt.getTime());
            this.completed = true;
            this.notify();
            this.notifyListener();
        }
    }

    void setError(Exception e) {
        synchronized (this) {
            if (this.completed) {
                return;
            }

            logEvent("CommandInfo.setError", String.format(
                    "Command \"%s\" [#%d] completed with error.",
                    commandName, commandId));

            this.completedAt = new Date();
            this.error = e;
            // Errors are delivered as a result object too, so awaitResult and the callback see
            // them in the same way; no timestamp is set on this path.
            this.result = new DataResult2(e);
            this.completed = true;
            this.notify();
            this.notifyListener();
        }
    }

    @Override
    public void run() {
        synchronized (this) {
            if (!completed) {
                // A null return means the id was no longer queued, so another path has already
                // taken the command. setError below re-enters this object's monitor, which Java
                // allows for the thread that already holds it.
                if (owner.getCommandQueue().remove(commandId) == null) {
                    return;    // Command completed
                }

                logEvent("CommandInfo.run", String.format(
                        "Command \"%s\" [#%d] timed out, removing from queue.",
                        commandName, commandId));

                this.setError(new TimeoutException());
            }
        }
    }
}
