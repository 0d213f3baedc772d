/*
 * Maps FeatureToggle objects, which carry only a featureId, to and from rows of the FEATURETOGGLE
 * table for the DAO base class. It uses featureId for ordering, for the default match criteria and
 * as the key field it reports.
 */
package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.model.FeatureToggle;

public class FeatureToggleDAO extends DAO<FeatureToggle> {

    public FeatureToggleDAO(Context context) {
        super("FEATURETOGGLE", context);
    }

    @Override
    protected String[] getOrderByCollumnNames() {
        return new String[]{"featureId"};
    }

    @Override
    protected Criteria getDefaultCriteriaToCompare(FeatureToggle entity) {
        return new Criteria("featureId",entity.getFeatureId());
    }

    @Override
    protected FeatureToggle readFromCursor(Cursor cursor) {
        FeatureToggle resultEntity = new FeatureToggle();
        resultEntity.setFeatureId(cursor.getLong(cursor.getColumnIndex("featureId")));
        return resultEntity;
    }

    @Override
    protected void setContentValuesToCreateOrUpdate(FeatureToggle entity,	ContentValues contentValues) {
        contentValues.put("featureId", entity.getFeatureId());
    }

    @Override
    public String getKeyField(){
        return "featureId";
    }
}
