package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class ActionOpenGooglePlay extends LinkedAction {

    private String url;

    public ActionOpenGooglePlay(Activity activity, String url) {
        super(activity);

        this.url = url;
    }

    @Override
    public void doAction() {

        // For example, a URL whose query is `id=x` yields `x`, which becomes `details?id=x` in the
        // market URI.
        String appPackage = Uri.parse(url).getQueryParameter("id");

        Intent it = new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + appPackage));

        // `NO_HISTORY` keeps the store screen off the back stack once the user leaves it.
        it.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

        getResult().setIntent(it);
    }

    @Override
    public void undoAction() {

    }

    @Override
    public void saveStateForRestore() {

    }
}
