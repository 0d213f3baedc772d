/*
 * Opens WhatsApp with a prefilled message. It builds a send URL from the recipient and the message
 * content, targets the consumer package when it is installed and the business package otherwise,
 * and places a VIEW intent on the result. With null message data, no intent is set.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableString;
import android.text.util.Linkify;

import com.cyvavik.umovandroid.model.WhatsAppMessageData;
import com.cyvavik.umovandroid.util.UMovUtils;

public class ActionSendWhatsAppMessage extends LinkedAction {

    private WhatsAppMessageData whatsAppMessageData;

    public ActionSendWhatsAppMessage(Activity act, WhatsAppMessageData whatsAppMessageData) {
        super(act);
        this.whatsAppMessageData = whatsAppMessageData;
    }


    /**
     * The business package is chosen without checking that it is installed, so it is the fallback
     * whenever the consumer package is absent.
     */
    private String getPackage() {
        boolean whatsAppInstalled = UMovUtils.isAppInstalled(getActivity(), "com.whatsapp");

        return whatsAppInstalled ? "com.whatsapp" : "com.whatsapp.w4b";
    }

    /**
     * Linkify marks links on a SpannableString copy of the content, and the value returned is that
     * string's text.
     */
    public String content() {
        SpannableString stringClickable = new SpannableString(whatsAppMessageData.getContent());
        Linkify.addLinks(stringClickable, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES | Linkify.PHONE_NUMBERS | Linkify.MAP_ADDRESSES);
        return stringClickable.toString();
    }

    @Override
    public void doAction() {
        // Null message data leaves the result without an intent, so nothing is launched.
        if(whatsAppMessageData != null) {
        	String message = "https://api.whatsapp.com/send?phone=" + whatsAppMessageData.getRecipient() + "&text=" + content();
            Intent sendIntent = new Intent(Intent.ACTION_VIEW);
            sendIntent.setPackage(getPackage());
            sendIntent.setData(Uri.parse(message));
            getResult().setIntent(sendIntent);
        }
    }

    @Override
    public void saveStateForRestore() { }

    @Override
    public void undoAction () { }
}
