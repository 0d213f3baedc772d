/*
 * Maps the links between sections and items in SECTIONITEM to SectionItem objects and back, and
 * lets a caller drop all links of one section at once. Rows are matched by id. mandatory is a flag
 * here, stored as a Boolean and read back as an integer equal to 1, unlike the integer mandatory
 * of a section.
 */
package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.SectionItem;

public class SectionItemDAO extends DAO<SectionItem> {
    public SectionItemDAO(Context context) {
	    super("SECTIONITEM", context);
    }

    /**
     * Deletes every link whose sectionId matches, whatever item it points to, and returns the
     * DataResult of the inherited delete unchanged.
     */
    public DataResult<SectionItem> deleteBySection(long sectionId)
    {
    	return this.delete(new Criteria("sectionId", sectionId));
    }
    
	@Override
	protected Criteria getDefaultCriteriaToCompare(final SectionItem entity) {
		return new Criteria("id", entity.getId());
	}

	@Override
	protected SectionItem readFromCursor(Cursor cursor) {
		final SectionItem sectionItem = new SectionItem();
		sectionItem.setId(cursor.getLong(cursor.getColumnIndex("id")));
		sectionItem.setSectionId(cursor.getLong(cursor.getColumnIndex("sectionId")));
		sectionItem.setItemId(cursor.getLong(cursor.getColumnIndex("itemId")));
		sectionItem.setMandatory(cursor.getInt(cursor.getColumnIndex("mandatory")) == 1);
		sectionItem.setOrdination(cursor.getInt(cursor.getColumnIndex("ordination")));
		return sectionItem;
	}

	@Override
	protected void setContentValuesToCreateOrUpdate(final SectionItem sectionItem, final ContentValues values) {
		values.put("id", sectionItem.getId());
		values.put("sectionId", sectionItem.getSectionId());
		values.put("itemId", sectionItem.getItemId());
		values.put("mandatory", sectionItem.isMandatory());
		values.put("ordination", sectionItem.getOrdination());
	}
}
