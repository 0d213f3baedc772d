/*
 * Replaces the stored language expressions with those from a sync. onExtractBegin deletes them
 * all, extractRecord stores one key and expression per record, and onExtractEnd reloads the
 * language.
 */
package com.cyvavik.umovandroid.sync.extraction;

public class LanguageExtractor extends com.cyvavik.umovandroid.sync.extraction.EntityExtractor {
    private com.cyvavik.umovandroid.service.LanguageService languageService;

    public LanguageExtractor(android.content.Context context) {
        languageService = new com.cyvavik.umovandroid.service.LanguageService(context);
    }

    @Override
    public void extractRecord(com.cyvavik.umovandroid.sync.extraction.RecordData recordData) {
        com.cyvavik.umovandroid.model.Language language = new com.cyvavik.umovandroid.model.Language();
        // Each record holds exactly two string columns: the key, then the expression.
        language.setKey(recordData.getNextString());
        language.setExpression(recordData.getNextString());
        languageService.create(language);
    }

    @Override
    public com.cyvavik.umovandroid.service.CrudService getService() {
        return languageService;
    }

    @Override
    public void onExtractBegin() {
        languageService.deleteAll();
    }

    @Override
    public void onExtractEnd() {
        // Base end handling runs first, and the reload comes last so it sees the complete set of
        // expressions.
        super.onExtractEnd();

        //Reload the language
        languageService.loadLanguage();
    }
}
