/*
 * Maps section-to-item-group links in SECTIONITEMGROUP to SectionItemGroup objects and back. Each
 * row holds its own id plus the section and item group ids.
 */
package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.SectionItemGroup;

public class SectionItemGroupDAO extends DAO<SectionItemGroup> {
    public SectionItemGroupDAO(Context context) {
	    super("SECTIONITEMGROUP", context);
    }
    
    /**
     * Removes every row whose sectionId matches, so all item group links of that section go in one
     * call. Links of other sections stay.
     */
    public DataResult<SectionItemGroup> deleteBySection(long sectionId)
    {
    	return this.delete(new Criteria("sectionId", sectionId));
    }

	@Override
	protected Criteria getDefaultCriteriaToCompare(final SectionItemGroup entity) {
		return new Criteria("id", entity.getId());
	}

	@Override
	protected SectionItemGroup readFromCursor(Cursor cursor) {
		final SectionItemGroup sectionItemGroup = new SectionItemGroup();
		sectionItemGroup.setId(cursor.getLong(cursor.getColumnIndex("id")));
		sectionItemGroup.setSectionId(cursor.getLong(cursor.getColumnIndex("sectionId")));
		sectionItemGroup.setItemGroupId(cursor.getLong(cursor.getColumnIndex("itemGroupId")));
		return sectionItemGroup;
	}

	@Override
	protected void setContentValuesToCreateOrUpdate(final SectionItemGroup sectionItemGroup, final ContentValues values) {
		// The id is written as given, 0 included, and getDefaultCriteriaToCompare matches records
		// by that id alone.
		values.put("id", sectionItemGroup.getId());
		values.put("sectionId", sectionItemGroup.getSectionId());
		values.put("itemGroupId", sectionItemGroup.getItemGroupId());
	}
}
