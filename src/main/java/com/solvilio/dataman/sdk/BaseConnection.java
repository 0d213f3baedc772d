package com.solvilio.dataman.sdk;

import com.solvilio.dataman.sdk.w.LoginException;

import java.io.IOException;
import java.util.Date;

/** Base class for connection classes */
abstract class BaseConnection implements Connection {
    protected ConnectionState state;
    protected Tracer tracer;
    /**
     * Starts at the epoch, so a connection that never succeeded reports time zero as its last
     * activity.
     */
    private Date lastActivity = new Date(0);
    /**
     * Copied from the tracer level on connect and passed to the tracer as the level of data
     * notifications.
     */
    protected int sequence = 0;
    protected String user;
    protected String password;

    protected abstract boolean awaitConnection(int length) throws IOException;

    protected abstract int openConnection(int timeoutMs) throws Exception;

    protected abstract void closeConnection() throws Exception;

    protected abstract int readBytes(byte[] buffer, int offset, int length);

    protected abstract int receiveBytes(byte[] buffer, int offset, int length, int timeoutMs);

    protected abstract void writeBytes(byte[] buffer, int offset, int length) throws Exception;

    /**
     * Initialize connection object
     */
    protected BaseConnection() {
        // Default credentials. connect() overwrites them with the values it is given.
        this("admin", "");
    }

    protected BaseConnection(String user, String password) {
        this.user = user;
        this.password = password;
    }

    /** Disconnect from the remote endpoint
     @return True, if succeeded
     */
    @Override
    public boolean disconnect() {
        // Locks the same monitor as connect(), so the two never interleave.
        synchronized (BaseConnection.this) {
            // Disconnecting only happens from Connected. Any other state returns false without
            // touching the transport.
            if (state != ConnectionState.Connected)
                return false;
            state = ConnectionState.Disconnecting;
            trace("Connector.disconnect", "Disconnecting...");
            // A failure while closing is only traced. The state still ends as Disconnected and
            // true is returned.
            try {
                closeConnection();
            } catch (Exception e) {
                trace("Connector.disconnect", "Exception occured: " + e.getMessage());
            }
            state = ConnectionState.Disconnected;
        }
        trace("Connector.disconnect", "Disconnection succeeded.");
        return true;
    }

    /** Gets the time when the last packet was received
     @return Time of last packet received
     */
    @Override
    public Date getLastActivity(){ return lastActivity; }

    /** Gets the trace object
     * @return Trace interface
     */
    @Override
    public Tracer getTracer() { return tracer; }

    /** Connect to the remote endpoint
     @param timeoutMs Maximum time to wait for the connection
     @throws Exception Thrown when failed to connect
     */
    @Override
    public void connect(String user, String password, int timeoutMs) throws Exception {
        synchronized (BaseConnection.this) {
            // A second connect on a live connection does nothing, and the new credentials are not
            // applied.
            if (state == ConnectionState.Connected)
                return;
            state = ConnectionState.Connecting;
            this.user = user;
            this.password = password;

            // without a tracer the sequence number stays as it is
            if (tracer != null)
                sequence = tracer.getLevel();
            trace("Connector.connect", String.format("Connecting, timeout = %s...", timeoutMs > 0 ? timeoutMs + "ms" : "infinite"));
            try {
                // The time spent opening counts against the timeout. For example, 5000 ms with
                // 1200 ms spent opening leaves 3800 ms for awaitConnection. A timeout of 0 means
                // infinite and is passed on unchanged.
                int timeElapsed = openConnection(timeoutMs);
                if (!awaitConnection(timeoutMs != 0 ? timeoutMs - timeElapsed : timeoutMs))
                    throw new LoginException();
            } catch (Exception e) {
                // State becomes Disconnected before closing, and the original exception is
                // rethrown. An exception thrown by closeConnection here replaces it.
                state = ConnectionState.Disconnected;
                closeConnection();
                trace("Connector.connect", "Failed to connect.");
                throw e;
            }
            // Activity time and Connected state are set only after a successful login.
            lastActivity = new Date();
            state = ConnectionState.Connected;
            trace("Connector.connect", "Connection succeeded.");
        }
    }

    /**
     * Write data to the trace log
     * @param location Code location
     * @param text Text line to be logged
     */
    protected void trace(String location, String text) {
        if (tracer != null && tracer.isEnabled())
            tracer.log(location, text);
    }

    /**
     * Notify listeners about data transaction
     * @param direction Transport data direction
     * @param buffer Receive buffer
     * @param offset Beginning of the packet
     * @param length Length of the packet
     */
    protected void notifyData(boolean direction, final byte[] buffer, final int offset, final int length) {
        if (tracer != null && tracer.isEnabled())
            tracer.notifyData(sequence, direction, buffer, offset, length);
    }

    /**
     * Receive a packet from the remote endpoint
     *
     * @param buffer  Receive buffer
     * @param offset  Beginning of the packet
     * @param length  Length of the packet
     * @param timeout Milliseconds to wait
     * @return Number of bytes received
     */
    public int readPacket(byte[] buffer, int offset, int length, int timeout) {
        // Only a positive byte count updates the activity time and reaches the tracer. Zero or
        // negative results are returned untouched.
        final int result = receiveBytes(buffer, offset, length, timeout);
        if (result > 0) {
            lastActivity = new Date();
            notifyData(true, buffer, offset, result);
        }
        return result;
    }

    /** Read packet into buffer
     * @param buffer Buffer to copy data to
     * @param offset Offset to copy the data to
     * @param length Maximum number of bytes to copy
     * @return Number of bytes read
     */
    @Override
    public int read(byte[] buffer, int offset, int length) {
        final int result = readBytes(buffer, offset, length);
        if (result > 0) {
            lastActivity = new Date();
            notifyData(true, buffer, offset, result);
        }
        return result;
    }

    /**
     * Write packet into the remote endpoint
     * @param packet Array that holds the data to write
     * @param offset Position in the array to start writing from
     * @param length Number of bytes to write
     * @return True, if successful
     */
    @Override
    public boolean write(byte[] packet, int offset, int length) {
        try {
            // The outgoing data is traced before the write, so the trace shows the attempt even
            // when the write fails.
            notifyData(false, packet, offset, length);
            writeBytes(packet, offset, length);
            return true;
        } catch (Exception e) {
            trace("Connector.write", "Exception occured: " + e.getMessage());
            return false;
        }
    }
}
