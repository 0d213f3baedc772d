package com.cyvavik.umovandroid.view;

import android.os.Bundle;
import android.view.View;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.action.ActionVerifyPermissions;
import com.cyvavik.umovandroid.view.lib.TTActivity;

/**
 * Explains the permissions needed at start and asks for them. Once they are granted the start flow
 * goes on from here (request code 1000 leads to ActionUMovEnter, which closes this screen).
 */
public class ActivityPermissions extends TTActivity {

    private String workspaceFromAnotherApp;
    private String userFromAnotherApp;

    @Override
    public void onCreateBusiness(Bundle savedInstanceState) {
        setContentView(R.layout.activity_permissions);

        // Keys as ActionVerifyPermissions writes them.
        workspaceFromAnotherApp = getIntent().getStringExtra("workspace");
        userFromAnotherApp = getIntent().getStringExtra("user");

        findViewById(R.id.allowPermissionsButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ActionVerifyPermissions(ActivityPermissions.this, true, workspaceFromAnotherApp, userFromAnotherApp).execute();
            }
        });
    }

}
