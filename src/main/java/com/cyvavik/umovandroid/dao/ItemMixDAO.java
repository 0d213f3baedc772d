package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.model.ItemMix;

/**
 * Maps ItemMix rows, linking an item to a mix with an ordination, to the ITEMMIX table.
 */
public class ItemMixDAO extends DAO<ItemMix> {

    public ItemMixDAO(Context context) {
        super("ITEMMIX", context);
    }

    /**
     * Builds a per-group count of a mix's items by joining ITEMMIX with ITEM. The selected column
     * not in the GROUP BY is taken from one row of each group by SQLite. For example, grouping by
     * masterGroupId gives one row per master group with its item count, and groupId there comes
     * from one arbitrary item.
     */
    private String getCountItemMixSQL(final long mixId, final boolean groupByMasterGroupId) {
        final StringBuilder sql = new StringBuilder();
        sql.append("select count(itemMix.itemId), ");
        sql.append(" item.groupId, ");
        sql.append(" item.masterGroupId ");
        sql.append("from ITEMMIX as itemMix ");
        sql.append("inner join ITEM item ");
        sql.append("on item.id = itemMix.itemId ");
        sql.append("where itemMix.mixId = ");
        sql.append(mixId);

        if (groupByMasterGroupId) {
            sql.append(" group by item.masterGroupId ");
        } else {
            sql.append(" group by item.groupId ");
        }

        return sql.toString();
    }

    /**
     * Método que Solicita a quantidade de itens do mix
     * mediante grupo de itens
     *
     * @param mixId ID do mix
     * @return Cursor com a quantidade de itens do mix por grupo de itens
     */
    public Cursor countFromItemGroup(final long mixId) {
        // The returned Cursor is owned by the caller, who must close it.
        final String sql = getCountItemMixSQL(mixId, false);
        return getCursorFromSQL(sql);
    }

    /**
     * Método que Solicita a quantidade de itens do mix
     * mediante grupo mestre
     *
     * @param mixId ID do mix
     * @return Cursor com a quantidade de itens do mix por grupo mestre
     */
    public Cursor countFromMasterGroup(final long mixId) {
        final String sql = getCountItemMixSQL(mixId, true);
        return getCursorFromSQL(sql);
    }

    /**
     * @see {@link DAO#getOrderByCollumnNames()}
     */
    @Override
    protected String[] getOrderByCollumnNames() {
        return new String[] { "ordination" };
    }

    /**
     * Método que verifica se dado item existe em um determinado mix
     *
     * @param mixId ID do mix
     * @param itemId ID do item
     * @return Se o item existe em um determinado mix
     */
    public boolean itemContainsInItemMix(long mixId, long itemId) {
        // Counts matching rows, so duplicate mix and item pairs still give true.
        Criteria criteria = new Criteria("mixId", mixId).and("itemId", itemId);
        return (getRecordsCount(criteria) > 0);
    }

    @Override
    protected Criteria getDefaultCriteriaToCompare(ItemMix itemMix) {
        return new Criteria("id", itemMix.getId());
    }

    /**
     * @see {@link DAO#readFromCursor(Cursor)}
     */
    @Override
    protected ItemMix readFromCursor(Cursor cursor) {
        ItemMix itemMix = new ItemMix();
        itemMix.setMixId(cursor.getLong(cursor.getColumnIndex("mixId")));
        itemMix.setItemId(cursor.getLong(cursor.getColumnIndex("itemId")));
        itemMix.setOrdination(cursor.getInt(cursor.getColumnIndex("ordination")));
        itemMix.setId(cursor.getLong(cursor.getColumnIndex("id")));
        return itemMix;
    }

    @Override
    protected void setContentValuesToCreateOrUpdate(ItemMix itemMix,
                                                    ContentValues contentValues) {
        contentValues.put("mixId", itemMix.getMixId());
        contentValues.put("itemId", itemMix.getItemId());
        contentValues.put("ordination", itemMix.getOrdination());
        contentValues.put("id", itemMix.getId());
    }
}
