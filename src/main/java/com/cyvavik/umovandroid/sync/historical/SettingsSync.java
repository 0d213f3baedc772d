/*
 * Sends the locale id of the language chosen for update as a one-field record, read from the
 * application object.
 */
package com.cyvavik.umovandroid.sync.historical;

import android.content.Context;

import com.cyvavik.umovandroid.UMovApplication;

public class SettingsSync extends EntityHistoricalDataGenerator {

    private Context context;

    public SettingsSync(StringBuilder contentBuilder, Context context) {
        super("CONFIGURACOES", contentBuilder);
        this.context = context;
    }

    @Override
    public void generateRecordsData() {
        UMovApplication application = (UMovApplication) context.getApplicationContext();

        HistoricalRecord record = new HistoricalRecord();

        String localeId = application.getLanguageToUpdate().getLocaleId();
        // The pending language is cleared before the record is added, so it is sent once only.
        // getLanguageToUpdate must be non-null when this runs, or getLocaleId throws.
        application.setLanguageToUpdate(null);
        record.addField(localeId);

        addRecord(record);
    }
}
