/*
 * Shows modal alert dialogs through one shared instance: plain messages with an OK button, and
 * confirmations with yes/no buttons and an optional third cancel button. Each public show method
 * checks the calling thread. Off the main thread it posts the work to a main-looper Handler and
 * returns null. On the main thread it builds and shows the dialog at once and returns it. Dialogs
 * get a localized default title, button colors applied when the dialog appears, and clickable web
 * links in the message. They are shown only if the context is not a finishing or destroyed
 * Activity. getInstance must be called first, because it is what sets the context every method
 * relies on.
 */
package com.cyvavik.umovandroid.service;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.lib.theme.CustomTheme;

public class MaterialDesignShowMessageService {
    /**
     * Null until the first getInstance call, and again after releaseInstance.
     */
    private static MaterialDesignShowMessageService sharedInstance;
    /**
     * Bound to the main looper, so posted runnables build the dialogs on the UI thread.
     */
    private Handler handler;
    /**
     * Used for dialogs, resources and language lookups. getInstance sets it after construction and
     * replaces it on every call, so the latest caller's context wins.
     */
    private Context context;
    private CustomTheme customTheme;

    private MaterialDesignShowMessageService(Context context) {
        // Resolved once from the context given at first creation; later getInstance calls with
        // other contexts do not refresh it.
        customTheme = new CustomThemeService(context).getCustomTheme();
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * A null or empty title falls back to the localized "general.message" text. The builder is
     * made non-cancelable here, and showAlertDialog then sets the real cancelability on the built
     * dialog.
     */
    private AlertDialog.Builder createAlertDialogBuilder(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(TextUtils.isEmpty(title) ? LanguageService.getValue(context, "general.message") : title);
        builder.setCancelable(false);
        builder.setMessage(message);
        return builder;
    }

    /**
     * Must run after show(), since the message TextView exists only then. The text is rewrapped as
     * a SpannableString so Linkify can attach URL spans, and LinkMovementMethod makes those spans
     * respond to taps.
     */
    private void createTextViewWithLinkify(AlertDialog alertDialog) {
        TextView messageTextView = alertDialog.findViewById(android.R.id.message);
        messageTextView.setMovementMethod(LinkMovementMethod.getInstance());
        SpannableString messageToSpan = new SpannableString(messageTextView.getText());
        Linkify.addLinks(messageToSpan, Linkify.WEB_URLS);
        messageTextView.setText(messageToSpan);
        messageTextView.setLinkTextColor(context.getResources().getColor(R.color.blue_1));
    }

    /**
     * With a null action the listener does nothing more, and the button only closes the dialog as
     * AlertDialog buttons do.
     */
    private DialogInterface.OnClickListener executeRunnableOnDismissDialog(Runnable action) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (action != null)
                    action.run();
            }
        };
    }

    /**
     * Lazily creates the shared instance, then rebinds its context to the argument on every call.
     */
    public static MaterialDesignShowMessageService getInstance(Context context) {
        if (sharedInstance == null) {
            sharedInstance = new MaterialDesignShowMessageService(context);
        }
        sharedInstance.context = context;
        return sharedInstance;
    }

    /**
     * Any non-Activity context counts as running; an Activity counts only while it is neither
     * finishing nor destroyed.
     */
    private boolean isRunningActivity() {
        return !(context instanceof Activity)
                || !(((Activity) context).isFinishing() || ((Activity) context).isDestroyed());
    }

    /**
     * The buttons exist only once the dialog is shown, so coloring waits for the show listener.
     * The null checks cover simple messages, which have no negative button.
     */
    private void paintAlertDialogButtonsWithPrimaryColorTheme(final AlertDialog dialog) {
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface arg0) {
                Button yesButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                Button noButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                if (yesButton != null) {
                    yesButton.setTextColor(ContextCompat.getColor(context, R.color.black_1));
                }

                if (noButton != null) {
                    noButton.setTextColor(ContextCompat.getColor(context, R.color.black_1));
                }
            }
        });
    }

    /**
     * The next getInstance call builds a fresh instance, which reads the theme again.
     */
    public static void releaseInstance() {
        sharedInstance = null;
    }

    /**
     * With a null listener the message view is not touched.
     */
    private void setMessageTextViewClickListener(AlertDialog alert, View.OnClickListener messageTextViewOnClickListener) {
        if (messageTextViewOnClickListener != null) {
            TextView textView = alert.findViewById(android.R.id.message);
            textView.setOnClickListener(messageTextViewOnClickListener);
        }
    }

    /**
     * True on any thread other than the main one, including threads with no looper, where myLooper
     * returns null.
     */
    private boolean shouldPostExecute() {
        return Looper.myLooper() != Looper.getMainLooper();
    }

    /**
     * When the activity is not running, the dialog is created but never shown, and the message
     * view is left as it is, since it exists only once show() has run.
     */
    private AlertDialog showAlertDialog(AlertDialog.Builder builder, final boolean cancelable,
                                        final View.OnClickListener messageTextViewOnClickListener) {
        final AlertDialog alert = builder.create();
        paintAlertDialogButtonsWithPrimaryColorTheme(alert);
        // Overrides the non-cancelable setting from createAlertDialogBuilder.
        alert.setCancelable(cancelable);
        if (isRunningActivity()) {
            alert.show();
            // Both steps need the message view, which is created by show().
            setMessageTextViewClickListener(alert, messageTextViewOnClickListener);
            createTextViewWithLinkify(alert);
        }
        return alert;
    }

    /**
     * Null or empty yes/no texts fall back to the localized "general.yes" and "general.no". The
     * dialog is always non-cancelable and has no message click listener.
     */
    private AlertDialog showConfirmationMessageNow(String title, String message, String yesButtonText, String noButtonText,
                                                   final Runnable yesAction, final Runnable noAction, String cancelButtonText) {
        AlertDialog.Builder builder = createAlertDialogBuilder(title, message);
        builder.setPositiveButton(TextUtils.isEmpty(yesButtonText) ?
                        LanguageService.getValue(context, "general.yes") : yesButtonText,
                executeRunnableOnDismissDialog(yesAction));
        builder.setNegativeButton(TextUtils.isEmpty(noButtonText) ?
                        LanguageService.getValue(context, "general.no") : noButtonText,
                executeRunnableOnDismissDialog(noAction));
        // For example, null adds no third button, "" adds one labeled with the localized
        // "general.cancel", and "Later" adds one labeled "Later". This button has no listener, so
        // it only closes the dialog.
        if (cancelButtonText != null) {
            builder.setNeutralButton(TextUtils.isEmpty(cancelButtonText) ?
                    LanguageService.getValue(context, "general.cancel") : cancelButtonText, null);
        }
        return showAlertDialog(builder, false, null);
    }

    /**
     * The OK label is always the localized "general.ok"; only the caller decides whether back or
     * an outside tap can cancel the dialog.
     */
    private AlertDialog showSimpleMessageNow(String title, String message, Runnable executeOnOk,
                                             boolean cancelable, View.OnClickListener messageTextViewOnClickListener) {
        AlertDialog.Builder builder = createAlertDialogBuilder(title, message);
        builder.setPositiveButton(LanguageService.getValue(context, "general.ok"),
                executeRunnableOnDismissDialog(executeOnOk));
        return showAlertDialog(builder, cancelable, messageTextViewOnClickListener);
    }

    public AlertDialog showConfirmationMessage(String title, String message, String yesButtonText, String noButtonText,
                                               Runnable executeOnYes, Runnable executeOnNo) {
        // Passing null as the cancel text means no neutral button is added.
        return showConfirmationMessage(title, message, yesButtonText, noButtonText,
                executeOnYes, executeOnNo, null);
    }

    public AlertDialog showSimpleMessage(final String title, final String message, final Runnable executeOnOk, final boolean cancelable, final View.OnClickListener messageTextViewOnClickListener) {
        // Off the main thread the dialog appears later and the caller gets null. On the main
        // thread the returned dialog may still be unshown if the Activity is finishing.
        if (shouldPostExecute()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    showSimpleMessageNow(title, message, executeOnOk, cancelable, messageTextViewOnClickListener);
                }
            });
            return null;
        } else {
            return showSimpleMessageNow(title, message, executeOnOk, cancelable, messageTextViewOnClickListener);
        }
    }

    public AlertDialog showConfirmationMessage(final String title, final String message, final String yesButtonText, final String noButtonText,
                                               final Runnable executeOnYes, final Runnable executeOnNo, final String cancelButtonText) {
        // Same thread handoff as showSimpleMessage: a posted call returns null and the caller
        // cannot reach the dialog.
        if (shouldPostExecute()) {
            handler.post(new Runnable() {

                @Override
                public void run() {
                    showConfirmationMessageNow(title, message, yesButtonText, noButtonText,
                            executeOnYes, executeOnNo, cancelButtonText);
                }
            });
            return null;
        } else {
            return showConfirmationMessageNow(title, message, yesButtonText, noButtonText,
                    executeOnYes, executeOnNo, cancelButtonText);
        }
    }
}
