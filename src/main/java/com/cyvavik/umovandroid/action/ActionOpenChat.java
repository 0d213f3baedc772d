/*
 * Loads chat data for a task on the calling thread. On success it refreshes the chat status in the
 * task list and returns an intent to `ChatActivity` carrying the data as the channel URL. On
 * failure the result carries the service's message instead. Undo and state saving do nothing.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.cyvavik.umovandroid.model.GeneralStatusAndMessage;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.service.ChatService;
import com.cyvavik.umovandroid.service.TaskService;
import com.cyvavik.umovandroid.view.ChatActivity;
import com.cyvavik.umovandroid.view.materialdesign.ActivityTasksMD;

public class ActionOpenChat extends LinkedAction {

    private final long taskId;

    public ActionOpenChat(Activity activity, long taskId) {
        super(activity, true);

        this.taskId = taskId;
    }

    @Override
    public void doAction() {
        // The task is fetched by id and handed to `ChatService`, whose `loadChatData` decides
        // between the success and message paths.
        final Task task = new TaskService(getActivity()).retrieveById(taskId);
        final ChatService chatService = new ChatService(getActivity(), task);
        final GeneralStatusAndMessage generalStatus = chatService.loadChatData();

        if (generalStatus.isOk()) {
            // Only has an effect when the calling activity is `ActivityTasksMD`; otherwise the
            // list is left alone and only the intent is set.
            updateTaskScreen(task);

            Intent i = new Intent(getActivity(), ChatActivity.class);
            i.putExtra("CHANNEL_URL", generalStatus.getData());
            getResult().setIntent(i);
        }
        else {
            getResult().setMessage(generalStatus.getMessage());
        }

    }

    @Override
    public void undoAction() {
        // NOOP
    }

    @Override
    public void saveStateForRestore() {
        // NOOP
    }

    private void updateTaskScreen(final Task task) {
        final Activity activity = getActivity();
        if (activity instanceof ActivityTasksMD) {
            // Posting to the main looper keeps the list update on the UI thread, whichever thread
            // runs `doAction`.
            final Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    ((ActivityTasksMD) activity).updateChatMessageStatusTaskList(task.getTaskToken(), false);
                }
            });
        }
    }
}
