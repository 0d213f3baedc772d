/*
 * Tracks user inactivity against a downtime limit in minutes held by the application object.
 * loadDowntime reads that limit from a person structural custom field. setLastUserClickDateAndTime
 * records click times through AppRuntime, and checkDowntime compares the time since the last click
 * with the limit. A limit of zero or less turns the feature off: clicks are not recorded and
 * checkDowntime returns true.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;
import android.text.TextUtils;

import com.cyvavik.umovandroid.UMovApplication;
import com.cyvavik.umovandroid.lib.type.CustomFieldEntityType;
import com.cyvavik.umovandroid.lib.type.CustomFieldStructuralFunctionType;
import com.cyvavik.umovandroid.lib.vo.CustomField;
import com.cyvavik.umovandroid.lib.vo.CustomFieldValue;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.util.AppRuntime;

import java.util.Date;

public class DowntimeService {

    private Context context;

    private AppRuntime appRuntime;

    public DowntimeService(Context context) {

        this.context = context;
        this.appRuntime = new AppRuntime(this.context);

    }

    /**
     * Verifica se a aplicação está em downtime
     * @return false quando a aplicação estiver em downtime.
     * Nesse caso, deverá exibir a tela de downtime
     **/
    public boolean checkDowntime() {

        double downtimeMinutes = UMovApplication.getInstance().getDowntime();

        if (downtimeMinutes > 0) {
            Date appStart = new Date();
            long startMillis = appStart.getTime();

            long lastUserClickDateAndTime = appRuntime.getLastUserClickDateAndTime();

            // Elapsed time is truncated to whole seconds before the comparison. With a 5 minute
            // limit (300 s), 300.9 s since the last click becomes 300 and still returns true,
            // while 301 s returns false.
            long difference = (startMillis - lastUserClickDateAndTime) / 1000;

            if (difference > (downtimeMinutes * 60)) {
                return false;
            }
            else {
                return true;
            }
        }
        else {
            return true;
        }
    }


    /**
     * Recupera o downtime a partir da customfield criada com o tipo estrutural
     * {@link CustomFieldStructuralFunctionType#DOWNTIME DOWNTIME}
     */
    public void loadDowntime() {

        CustomField customField = new CustomFieldService(this.context).retrieveStructuralCustomField(CustomFieldEntityType.PERSON,
                CustomFieldStructuralFunctionType.DOWNTIME);

        CustomFieldValue customFieldValue = null;

        // If the custom field or its first value is missing, the previously loaded downtime is
        // kept unchanged.
        if (customField != null) {
            customFieldValue = new CustomFieldValueService(this.context).retrieveByCustomField(customField, TaskExecutionManager.getInstance())
                    .getFirstElementFromQueryResult();

            if (customFieldValue != null) {
                String downtime = customFieldValue.getExternalValue();

                // An empty value, or one Double.parseDouble rejects, sets downtime to 0 and so
                // disables the check. Decimal values such as 1.5 minutes are accepted.
                if (TextUtils.isEmpty(downtime)) {
                    UMovApplication.getInstance().setDowntime(0);
                }
                else {
                    try {
                        double downtimeValue = Double.parseDouble(downtime);
                        UMovApplication.getInstance().setDowntime(downtimeValue);
                    }
                    catch (Exception e) {
                        UMovApplication.getInstance().setDowntime(0);
                    }
                }
            }
        }
    }

    public void setLastUserClickDateAndTime() {

        // Records only while downtime is active; with downtime at 0 the stored click time is left
        // as it was.
        if (UMovApplication.getInstance().getDowntime() > 0) {

            long lastUserClickDateAndTime = new Date().getTime();
            appRuntime.setLastUserClickDateAndTime(lastUserClickDateAndTime);
        }
    }
}
