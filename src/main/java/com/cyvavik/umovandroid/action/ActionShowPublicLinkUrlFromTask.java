/*
 * Shows the task's public link in a confirmation dialog whose buttons are relabeled share, copy
 * link and close. An ok dismissal builds a share chooser intent. Any other dismissal copies the
 * link to the clipboard and shows a toast. Either way the same message is set on the result again.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.type.ActionMessageType;

/**
 * Shows a dialog to share the public link of the task or copy it to the clipboard
 */
public class ActionShowPublicLinkUrlFromTask extends LinkedAction implements ActionMessage.ActionMessageCallback {

    /**
     * Kept so onMessageDismissed can put the same dialog back on the result.
     */
    private ActionMessage actionMessage;

    private final String publicLinkUrlFromTask;

    public ActionShowPublicLinkUrlFromTask(Activity activity, String publicLinkUrlFromTask) {
        super(activity, false);
        this.publicLinkUrlFromTask = publicLinkUrlFromTask;
    }

    @Override
    public void doAction() {
        actionMessage = new ActionMessage(getActivity().getString(R.string.publicLinkFromTaskExecutionTitle),
                publicLinkUrlFromTask, ActionMessageType.CONFIRMATION, this);

        actionMessage.setCustomYesButton(getActivity().getString(R.string.share));
        actionMessage.setCustomNoButton(getActivity().getString(R.string.copyLink));
        actionMessage.setCustomNeutralButton(getActivity().getString(R.string.close));

        getResult().setMessage(actionMessage);
    }

    @Override
    public void onMessageDismissed(boolean ok) {
        if (ok) {
            shareLink();
        } else {
            copyLink();
        }
        // Re-sets the message after either choice, so the dialog is offered again.
        getResult().setMessage(actionMessage);
    }

    private void shareLink() {
        Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, publicLinkUrlFromTask);

        // The chooser lets the user pick the app that receives the link as plain text.
        getResult().setIntent(Intent.createChooser(sendIntent, getActivity().getString(R.string.share)));
    }

    private void copyLink() {
        ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip gets an empty label and only the link text.
        ClipData clip = ClipData.newPlainText("", publicLinkUrlFromTask);
        clipboard.setPrimaryClip(clip);

        // Toast.show must run on the UI thread, so it is posted there.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getActivity(), getActivity().getString(R.string.linkCopiedSuccessfully), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void saveStateForRestore() {
    }

    @Override
    public void undoAction() {
    }

}
