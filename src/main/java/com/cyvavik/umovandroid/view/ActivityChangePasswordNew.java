package com.cyvavik.umovandroid.view;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.action.ActionActivityChangePasswordOk;
import com.cyvavik.umovandroid.action.ActionBack;
import com.cyvavik.umovandroid.action.ActionLogoff;
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity;

/**
 * Change of the agent's password: current password, new password and its repetition go to
 * ActionActivityChangePasswordOk. When the change is forced after login, leaving it logs off.
 */
public class ActivityChangePasswordNew extends TTActionBarActivity {

    private EditText currentPassword;
    private EditText newPassword;
    private EditText repeatNewPassword;

    @Override
    public void onCreateBusiness(Bundle savedInstanceState) {
        setContentView(R.layout.activity_change_password_new);

        // The key is a literal string, so callers must use exactly this name. When it is absent,
        // back behaves normally.
        boolean forcedToLogoffIfCanceled = getIntent().getBooleanExtra("isForcedToLogoffIfCanceled", false);
        setBackAction(getString(R.string.changePasswordTitle),
                forcedToLogoffIfCanceled ? new ActionLogoff(this, true) : new ActionBack(this));

        currentPassword = (EditText) findViewById(R.id.changePasswordCurrent);
        newPassword = (EditText) findViewById(R.id.changePasswordNew);
        repeatNewPassword = (EditText) findViewById(R.id.changePasswordRepeat);

        findViewById(R.id.changePasswordOkButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All three values are passed as typed, with no trimming here.
                new ActionActivityChangePasswordOk(ActivityChangePasswordNew.this, currentPassword.getText().toString(),
                        newPassword.getText().toString(), repeatNewPassword.getText().toString()).execute();
            }
        });
    }

}
