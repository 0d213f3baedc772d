package com.cyvavik.umovandroid.view;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.action.ActionBack;
import com.cyvavik.umovandroid.action.ActionConfirmResetPasswordUsingSMS;
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity;

/**
 * Password reset with the code sent by SMS: code, new password and its confirmation for the
 * workspace and user ActionForgotMyPassword passes on.
 */
public class ActivityResetPasswordUsingSMS extends TTActionBarActivity {

    private String workspace;
    private String user;
    private EditText verificationCode;
    private EditText newPassword;
    private EditText passwordConfirmation;

    @Override
    public void onCreateBusiness(Bundle savedInstanceState) {
        setContentView(R.layout.activity_reset_password_using_sms);
        setBackAction(getString(R.string.resetPasswordTitle), new ActionBack(this));

        workspace = getIntent().getStringExtra("com.cyvavik.umovandroid.view.ActivityResetPasswordUsingSMS.workspace");
        user = getIntent().getStringExtra("com.cyvavik.umovandroid.view.ActivityResetPasswordUsingSMS.user");

        verificationCode = (EditText) findViewById(R.id.resetPasswordVerificationCode);
        newPassword = (EditText) findViewById(R.id.resetPasswordNewPassword);
        passwordConfirmation = (EditText) findViewById(R.id.resetPasswordConfirmation);

        findViewById(R.id.resetPasswordOkButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ActionConfirmResetPasswordUsingSMS(ActivityResetPasswordUsingSMS.this, workspace, user,
                        verificationCode.getText().toString().trim(), newPassword.getText().toString(),
                        passwordConfirmation.getText().toString()).execute();
            }
        });
    }

}
