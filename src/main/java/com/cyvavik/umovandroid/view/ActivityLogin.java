package com.cyvavik.umovandroid.view;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.action.ActionActivityLoginForgotMyPassword;
import com.cyvavik.umovandroid.action.ActionActivityLoginSignUp;
import com.cyvavik.umovandroid.action.ActionChangePersonSendData;
import com.cyvavik.umovandroid.action.ActionShowAboutNFC;
import com.cyvavik.umovandroid.action.ActionShowAboutUMovMe;
import com.cyvavik.umovandroid.action.login.ActionDoLogin;
import com.cyvavik.umovandroid.action.login.ActionDoLoginFacebookAuthentication;
import com.cyvavik.umovandroid.action.login.ActionDoLoginWithNFC;
import com.cyvavik.umovandroid.action.login.ActionDoLoginWithVisitorAuthentication;
import com.cyvavik.umovandroid.model.Agent;
import com.cyvavik.umovandroid.model.Login;
import com.cyvavik.umovandroid.model.LoginSettings;
import com.cyvavik.umovandroid.model.settingsproperties.SettingsProperties;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.FacebookService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.LoginService;
import com.cyvavik.umovandroid.service.MaterialDesignShowMessageService;
import com.cyvavik.umovandroid.service.SettingsPropertiesService;
import com.cyvavik.umovandroid.util.AppRuntime;
import com.cyvavik.umovandroid.util.mask.ConfigureMaskOnField;
import com.cyvavik.umovandroid.view.lib.TTActivity;

/**
 * Login with workspace, user and password, and the other ways in that the settings turn on
 * (visitor, Facebook, NFC badge), sign-up, forgot password, about and clearing the current person.
 */
public class ActivityLogin extends TTActivity {

    public static final String EXTRA_ONLINE_LOGIN_ONLY = "com.cyvavik.umovandroid.view.ActivityLogin.OnlineLoginOnly";

    public static final String EXTRA_CALLED_FROM_LOGOFF = "com.cyvavik.umovandroid.view.ActivityLogin.CalledFromLogoff";

    private Login login;
    private boolean onlineLoginOnly;
    private LoginService loginService;
    private NfcAdapter nfcAdapter;
    private EditText workspace;
    private EditText user;
    private EditText password;
    private TextView blueGreenModeOn;

    private static String valueOf(EditText editText) {
        return editText.getText().toString().trim();
    }

    /**
     * A copy of the login the screen was opened with, so its type and sync options go along with
     * the typed values.
     */
    private Login createTypedLogin() {
        Login typedLogin = login.createCopy();
        typedLogin.setWorkspace(valueOf(workspace));
        typedLogin.setUser(valueOf(user));
        typedLogin.setPassword(password.getText().toString());
        if (onlineLoginOnly) {
            typedLogin.setForceOnlineLogin(true);
        }
        return typedLogin;
    }

    /**
     * Another person than the one whose data is on the device; a visitor has no login to compare.
     */
    private boolean isAnotherPerson(Login typedLogin) {
        if (loginService.isFirstLogin() || TextUtils.isEmpty(typedLogin.getWorkspace()) || TextUtils.isEmpty(typedLogin.getUser())) {
            return false;
        }
        Agent agent = new AgentService(this).getCurrentAgent();
        if (TextUtils.isEmpty(agent.getLogin())) {
            return false;
        }
        String[] loginAndWorkspace = agent.getLoginAndWorkspace();
        return !(loginAndWorkspace[0].equalsIgnoreCase(typedLogin.getUser()) && loginAndWorkspace[1].equalsIgnoreCase(typedLogin.getWorkspace()));
    }

    /**
     * The data of the person on the device is sent before another person logs in.
     */
    private void doLogin() {
        Login typedLogin = createTypedLogin();
        if (isAnotherPerson(typedLogin)) {
            new ActionChangePersonSendData(this, typedLogin.getWorkspace(), typedLogin.getUser(), typedLogin.getPassword(), false).execute();
        } else {
            new ActionDoLogin(this, typedLogin).execute();
        }
    }

    private void confirmChangePerson() {
        MaterialDesignShowMessageService.getInstance(this).showConfirmationMessage(null,
                LanguageService.getValue(this, "confirmClearLogin.confirmClearLogin"), null, null, new Runnable() {
                    @Override
                    public void run() {
                        new ActionChangePersonSendData(ActivityLogin.this, null, null, null, true).execute();
                    }
                }, null);
    }

    private void showIf(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void showBlueGreenModeOn() {
        blueGreenModeOn.setVisibility(View.VISIBLE);
    }

    public void hideBlueGreenModeOn() {
        blueGreenModeOn.setVisibility(View.GONE);
    }

    @Override
    public void onCreateBusiness(Bundle savedInstanceState) {
        setContentView(R.layout.activity_login);

        loginService = new LoginService(this);
        final SettingsProperties settingsProperties = new SettingsPropertiesService(this).getSettingsProperties();
        LoginSettings loginSettings = settingsProperties.getLoginSettings();

        login = (Login) getIntent().getSerializableExtra(Login.class.getName());
        if (login == null) {
            login = loginService.createLogin(null, null);
        }
        onlineLoginOnly = getIntent().getBooleanExtra(EXTRA_ONLINE_LOGIN_ONLY, false);

        workspace = (EditText) findViewById(R.id.loginWorkspace);
        user = (EditText) findViewById(R.id.loginUser);
        password = (EditText) findViewById(R.id.loginPassword);
        blueGreenModeOn = (TextView) findViewById(R.id.loginBlueGreenModeOn);

        workspace.setHint(LanguageService.getValue(this, "login.placeholder.workspace"));
        user.setHint(TextUtils.isEmpty(settingsProperties.getUserPlaceholderOfLogin())
                ? LanguageService.getValue(this, "login.placeholder.user") : settingsProperties.getUserPlaceholderOfLogin());
        password.setHint(LanguageService.getValue(this, "login.placeholder.password"));
        ConfigureMaskOnField.setMaskWhenConfigurate(user, loginSettings.isUsingMaskCPFOnLogin(), loginSettings.isUsingMaskCNPJOnLogin());

        workspace.setText(login.getWorkspace());
        user.setText(login.getUser());
        // After a logoff the stored password is not offered again.
        if (!getIntent().getBooleanExtra(EXTRA_CALLED_FROM_LOGOFF, false)) {
            password.setText(login.getPassword());
        }

        Button enter = (Button) findViewById(R.id.loginEnterButton);
        enter.setText(LanguageService.getValue(this, "general.enter"));
        enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doLogin();
            }
        });

        View visitor = findViewById(R.id.loginVisitorButton);
        showIf(visitor, loginSettings.getCanDoLoginAsVisitor());
        visitor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Login visitorLogin = TextUtils.isEmpty(valueOf(workspace)) ? loginService.createLoginForVisitor() : loginService.createLoginForVisitor(valueOf(workspace));
                new ActionDoLoginWithVisitorAuthentication(ActivityLogin.this, visitorLogin).execute();
            }
        });

        Button facebook = (Button) findViewById(R.id.loginFacebookButton);
        facebook.setText(LanguageService.getValue(this, "general.enterWithFacebook"));
        showIf(facebook, loginSettings.getAuthenticationByFacebook());
        facebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ActionDoLoginFacebookAuthentication(ActivityLogin.this, valueOf(workspace)).execute();
            }
        });

        View aboutNFC = findViewById(R.id.loginAboutNFCButton);
        if (loginService.shouldEnableNFCOnLogin()) {
            nfcAdapter = NfcAdapter.getDefaultAdapter(this);
        }
        showIf(aboutNFC, loginService.shouldEnableNFCOnLogin());
        aboutNFC.setOnClickListener(new ActionShowAboutNFC(this));

        Button changePerson = (Button) findViewById(R.id.loginChangePersonButton);
        changePerson.setText(LanguageService.getValue(this, "login.action.changePerson"));
        showIf(changePerson, !loginService.isFirstLogin());
        changePerson.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmChangePerson();
            }
        });

        TextView signUp = (TextView) findViewById(R.id.loginSignUp);
        signUp.setText(LanguageService.getValue(this, "login.signUp"));
        showIf(signUp, settingsProperties.isShowSignUp());
        signUp.setOnClickListener(new ActionActivityLoginSignUp(this));

        TextView forgotMyPassword = (TextView) findViewById(R.id.loginForgotMyPassword);
        forgotMyPassword.setText(LanguageService.getValue(this, "login.forgotMyPassword"));
        showIf(forgotMyPassword, loginSettings.shouldShowForgotPassword());
        forgotMyPassword.setOnClickListener(new ActionActivityLoginForgotMyPassword(this));

        TextView about = (TextView) findViewById(R.id.loginAbout);
        about.setText(LanguageService.getValue(this, "tests.about"));
        about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same rule as the Help menu entry: the options list offers the tour.
                new ActionShowAboutUMovMe(ActivityLogin.this, login,
                        settingsProperties.isTourEnabled() && !settingsProperties.isDisableHelpOptionWhenTourEnabled()).execute();
            }
        });

        if (new AppRuntime(this).isBlueGreenModeOn()) {
            showBlueGreenModeOn();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The Facebook SDK login answers here.
        CallbackManager callbackManager = FacebookService.getInstance().getCallbackManager();
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (nfcAdapter != null) {
            new ActionDoLoginWithNFC(this, intent, onlineLoginOnly).execute();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A badge read while this screen is in front comes back through onNewIntent.
        if (nfcAdapter != null) {
            Intent intent = new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // The login reads a badge only from an NDEF_DISCOVERED intent, with text or JSON.
            IntentFilter badgeFilter = new IntentFilter(NfcAdapter.ACTION_NDEF_DISCOVERED);
            try {
                badgeFilter.addDataType("text/plain");
                badgeFilter.addDataType("application/json");
            } catch (IntentFilter.MalformedMimeTypeException e) {
                throw new RuntimeException(e);
            }
            nfcAdapter.enableForegroundDispatch(this, PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_MUTABLE), new IntentFilter[]{badgeFilter}, null);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (nfcAdapter != null) {
            nfcAdapter.disableForegroundDispatch(this);
        }
    }

}
