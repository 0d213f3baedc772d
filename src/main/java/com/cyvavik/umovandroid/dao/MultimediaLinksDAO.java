/*
 * Stores media links in the MULTIMEDIALINKS table, converting each row to a MultimediaLinks object
 * and back. The dateTime column is named as the sort column for results.
 */
package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.model.MultimediaLinks;

public class MultimediaLinksDAO extends DAO<MultimediaLinks>{


    public MultimediaLinksDAO(Context context)
    {
        super("MULTIMEDIALINKS", context);
    }

    @Override
    protected String[] getOrderByCollumnNames() {
        return new String[] { "dateTime" };
    }

    /**
     * A record is identified by its id together with the originalImageSize flag. The same id
     * stored once at original size and once not therefore counts as two separate records.
     */
    @Override
    protected Criteria getDefaultCriteriaToCompare(MultimediaLinks entity) {
        return (new Criteria("id", entity.getId())).and("originalImageSize", entity.isOriginalImageSize());
    }

    @Override
    protected MultimediaLinks readFromCursor(Cursor cursor) {
        MultimediaLinks multimediaLinks = new MultimediaLinks();
        multimediaLinks.setId(cursor.getString(cursor.getColumnIndex("id")));
        multimediaLinks.setUrl(cursor.getString(cursor.getColumnIndex("url")));
        multimediaLinks.setDateTime(cursor.getString(cursor.getColumnIndex("dateTime")));
        // Only a stored 1 reads as true, matching the Boolean put for originalImageSize when
        // writing.
        multimediaLinks.setOriginalImageSize(cursor.getInt(cursor.getColumnIndex("originalImageSize")) == 1);
        multimediaLinks.setMediaType(cursor.getString(cursor.getColumnIndex("mediaType")));
        return multimediaLinks;
    }

    @Override
    protected void setContentValuesToCreateOrUpdate(MultimediaLinks entity, ContentValues values) {
        // The id here is a string and is always written as given, with no check for an empty or
        // unset value.
        values.put("id", entity.getId());
        values.put("url", entity.getUrl());
        values.put("dateTime", entity.getDateTime());
        values.put("originalImageSize", entity.isOriginalImageSize());
        values.put("mediaType", entity.getMediaType());
    }

}
