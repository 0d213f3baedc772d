/*
 * Splash entry activity that picks between two start-up flows. onCreateBusiness loads the settings
 * and reads the workspace and user intent extras. If either extra is set, it builds the flow for
 * launches from another app. Otherwise it builds the permission check, but only when this activity
 * is the task root, and it finishes when it is not. onResume paints the splash background color
 * and logo from the settings, then runs the action that was built. Every key press is consumed, so
 * the splash cannot be dismissed by keys.
 */
package com.cyvavik.umovandroid;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.ImageView;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.action.ActionFlowWhenUMovWasOpennedFromAnotherApp;
import com.cyvavik.umovandroid.action.ActionVerifyPermissions;
import com.cyvavik.umovandroid.model.settingsproperties.SettingsProperties;
import com.cyvavik.umovandroid.service.SettingsPropertiesService;
import com.cyvavik.umovandroid.view.lib.TTActivity;

public class UMovMainActivity extends TTActivity {

    private SettingsProperties settingsProperties;

    private ActionVerifyPermissions verifyPermissionsAction;

    private ActionFlowWhenUMovWasOpennedFromAnotherApp openedFromAppAction;

    private String workspaceExtra;

    private String userExtra;

    private boolean openedFromAnotherApp;

    public UMovMainActivity() {
        setOnlyDoOnCreate(true);
    }

    private void configureSplashColor() {
        // The cast requires the background of background_layout to be a GradientDrawable, and the
        // color is applied to that drawable in place.
        GradientDrawable background = (GradientDrawable)findViewById(R.id.background_layout).getBackground();
        background.setColor(settingsProperties.getSplashScreenColor());
    }

    private void configureSplashLogo() {
        ImageView splash = (ImageView) findViewById(R.id.logo);

        // When fill is set, FIT_XY stretches the logo to the view's bounds without keeping its
        // aspect ratio. Otherwise the ImageView's existing scale type stays.
        if (settingsProperties.isSplashFill()) {
            splash.setScaleType(ImageView.ScaleType.FIT_XY);
        }

        splash.setImageDrawable(getResources().getDrawable(getImageIdentifier()));
    }

    private int getImageIdentifier() {
        // For example, a splash image "acme" looks up the drawable named "acme_splash" in this
        // package, and getIdentifier returns 0 if no drawable has that name.
        final String logo = settingsProperties.getSplashImage() + "_splash";
        return getResources().getIdentifier(logo, "drawable", getPackageName());
    }

    private void loadLayout() {
        // requestWindowFeature has to run before setContentView, because Android throws if a
        // window feature is requested after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consome qualquer tecla, inclusive o botao voltar
        return true;

    }

    @Override
    public void onCreateBusiness(Bundle savedInstanceState) {

        settingsProperties = new SettingsPropertiesService(this).getSettingsProperties();
        verifyIfuMovWasOpennedFromAnotherApp();

        if(openedFromAnotherApp){
            loadLayout();
            openedFromAppAction = new ActionFlowWhenUMovWasOpennedFromAnotherApp(this, workspaceExtra, userExtra);
        }else if(isTaskRoot()) {
            loadLayout();
            verifyPermissionsAction = new ActionVerifyPermissions(this, false, "", "");
        }else{
            finish();
        }

    }

    private void verifyIfuMovWasOpennedFromAnotherApp() {
        workspaceExtra = getIntent().getStringExtra("workspace");
        userExtra = getIntent().getStringExtra("user");
        // Both extras null or empty gives false. A non-empty value in either one, such as only
        // "workspace", gives true.
        if(TextUtils.isEmpty(workspaceExtra) && TextUtils.isEmpty(userExtra)){
            openedFromAnotherApp = false;
        }else{
            openedFromAnotherApp = true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        configureSplashColor();
        configureSplashLogo();

        // Runs on every resume, after the splash is painted, and uses the action that
        // onCreateBusiness built for the chosen branch.
        if(openedFromAnotherApp) {
            openedFromAppAction.execute();
        }else{
            verifyPermissionsAction.execute();
        }
    }
}
