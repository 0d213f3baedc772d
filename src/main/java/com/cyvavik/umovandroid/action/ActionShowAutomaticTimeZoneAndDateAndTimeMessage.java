package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.type.ActionMessageType;

/**
 * Mensagem exibida para o usuario informando que nas configurações do Android é necessário habilitar o fuso horario e data e hora automáticos
 */
public class ActionShowAutomaticTimeZoneAndDateAndTimeMessage extends LinkedAction {
    /**
     * Construtor padrão
     */
    public ActionShowAutomaticTimeZoneAndDateAndTimeMessage(Activity activity) {
        super(activity, false);
    }

    /**
     * Executa a action
     */
    @Override
    public void doAction() {
        // Title and callback are null, so the message is plain text with nothing run on dismissal.
        ActionMessage message = new ActionMessage(null, getActivity().getResources().getString(R.string.allowAutomaticTimeZoneAndDateAndTimeAndroidSettings), ActionMessageType.SIMPLE, null);
        getResult().setMessage(message);
        String msgPositiveButton = LanguageService.getValue(getActivity(), "general.ok");
        // Must follow setMessage, because getMessage() returns the ActionMessage set on the line
        // above.
        getResult().getMessage().setCustomYesButton(msgPositiveButton);
    }

    /**
     * Salva o estado para restaurar caso necessario.
     */
    @Override
    public void saveStateForRestore() {

    }

    /**
     * desfaz a ação
     */
    @Override
    public void undoAction() {

    }
}
