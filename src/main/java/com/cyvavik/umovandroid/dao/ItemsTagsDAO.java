/*
 * Stores tag strings attached to items in the ITEMSTAGS table, where a row is identified by its
 * itemId and tag pair rather than by a separate id. Apart from counting and deleting by item, it
 * builds a query that lists the distinct tags of the items a section makes available. It does this
 * by nesting the item selection built for that section as a subquery.
 */
package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umovandroid.dao.customcriteria.CustomCriteriaItem;
import com.cyvavik.umovandroid.dao.customcriteria.CustomSelectCriteriaItemFactory;
import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.ItemTag;
import com.cyvavik.umovandroid.model.Section;

public class ItemsTagsDAO extends DAO<ItemTag> {

    public ItemsTagsDAO(Context context) {
        super("ITEMSTAGS", context);
    }

    public long countByItemIdAndTag(long itemId, String tag) {
        // Counts rows that match both itemId and tag, so a result above zero means the item
        // already has that tag.
        Criteria criteria = new Criteria("itemId", itemId).and("tag", tag);
        return getRecordsCount(criteria);
    }

    public DataResult<ItemTag> deleteByItemId(long itemId) {
        Criteria criteria = new Criteria("itemId", itemId);
        return delete(criteria);
    }

    @Override
    protected String[] getOrderByCollumnNames() {
        // Sorts by tag first, then by itemId to order rows that share a tag.
        return new String[] { "tag", "itemId" };
    }

    /**
     * Returns each tag once, ordered by tag, across all items returned by the section's item
     * selection; items without tags add nothing.
     */
    public DataResult<ItemTag> retrieveItemsTagsFromSectionItems(final Section section) {
        /* Obtém os tags dos itens que serão disponibilizados */
        final CustomCriteriaItem selectWithTagsFilter =
                CustomSelectCriteriaItemFactory.getInstance(getContext(), section,
                        new String[]{"I.id"},
                        null,
                        false,
                        false,
                        false,
                        false,
                        0L,
                        false,
                        null);

        // The item selection text is wrapped as select id from(...) so that the IN clause gets a
        // single id column.
        final StringBuilder sql = new StringBuilder();
        sql.append("select distinct tag from ");
        sql.append(getTableName());
        sql.append(" where itemId in (");
        sql.append("select id from(");
        sql.append(selectWithTagsFilter.toString());
        sql.append(")) order by tag");

        return doQueryBySQL(sql.toString(), true);
    }

    @Override
    protected Criteria getDefaultCriteriaToCompare(ItemTag itemTag) {
        // A row is matched on both itemId and tag, since these are the only two columns this class
        // reads or writes.
        return new Criteria("itemId", itemTag.getItemId()).and(new Criteria("tag", itemTag.getTag()));
    }

    @Override
    protected ItemTag readFromCursor(Cursor cursor) {
        ItemTag itemTag = new ItemTag();
        itemTag.setItemId(cursor.getLong(cursor.getColumnIndex("itemId")));
        itemTag.setTag(cursor.getString(cursor.getColumnIndex("tag")));
        return itemTag;
    }

    @Override
    protected ItemTag readSimplifiedFromCursor(Cursor cursor) {
        // Reads only tag, because rows from the distinct tag query have no itemId column.
        ItemTag itemTag = new ItemTag();
        itemTag.setTag(cursor.getString(cursor.getColumnIndex("tag")));
        return itemTag;
    }

    @Override
    protected void setContentValuesToCreateOrUpdate(ItemTag itemTag,
                                                    ContentValues contentValues) {
        contentValues.put("itemId", itemTag.getItemId());
        contentValues.put("tag", itemTag.getTag());
    }
}
