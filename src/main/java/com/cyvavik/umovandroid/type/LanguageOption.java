/*
 * Ties each supported language to a numeric index, a locale id of the form language_country and a
 * label key. Lookups by index or by locale id return Portuguese on null and English on any other
 * unknown value.
 */
package com.cyvavik.umovandroid.type;

public enum LanguageOption {
    ENGLISH(0, "en_US", "settings.language.english"),
    PORTUGUESE(1, "pt_BR", "settings.language.portuguese"),
    SPANISH(2,"es_ES", "settings.language.spanish");

    private Integer index;
    private String localeId;
    private String label;

    LanguageOption(Integer index, String localeId, String label) {
        this.index = index;
        this.localeId = localeId;
        this.label = label;
    }

    /**
     * Integer.equals compares values, so any Integer holding 1 matches Portuguese. Index 7 returns
     * ENGLISH and null returns PORTUGUESE.
     */
    public static LanguageOption getOptionByIndex(Integer index) {
        if (index == null) {
            return PORTUGUESE;
        }

        if (index.equals(PORTUGUESE.index)) {
            return PORTUGUESE;
        } else if (index.equals(SPANISH.index)) {
            return SPANISH;
        }

        return ENGLISH;
    }

    public static LanguageOption getOptionByLocaleId(String localeId) {
        if (localeId == null) {
            return PORTUGUESE;
        }

        if (localeId.equals(PORTUGUESE.localeId)) {
            return PORTUGUESE;
        } else if (localeId.equals(SPANISH.localeId)) {
            return SPANISH;
        }
        return ENGLISH;
    }

    /**
     * Splits the locale id on "_": "pt_BR" gives the country "BR", and getLanguage gives "pt".
     */
    public String getCountry() {
        return this.localeId.split("_")[1];
    }

    public Integer getIndex() {
        return index;
    }

    public String getLabel() {
        return label;
    }

    public String getLanguage() {
        return this.localeId.split("_")[0];
    }

    public String getLocaleId() {
        return localeId;
    }
}
