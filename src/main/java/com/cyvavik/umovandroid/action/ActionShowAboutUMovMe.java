/*
 * Shows the app's about information, or a small menu that leads to it and to the tour. With
 * showOptions true, doAction builds a two-entry option list whose about entry is a new instance of
 * this action with showOptions false. Otherwise it sets a message with the version name and,
 * unless settings hide it, a powered-by string. Taps on that message drive a counter that counts
 * down by toast from the seventh tap and asks for a password on the tenth to switch BlueGreen
 * mode. Settings and the current BlueGreen state are read once in the constructor.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Toast;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.adapter.SimpleOptionAdapter;
import com.cyvavik.umovandroid.model.Login;
import com.cyvavik.umovandroid.model.SimpleOptionModel;
import com.cyvavik.umovandroid.model.settingsproperties.SettingsProperties;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.SettingsPropertiesService;
import com.cyvavik.umovandroid.util.AppRuntime;

import java.util.ArrayList;
import java.util.List;

public class ActionShowAboutUMovMe  extends LinkedAction {
    private String about;
    private boolean showOptions;
    private Login login;
    private SettingsProperties settingsProperties;

    /**
     * Counts taps on the about message for this action instance and is never reset, so only the
     * tenth tap triggers the prompt.
     */
    private int blueGreenModeCounter;
    private boolean blueGreenModeOn;
    public ActionShowAboutUMovMe(Activity activity, Login login, boolean showOptions) {
        super(activity, false);
        this.login = login;
        about = LanguageService.getValue(getActivity(), "tests.about");
        this.showOptions = showOptions;
        settingsProperties = (new SettingsPropertiesService(getActivity())).getSettingsProperties();
        // Read once here and used only to choose between the activate and deactivate wording of
        // the countdown toasts.
        blueGreenModeOn = new AppRuntime(getActivity()).isBlueGreenModeOn();
    }

    @Override
    public void saveStateForRestore() {

    }

    private String aboutInformation() {
        String aboutInformation = LanguageService.getValue(getActivity(), "general.version") + ": ";
        // If the package lookup fails, the returned text is just the version label followed by the
        // colon.
        try {
            aboutInformation = aboutInformation
                    + getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
            aboutInformation += "\n";
            if(!settingsProperties.isHidePoweredByUmov()) {
                aboutInformation += getActivity().getResources().getString(getStringIdentifier());
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return aboutInformation;
    }

    private int getStringIdentifier(){
        String appName;
        if(settingsProperties.isUseCustomPoweredMessage()){
            // For example, an apk name of MyApp looks up the string resource named
            // powered_by_myapp.
            appName = "powered_by_"+settingsProperties.getApkName().toLowerCase();
        }else{
            appName = "powered_by_umovme";
        }
        // getIdentifier resolves the name at runtime in this app's package, so the resource must
        // exist under exactly that lowercase name.
        return getActivity().getResources().getIdentifier(appName, "string", getActivity().getPackageName());
    }

    // Every tap on the about message counts; the tenth asks for the password that toggles BlueGreen mode
    private void prepareBlueGreenMode(){
        blueGreenModeCounter++;
        if(blueGreenModeCounter == 10){
            new ActionConfirmPasswordToTurnOnBlueGreenMode(getActivity()).execute();
        }else if(blueGreenModeCounter >= 7 && blueGreenModeCounter < 10){
            if( (10 - blueGreenModeCounter) == 1 ){
                Toast.makeText(getActivity(),
                        blueGreenModeOn ? "Falta 1 clique para desativar o modo BlueGreen" : "Falta 1 clique para ativar o modo BlueGreen", Toast.LENGTH_SHORT).show();
            }else{
               Toast.makeText(getActivity(), blueGreenModeOn ? "Faltam " + String.valueOf(10 - blueGreenModeCounter)
                               + " cliques para desativar o modo BlueGreen" : "Faltam " + String.valueOf(10 - blueGreenModeCounter)
                       + " cliques para ativar o modo BlueGreen", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void showAboutInformation(String title){
        // The extra flag and listener make the message respond to taps, each routed to
        // prepareBlueGreenMode.
        getResult().setMessage(title, aboutInformation(), true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prepareBlueGreenMode();
            }
        });
    }

    private void showInformationOptions(String title) {
        List<SimpleOptionModel> simpleOptionList = new ArrayList<>(2);

        SimpleOptionModel about = new SimpleOptionModel();
        about.setDescription(title);
        // The about entry reuses this action in message mode with the same login.
        about.setAction(new ActionShowAboutUMovMe(getActivity(), login, false));
        simpleOptionList.add(about);

        SimpleOptionModel help = new SimpleOptionModel();
        help.setDescription(getActivity().getResources().getString(R.string.help));
        help.setAction(new ActionGoToTour(getActivity(), true, login));
        simpleOptionList.add(help);

        SimpleOptionAdapter simpleOptionAdapter = new SimpleOptionAdapter(getActivity(),
                simpleOptionList);
        getResult().setSimpleOptionAdapter(simpleOptionAdapter, this.about, true);
    }

    @Override
    public void doAction() {

        if(showOptions) {
            showInformationOptions(about);
        } else {
            showAboutInformation(about);
        }
    }

    @Override
    public void undoAction() {

    }
}
