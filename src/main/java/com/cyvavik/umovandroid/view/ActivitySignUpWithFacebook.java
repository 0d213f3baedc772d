/*
 * Collects the sign-up details for an account created from a social login, prefilling name, email
 * and city from the launching intent and sending the form to an action when the menu's OK item is
 * tapped. onCreateBusiness must run first: it binds every view and loads both settings objects,
 * then disables the email field, sets length limits, fills values, hides fields according to the
 * sign-up settings, and adds an extra user-type picker only for the "sshampoo" compilation.
 * confirm later reads every field, whether visible or hidden, and passes the values plus the
 * workspace and token kept from the intent.
 */
package com.cyvavik.umovandroid.view;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.action.ActionActivitySignUpWithFacebookOk;
import com.cyvavik.umovandroid.action.ActionBack;
import com.cyvavik.umovandroid.component.TTUniqueListNew;
import com.cyvavik.umovandroid.lib.vo.SimpleModel;
import com.cyvavik.umovandroid.model.settingsproperties.SettingsProperties;
import com.cyvavik.umovandroid.model.settingsproperties.SignUpSettings;
import com.cyvavik.umovandroid.service.CustomThemeService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.ServiceProvider;
import com.cyvavik.umovandroid.service.SettingsPropertiesService;
import com.cyvavik.umovandroid.service.SignUpSettingsService;
import com.cyvavik.umovandroid.util.ColorUtils;
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity;

import java.util.ArrayList;
import java.util.List;

public class ActivitySignUpWithFacebook extends TTActionBarActivity {

    /**
     * Intent extra keys the caller uses to pass prefilled data, the token and the workspace into
     * this screen.
     */
    public static final String EXTRA_FACEBOOK_LOGIN = "com.cyvavik.umovandroid.action.ActionActivitySignUpWithFacebookOk.facebookLoginGenerate";

    public static final String EXTRA_FACEBOOK_NAME = "com.cyvavik.umovandroid.action.ActionActivitySignUpWithFacebookOk.facebookName";

    public static final String EXTRA_FACEBOOK_EMAIL = "com.cyvavik.umovandroid.action.ActionActivitySignUpWithFacebookOk.facebookEmail";

    public static final String EXTRA_FACEBOOK_CITY = "com.cyvavik.umovandroid.action.ActionActivitySignUpWithFacebookOk.facebookCity";

    public static final String EXTRA_FACEBOOK_TOKEN = "com.cyvavik.umovandroid.action.ActionActivitySignUpWithFacebookOk.facebookToken";

    public static final String EXTRA_WORKSPACE = "com.cyvavik.umovandroid.action.ActionActivitySignUpWithFacebookOk.workspace";

    /**
     * Copied from the intent on create and forwarded unchanged to the confirm action.
     */
    private String workspace;
    private String facebookToken;

    private SettingsProperties settingsProperties;
    private EditText name;
    private EditText email;
    private EditText password;
    private EditText passwordConfirmation;
    private EditText city;
    private EditText state;
    private LinearLayout passwordLinearLayout;
    private TextView passwordTextView;
    private LinearLayout passwordConfirmationLinearLayout;
    private TextView passwordConfirmationTextView;
    private LinearLayout cityLinearLayout;
    private TextView cityTextView;
    private LinearLayout stateLinearLayout;
    private TextView stateTextView;
    /**
     * Decides which optional fields stay visible; it is loaded on create, before initFieldOnView
     * reads it.
     */
    private SignUpSettings signUpSettings;
    /**
     * Only created for the "sshampoo" compilation, so any read of it must be guarded by
     * isSshampooCompilation.
     */
    private TTUniqueListNew sshampooUserType;
    private LinearLayout sshampooUserTypeContainer;

    /**
     * Reads every field even when its row is hidden, so a hidden city still sends the value
     * prefilled from the intent, while hidden password fields send whatever text they hold.
     */
    private void confirm(){
        new ActionActivitySignUpWithFacebookOk(this, workspace, name.getText().toString(),
                email.getText().toString(), password.getText().toString(), passwordConfirmation.getText().toString(),
                city.getText().toString(), state.getText().toString(), facebookToken, getSshampooUserTypeAnswer()).execute();
    }

    private void createSshampooUserType(){

        // Other compilations leave the container untouched and never create the picker.
        if (isSshampooCompilation()){
            List<SimpleModel> sshampooUserTypeOptions = new ArrayList<>(3);

            sshampooUserTypeOptions.add(new SimpleModel("0", "Selecione", ""));
            sshampooUserTypeOptions.add(new SimpleModel("1", "Profissional", ""));
            sshampooUserTypeOptions.add(new SimpleModel("2", "Salão", ""));
            sshampooUserTypeOptions.add(new SimpleModel("3", "Consumidor", ""));

            sshampooUserType = new TTUniqueListNew("Tipo de Usuário", this, sshampooUserTypeOptions,
                    null, true, false);
            sshampooUserType.setDoNotShowClearButton(true);

            // The container must be bound in onCreateBusiness before this runs, and the list is
            // built before the view is made visible.
            sshampooUserTypeContainer.addView(sshampooUserType.createView(this, false));

            sshampooUserTypeContainer.setVisibility(View.VISIBLE);

        }

    }

    /**
     * Greys the field out rather than hiding it, so the value stays readable and is still sent by
     * confirm.
     */
    private void disableEditText(EditText editText){

        int modalBackGroundColor = ContextCompat.getColor(this, R.color.transparent_white_1);
        // 102 of the 255 alpha range is 40% opacity, applied to both the background and the text
        // colour.
        int transparency = 102; // 40%

        editText.setBackgroundColor(ColorUtils.setAlphaChannelToColor(transparency, modalBackGroundColor));
        editText.setTextColor(ColorUtils.setAlphaChannelToColor(transparency, ContextCompat.getColor(this, R.color.black_1)));
        editText.setEnabled(false);
        editText.setFocusable(false);
    }

    /**
     * Uses the same compilation check that decides whether the picker is created, so the picker is
     * never read when it does not exist; other builds send an empty string.
     */
    private String getSshampooUserTypeAnswer(){
        if (isSshampooCompilation()){
            return sshampooUserType.getAnswerExternalValue();
        } else {
            return "";
        }
    }

    /**
     * Each optional field is hidden together with its label and wrapping layout so no empty row is
     * left behind; the password and its confirmation are always shown or hidden as a pair.
     */
    private void initFieldOnView(){

        if (!signUpSettings.isShowPasswordFieldInSignUpFacebook()){
            password.setVisibility(View.GONE);
            passwordTextView.setVisibility(View.GONE);
            passwordLinearLayout.setVisibility(View.GONE);

            passwordConfirmation.setVisibility(View.GONE);
            passwordConfirmationTextView.setVisibility(View.GONE);
            passwordConfirmationLinearLayout.setVisibility(View.GONE);
        }

        if (!signUpSettings.isShowCityFieldIndSignUpFacebook()){
            city.setVisibility(View.GONE);
            cityTextView.setVisibility(View.GONE);
            cityLinearLayout.setVisibility(View.GONE);
        }

        if (!signUpSettings.isShowStateFieldInSignUpFacebook()){
            state.setVisibility(View.GONE);
            stateTextView.setVisibility(View.GONE);
            stateLinearLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Caps typed length per field, for example state at 2 characters and each password at 10.
     */
    private void initInputFilters(){

        name.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
        email.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
        password.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        passwordConfirmation.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        city.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
        state.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});

    }

    /**
     * Case-insensitive, so "SSHAMPOO" also matches.
     */
    private boolean isSshampooCompilation(){
        return settingsProperties.getCompilation().equalsIgnoreCase("sshampoo");
    }

    private void loadValuesIntoEditTexts(){
        name.setText(getIntent().getStringExtra(EXTRA_FACEBOOK_NAME));
        email.setText(getIntent().getStringExtra(EXTRA_FACEBOOK_EMAIL));
        city.setText(getIntent().getStringExtra(EXTRA_FACEBOOK_CITY));
    }

    /**
     * Order matters: views and settings must be bound before the helper calls below, which all
     * read them.
     */
    @Override
    public void onCreateBusiness(Bundle savedInstanceState) {
        setContentView(R.layout.activity_signup_with_facebook);
        setBackAction(new ActionBack(this));

        sshampooUserTypeContainer = findViewById(R.id.sshampooUserTypeContainer);
        workspace = getIntent().getStringExtra(EXTRA_WORKSPACE);
        facebookToken = getIntent().getStringExtra(EXTRA_FACEBOOK_TOKEN);

        settingsProperties = new SettingsPropertiesService(this).getSettingsProperties();
        signUpSettings = new SignUpSettingsService(this).getSignUpSettings();
        name = (EditText) findViewById(R.id.name);
        email = (EditText) findViewById(R.id.email);

        passwordLinearLayout = (LinearLayout) findViewById(R.id.passwordLinearLayout);
        password = (EditText) findViewById(R.id.password);
        passwordTextView = (TextView) findViewById(R.id.passwordTextView);

        passwordConfirmationLinearLayout = (LinearLayout) findViewById(R.id.passwordConfirmationLinearLayout);
        passwordConfirmation = (EditText) findViewById(R.id.passwordConfirmation);
        passwordConfirmationTextView = (TextView) findViewById(R.id.passwordConfirmationTextView);

        cityLinearLayout = (LinearLayout) findViewById(R.id.cityLinearLayout);
        city = (EditText) findViewById(R.id.city);
        cityTextView = (TextView) findViewById(R.id.cityTextView);

        stateLinearLayout = (LinearLayout) findViewById(R.id.stateLinearLayout);
        state = (EditText) findViewById(R.id.state);
        stateTextView = (TextView) findViewById(R.id.stateTextView);

        // Email comes from the social login and is fixed; it is disabled before the intent value
        // is loaded into it.
        disableEditText(email);
        initInputFilters();
        loadValuesIntoEditTexts();
        initFieldOnView();
        createSshampooUserType();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_activity_signup_with_facebook, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The superclass runs first for every item; true is returned whatever item was chosen.
        super.onOptionsItemSelected(item);

        // Only the OK item submits the form.
        if (item.getItemId() == R.id.menu_ok) {
            confirm();
        }

        return true;
    }

    /**
     * Runs each time the menu is prepared, giving the OK item themed text and an icon from the
     * current button icon group and forcing it visible.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu){
        CustomThemeService actionBarService = new ServiceProvider(ActivitySignUpWithFacebook.this).getService(CustomThemeService.class);
        MenuItem menuItemOK = menu.findItem(R.id.menu_ok);
        menuItemOK.setTitle(customThemeService.getTextWithThemePrimaryColor(LanguageService.getValue(this, "general.ok")));
        menuItemOK.setIcon(actionBarService.getDrawableIdByButtonsIconsGroup("icon_check"));
        menuItemOK.setVisible(true);

        return true;

    }

}
