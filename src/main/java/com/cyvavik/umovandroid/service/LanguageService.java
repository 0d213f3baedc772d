/*
 * Supplies translated expressions from a dictionary held in a static map shared by all instances,
 * and switches the app's locale. The map is loaded on the first lookup: language rows from the
 * database when any exist, otherwise a bundled pt, es or en dictionary chosen from the device
 * language. deleteAll clears the map so the next lookup reloads it. Locale strings are reduced to
 * pt_BR, es_ES or en_US, and a locale saved in system parameters is preferred over the device
 * default.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Log;

import com.cyvavik.umovandroid.dao.LanguageDAO;
import com.cyvavik.umovandroid.language.LanguageEN;
import com.cyvavik.umovandroid.language.LanguageES;
import com.cyvavik.umovandroid.language.LanguagePT;
import com.cyvavik.umovandroid.lib.language.LanguageExpressionsRetriever;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.Language;
import com.cyvavik.umovandroid.model.SystemParameters;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class LanguageService extends CrudService<Language> {

    public LanguageService(Context context){
        super(new LanguageDAO(context));
    }

    /**
     * Static so every LanguageService and the static getValue helpers read the same dictionary;
     * null means it is not loaded yet.
     */
    private static HashMap<String, String> languageMap;

    private HashMap<String, String> getDefaultLanguage(){
        String language = Locale.getDefault().getLanguage();
        // For example, a device language of fr fails both checks and gets the English dictionary.
        return (language.equalsIgnoreCase("pt") ? new LanguagePT()
                : language.equalsIgnoreCase("es") ? new LanguageES() : new LanguageEN()).getDictionary();
    }

    private static HashMap<String, String> getLanguageMap(Context context){
        if (languageMap == null) {
            LanguageService languageService = new LanguageService(context);
            languageService.loadLanguage();
        }
        return languageMap;
    }

    private Locale getLocale(String language){
        // Spanish gets an explicit ES country; other languages get a locale with no country.
        if (language.startsWith("es"))
            return new Locale("es","ES");
        else
            return new Locale(language);
    }

    public static String getStringByResources(Context context, int resourceId) {
        Configuration config = new Configuration(context.getResources().getConfiguration());
        Context localizedContext = context.createConfigurationContext(config);
        return localizedContext.getText(resourceId).toString();
    }

    public static String getValue(Context context, String language) {
        LanguageService languageService = new LanguageService(context);
        String value = languageService.getLanguageExpressionsRetriever().getValue(language);
        // When the retriever hands back the key unchanged, the bundled dictionary for the device
        // language is tried, and its entry is used only if it is non-empty.
        if (value.equals(language))
            if (!TextUtils.isEmpty(languageService.getDefaultLanguage().get(language)))
                value = languageService.getDefaultLanguage().get(language);
        return value;
    }

    public static String getValue(Context context, String language, Object... params) {
        LanguageService languageService = new LanguageService(context);
        return languageService.getLanguageExpressionsRetriever().getValue(language, params);
    }

    private void loadDefaultLanguage(){
        languageMap = getDefaultLanguage();
    }

    public String convertLocaleToAcceptedUMovLocale(String localeOfSystem) {
        String locale;
        if (localeOfSystem.length() >= 2)
            locale = localeOfSystem.substring(0, 2);
        else
            locale="";
        // For example, pt_PT becomes pt_BR, es_MX becomes es_ES, and fr_FR or a one-character
        // input becomes en_US.
        locale = locale.equals("pt") ? "pt_BR" : locale.equals("es") ? "es_ES" : "en_US";
        return locale;
    }

    @Override
    public DataResult<Language> deleteAll() {
        // Cleared before the rows are deleted, so the next lookup rebuilds the map.
        languageMap = null;
        return super.deleteAll();
    }

    public String getCurrentLocale() {
        String locale = getLocaleSavedOnSystemParameters();
        // Null here means no locale is saved, so the device default is converted instead.
        if(locale == null) {
            String defaultLocale = Locale.getDefault().toString();
            locale = convertLocaleToAcceptedUMovLocale(defaultLocale);
        }
        return locale;
    }

    public LanguageExpressionsRetriever getLanguageExpressionsRetriever() {
        return new LanguageExpressionsRetriever() {
            @Override
            protected String findExpression(String key) {
                return LanguageService.getLanguageMap(LanguageService.this.getContext()).get(key);
            }
        };
    }

    public String getLocaleSavedOnSystemParameters(){
        SystemParameters systemParameters = getServiceProvider().getService(SystemParametersService.class).getSystemParameters();
        String locale = systemParameters == null || TextUtils.isEmpty(systemParameters.getLocale()) ? null : systemParameters.getLocale();
        if (null != locale)
            locale = convertLocaleToAcceptedUMovLocale(locale);
        return locale;
    }

    public DataResult<Language> loadLanguage() {
        DataResult<Language> result = retrieveAll();
        // A failed or empty query falls back to the bundled dictionary, but the original result is
        // still returned.
        if (result.isOk() && result.getQueryResult().size() > 0)
            setLanguageList(result.getQueryResult());
        else
            loadDefaultLanguage();
        return result;
    }

    public void setDefaultLanguageName(String language) {
        Locale locale = getLocale(language);
        Locale.setDefault(locale);
        Configuration config = new Configuration(getContext().getResources().getConfiguration());
        config.setLocale(locale);
        // Updates the default Locale, the app resources' configuration and the retriever's locale
        // together so all three agree.
        getContext().getResources().updateConfiguration(config, getContext().getResources().getDisplayMetrics());
        LanguageExpressionsRetriever.setLocale(locale);
    }

    public void setDefaultLocale(String locale) {
        Log.i("uMov", "CHANGING LOCALE: " + locale);
        // Null, or a locale not starting with pt, en or es, leaves everything unchanged.
        if (locale != null) {
            if (locale.startsWith("pt"))
                setDefaultLanguageName("pt");
            else if (locale.startsWith("en"))
                setDefaultLanguageName("en");
            else if (locale.startsWith("es"))
                setDefaultLanguageName("es");
        }
    }

    public void setLanguageList(List<Language> list){
        // Replaces the whole map; for a duplicate key, the expression of the last row wins.
        languageMap = new HashMap<>();
        for (Language l: list)
            languageMap.put(l.getKey(), l.getExpression());
    }
}
