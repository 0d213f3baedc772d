package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.service.MarshmallowOrHigherVersionDangerousPermissionsService;
import com.cyvavik.umovandroid.type.ActionMessageType;

/**
 * Action para mostrar mensagem de que permissões foram negadas pelo usuário
 *
 */
public class ActionShowDangerousPermissionsDeniedByUserMessage extends LinkedAction {

    /**
     * Only 1000 (after login) and 2000 (after the task activity loads) trigger a new check; any
     * other code dismisses without further action.
     */
    private int requestCode;
    private String twoFactorAuthenticationEnvironmentFromAnotherApp;
    private String twoFactorAuthenticationUserFromAnotherApp;

    /**
     * Construtor padrão
     * @param activity Activity de origem
     * @param requestCode Código de Request (1000 após login / 2000 após carga de activity de tarefas)
     * @param twoFactorAuthenticationEnvironmentFromAnotherApp Ambiente de login do outro aplicativo
     * @param twoFactorAuthenticationUserFromAnotherApp Usuário de login do outro aplicativo
     */
    public ActionShowDangerousPermissionsDeniedByUserMessage(Activity activity, int requestCode, String twoFactorAuthenticationEnvironmentFromAnotherApp, String twoFactorAuthenticationUserFromAnotherApp) {
        super(activity);

        this.requestCode = requestCode;
        this.twoFactorAuthenticationEnvironmentFromAnotherApp = twoFactorAuthenticationEnvironmentFromAnotherApp;
        this.twoFactorAuthenticationUserFromAnotherApp = twoFactorAuthenticationUserFromAnotherApp;
    }

    /**
     * Executa a action
     */
    @Override
    public void doAction() {
        String value = getActivity().getResources().getString(R.string.permissionsDeniedByUser);
        // The empty title and the "" + value concatenation yield a message with a blank title and
        // the resource text as body.
        getResult().setMessage(new ActionMessage("", "" + value, ActionMessageType.SIMPLE, new ActionMessage.ActionMessageCallback(){
            @Override
            public void onMessageDismissed(boolean yesClicked){
                // Manda verificar novamente as permissões para mostrar a mensagem
                MarshmallowOrHigherVersionDangerousPermissionsService marshmallowOrHigherVersionDangerousPermissionsService = new MarshmallowOrHigherVersionDangerousPermissionsService(getActivity(), twoFactorAuthenticationEnvironmentFromAnotherApp, twoFactorAuthenticationUserFromAnotherApp);

                // The recheck runs whether or not yes was clicked, so the user is asked again for
                // permissions each time the message closes.
                switch (requestCode) {
                    case 1000:
                        // The true argument is passed on unchanged to the after-start
                        // verification.
                        marshmallowOrHigherVersionDangerousPermissionsService.verifyPermissionsAfterStartApp(true);
                        break;
                    case 2000:
                        marshmallowOrHigherVersionDangerousPermissionsService.verifyPermissionsOnShowTasks();
                        break;
                }
            }
        }));
    }

    /**
     * Salva o estado para restaurar o aplicativo quando necessario
     */
    @Override
    public void saveStateForRestore() {
    }

    /**
     * Desfaz a ação
     */
    @Override
    public void undoAction() {

    }
}
