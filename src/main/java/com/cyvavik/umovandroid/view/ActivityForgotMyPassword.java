package com.cyvavik.umovandroid.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.action.ActionBack;
import com.cyvavik.umovandroid.action.ActionForgotMyPassword;
import com.cyvavik.umovandroid.model.settingsproperties.SettingsProperties;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.SettingsPropertiesService;
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity;

/**
 * Asks for workspace and user to start password recovery through ActionForgotMyPassword.
 */
public class ActivityForgotMyPassword extends TTActionBarActivity {

    private EditText workspace;
    private EditText user;

    @Override
    public void onCreateBusiness(Bundle savedInstanceState) {
        setContentView(R.layout.activity_forgot_my_password);
        setBackAction(LanguageService.getValue(this, "login.forgotMyPassword"), new ActionBack(this));

        SettingsProperties settingsProperties = new SettingsPropertiesService(this).getSettingsProperties();

        ((TextView) findViewById(R.id.forgotMyPasswordHeader)).setText(LanguageService.getValue(this, "forgotMyPassword.instructionsHeader"));

        workspace = (EditText) findViewById(R.id.forgotMyPasswordWorkspace);
        workspace.setHint(LanguageService.getValue(this, "login.placeholder.workspace"));
        workspace.setText(settingsProperties.getDefaultWorkspaceForgotPassword());

        user = (EditText) findViewById(R.id.forgotMyPasswordUser);
        user.setHint(TextUtils.isEmpty(settingsProperties.getUserPlaceholderOnFogotPassword())
                ? LanguageService.getValue(this, "login.placeholder.user") : settingsProperties.getUserPlaceholderOnFogotPassword());

        findViewById(R.id.forgotMyPasswordOkButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ActionForgotMyPassword(ActivityForgotMyPassword.this, workspace.getText().toString().trim(),
                        user.getText().toString().trim()).execute();
            }
        });
    }

}
