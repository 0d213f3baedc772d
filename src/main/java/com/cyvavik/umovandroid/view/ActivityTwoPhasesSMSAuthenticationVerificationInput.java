package com.cyvavik.umovandroid.view;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.action.ActionBack;
import com.cyvavik.umovandroid.action.ActionResendSMSAuthentication;
import com.cyvavik.umovandroid.action.login.ActionDoLoginWithSMSAuthenticationStep2;
import com.cyvavik.umovandroid.model.Login;
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity;

/**
 * Second step of the two-phase SMS login: the code sent by SMS or email is typed here, and can be
 * sent again.
 */
public class ActivityTwoPhasesSMSAuthenticationVerificationInput extends TTActionBarActivity {

    public static final String ID_EXTRA_LOGIN_DATA = "com.cyvavik.umovandroid.view.ActivityTwoPhasesSMSAuthenticationVerificationInput.loginData";

    public static final String ID_EXTRA_SEND_TYPE_BY_EMAIL = "com.cyvavik.umovandroid.view.ActivityTwoPhasesSMSAuthenticationVerificationInput.sendTypeByEmail";

    private Login login;
    private EditText token;
    private Button confirmToken;
    private Button resendSMSButton;
    private ProgressBar resendSMSProgressBar;

    @Override
    public void onCreateBusiness(Bundle savedInstanceState) {
        setContentView(R.layout.activity_two_phases_sms_authentication);
        setBackAction(getString(R.string.smsVerificationCode), new ActionBack(this));

        login = (Login) getIntent().getSerializableExtra(ID_EXTRA_LOGIN_DATA);
        // Without the extra the code is taken as sent by SMS.
        boolean sentByEmail = getIntent().getBooleanExtra(ID_EXTRA_SEND_TYPE_BY_EMAIL, false);

        token = (EditText) findViewById(R.id.smsVerificationCode);
        confirmToken = (Button) findViewById(R.id.confirmSMSVerificationCode);
        resendSMSButton = (Button) findViewById(R.id.resendSMSButton);
        resendSMSProgressBar = (ProgressBar) findViewById(R.id.resendSMSProgressBar);

        // The resend label names the channel the first code went through.
        resendSMSButton.setText(sentByEmail ? R.string.resendEmail : R.string.resendSMS);

        // The code can be confirmed only once typed; a resend clears it again.
        token.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only input counts as empty, so the button stays disabled.
                confirmToken.setEnabled(!TextUtils.isEmpty(s.toString().trim()));
            }
        });

        confirmToken.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same trimmed text that enabled the button is sent.
                new ActionDoLoginWithSMSAuthenticationStep2(ActivityTwoPhasesSMSAuthenticationVerificationInput.this,
                        token.getText().toString().trim(), login).execute();
            }
        });

        // The resend action gets the button, progress bar, confirm button and field so it can
        // switch them while resending.
        resendSMSButton.setOnClickListener(new ActionResendSMSAuthentication(this, login, resendSMSButton, resendSMSProgressBar,
                confirmToken, token));
    }

}
