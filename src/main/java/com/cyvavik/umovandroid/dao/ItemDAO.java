package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umovandroid.dao.customcriteria.CustomCountCriteriaItem;
import com.cyvavik.umovandroid.dao.customcriteria.CustomSelectCriteriaItemFactory;
import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.db.CursorReader;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.Item;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.util.CleanerAccentsAndCedilla;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Maps Item rows to the ITEM table. The items a section offers are read through the custom
 * criteria builders, which know how the section links its items (items, subgroups, mix or all).
 */
public class ItemDAO extends DAO<Item> {

    public ItemDAO(Context context) {
        super("ITEM", context);
    }

    @Override
    protected String[] getOrderByCollumnNames() {
        // Plain retrieves are sorted by description.
        return new String[] { "description" };
    }

    /**
     * Items of the section matching the criteria, in the section's order, with the additional
     * information of the location (only items that have it when onlyWithAdditionalInfo).
     */
    public DataResult<Item> retrieveItemsFromSection(Section section, Criteria criteria, boolean retrieveByItemTags, long locationId,
                                                     boolean onlyWithAdditionalInfo, Integer limit) {
        // retrieveByItemTags is passed for both tag flags of the factory.
        String sql = CustomSelectCriteriaItemFactory.getInstance(getContext(), section, null, criteria, false, true,
                retrieveByItemTags, retrieveByItemTags, locationId, onlyWithAdditionalInfo, null).toString();
        // Reads from offset 0, with at most limit rows.
        return doQueryBySQL(sql, 0, limit);
    }

    public long countItemsFromSection(Section section, Criteria criteria) {
        // The criteria are applied only when they are non-null.
        Cursor cursor = getCursorFromSQL(new CustomCountCriteriaItem(getContext(), section, criteria, criteria != null, false).toString());
        try {
            // Returns 0 when the query gives no row or no cursor.
            return cursor != null && cursor.moveToFirst() ? cursor.getLong(0) : 0;
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * Rows of count, group id and master group id, one per item group or master group. The caller
     * closes the cursor.
     */
    public Cursor countItemsFromSectionGroupedBy(Section section, Criteria criteria, boolean byMasterGroup) {
        String sql = new CustomCountCriteriaItem(getContext(), section, criteria, criteria != null, false, true, false).toString();
        // The group clause is appended to the builder's SQL, so that SQL must end without its own
        // group or order clause. Each row holds one group's count.
        return getCursorFromSQL(sql + (byMasterGroup ? " group by I.masterGroupId" : " group by I.groupId"));
    }

    /**
     * Ids of the items the query gives in its first column, its values taken as parameters.
     */
    public List<Long> retrieveIds(String sql, String... values) {
        List<Long> ids = new ArrayList<>();
        // The values are bound as query parameters, not pasted into the SQL. Ids keep the order
        // the query gives, and duplicates are kept.
        Cursor cursor = getDataBaseManager().getReadableDatabase().rawQuery(sql, values);
        try {
            while (cursor.moveToNext()) {
                ids.add(cursor.getLong(0));
            }
        } finally {
            closeCursor(cursor);
        }
        return ids;
    }

    public DataResult<Item> retrieveByIds(Collection<Long> ids) {
        // Ids with no matching row are simply absent from the result.
        return retrieve(new Criteria("id", "IN", ids));
    }

    @Override
    protected Criteria getDefaultCriteriaToCompare(Item item) {
        return new Criteria("id", item.getId());
    }

    @Override
    protected Item readFromCursor(Cursor cursor) {
        CursorReader reader = new CursorReader(cursor);
        Item item = new Item();
        item.setId(reader.getLong("id"));
        item.setDescription(reader.getString("description"));
        item.setItemGroupId(reader.getLong("groupId"));
        item.setMasterGroupId(reader.getLong("masterGroupId"));
        item.setAlternativeId(reader.getString("alternativeId"));
        item.setCustomField1(reader.getString("customField1"));
        item.setCustomField2(reader.getString("customField2"));
        item.setCustomField3(reader.getString("customField3"));
        item.setCustomField4(reader.getString("customField4"));
        item.setCustomField5(reader.getString("customField5"));
        item.setCustomField6(reader.getString("customField6"));
        item.setCustomField7(reader.getString("customField7"));
        item.setCustomField8(reader.getString("customField8"));
        item.setCustomField9(reader.getString("customField9"));
        item.setCustomField10(reader.getString("customField10"));
        // The columns below only come with the section queries of the criteria builders.
        if (isColumnOnCursor(cursor, "mandatory")) {
            item.setMandatory(reader.getInt("mandatory") == 1);
        }
        if (isColumnOnCursor(cursor, "additionalInfo")) {
            item.setAdditionalInfo(reader.getString("additionalInfo"));
        }
        if (isColumnOnCursor(cursor, "itemGroupDescription")) {
            item.setItemGroupDescription(reader.getString("itemGroupDescription"));
        }
        // The name must match the column alias exactly as spelled, or the description is never
        // read.
        if (isColumnOnCursor(cursor, "masterGroupDescritpion")) {
            item.setMasterGroupDescription(reader.getString("masterGroupDescritpion"));
        }
        return item;
    }

    @Override
    protected void setContentValuesToCreateOrUpdate(Item item, ContentValues values) {
        values.put("id", item.getId());
        values.put("description", item.getDescription());
        // Written from the description on every save, lower-cased and without accents and cedilla.
        // It is null when the description is null.
        values.put("cleanDescription", item.getDescription() == null ? null
                : CleanerAccentsAndCedilla.getInstance().getCleanAndLowerCase(item.getDescription()));
        // Item groupId is stored in the groupId column, the one countItemsFromSectionGroupedBy
        // groups on.
        values.put("groupId", item.getItemGroupId());
        values.put("masterGroupId", item.getMasterGroupId());
        values.put("alternativeId", item.getAlternativeId());
        values.put("customField1", item.getCustomField1());
        values.put("customField2", item.getCustomField2());
        values.put("customField3", item.getCustomField3());
        values.put("customField4", item.getCustomField4());
        values.put("customField5", item.getCustomField5());
        values.put("customField6", item.getCustomField6());
        values.put("customField7", item.getCustomField7());
        values.put("customField8", item.getCustomField8());
        values.put("customField9", item.getCustomField9());
        // mandatory, additionalInfo and the group descriptions are only read, never written to
        // ITEM.
        values.put("customField10", item.getCustomField10());
    }
}
