/*
 * Maps each structural function an activity task can have to its text code. This enum offers no
 * lookup from a code back to a constant.
 */
package com.cyvavik.umovandroid.type;

public enum ActivityTaskStructuralFunctionType {

    CREATION_LOCAL("criacao_local"),
    EXECUTION_TIME_EXCEEDED("execucao_tempo_exced"),
    EXECUTION_RADIUS_ENTER("execucao_raio_entrad"),
    EXECUTION_RADIUS_LEAVE("execucao_raio_saida"),
    EXECUTION_RADIUS_ENTER_WITH_ALERT("execucao_raio_alert"),
    START_JOURNEY("inicio_jornada"),
    FINISH_JOURNEY("fim_jornada"),
    CHECKIN("checkin"),
    CHECKOUT("checkout"),
    SEND_SMS("envio_sms"),
    PROFILE("profile"),
    PRINT_DPL("impressao_dpl"),
    BYPASS_OTHER_MANDATORY_ACTIVITY_TASK("ignora_obrig_ativ"),
    SEND_WHATSAPP("envio_whatsapp");

    private String type;

    ActivityTaskStructuralFunctionType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    /**
     * Returns the code instead of the constant name, so string concatenation and logging show
     * "checkin" rather than CHECKIN.
     */
    @Override
    public String toString() {
        return this.getType();
    }
}
