/*
 * Stores the first field of the latest record as the data of a single FormOnlineQuery, which
 * callers read back with getFormOnlineQuery.
 */
package com.cyvavik.umovandroid.sync.extraction.onlinequery;

import com.cyvavik.umovandroid.model.onlinequery.FormOnlineQuery;
import com.cyvavik.umovandroid.sync.extraction.EntityExtractor;
import com.cyvavik.umovandroid.sync.extraction.EntityExtractorException;
import com.cyvavik.umovandroid.sync.extraction.RecordData;

import java.util.List;

public class  FormOnlineQueryExtractor extends EntityExtractor {

    private FormOnlineQuery formOnlineQuery = new FormOnlineQuery();


    @Override
    public void extractRecord(RecordData recordData) {
        extractRecord(recordData.getFields());
    }

    public FormOnlineQuery getFormOnlineQuery() {
        return formOnlineQuery;
    }

    /**
     * Each call overwrites the data, so only the last record survives. An empty field list makes
     * get(0) fail, and that failure is rethrown as EntityExtractorException with field index 0.
     */
    public void extractRecord(List<String> fields) {
        try {
            formOnlineQuery.setData(fields.get(0));

        } catch (Exception e) {
            throw new EntityExtractorException(e.toString(), 0);
        }
    }




}
