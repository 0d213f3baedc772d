package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umovandroid.dao.customcriteria.CustomSelectCriteriaItemGroupFactory;
import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.db.CursorReader;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.ItemGroup;
import com.cyvavik.umovandroid.model.Section;

import java.util.List;

/**
 * Maps ItemGroup rows to the ITEMGROUP table, ordered by description by default.
 */
public class ItemGroupDAO extends DAO<ItemGroup> {

    public ItemGroupDAO(Context context) {
        super("ITEMGROUP", context);
    }

    /**
     * Deletes every group whose id is not in the list, keeping only the listed ones.
     */
    public DataResult<ItemGroup> deleteItemGroupWithNotInById(List<Long> ids) {
        Criteria criteria = new Criteria("id", "NOT IN", ids);
        return delete(criteria);
    }

    @Override
    protected String[] getOrderByCollumnNames() {
        return new String[] { "description" };
    }

    /**
     * Solicita a lista de grupos de itens baseados em {@code section}, restringindo-os, quando
     * {@code localTaskAndLocationEnabled}, aos grupos dos itens da tarefa {@code localTaskId}
     * e da localização {@code locationId}.
     *
     * @param section Seção para solicitar os grupos de itens
     *
     * @return {@link DataResult} contendo os grupos de itens
     */
    public DataResult<ItemGroup> retrieveItemGroupsBySectionAndLocalItemGroupsIds(final Section section,
                                                                                  final long localTaskId,
                                                                                  final long locationId,
                                                                                  boolean localTaskAndLocationEnabled) {
        // Stays null when the restriction is disabled, and the factory then builds the section
        // query without the extra filter.
        Criteria localTaskAndLocationCriteria = null;
        if (localTaskAndLocationEnabled) {
            // Keeps only groups that have at least one item linked to the task through TaskItem or
            // to the location through LocationItem, with UNION merging both sets. The "IG" alias
            // must match the one used by the SQL the factory builds.
            localTaskAndLocationCriteria = new Criteria("IG.id in (" +
                                          "select I.groupId " +
                                          "from Item I, TaskItem TI " +
                                          "where I.id = TI.itemId " +
                                          "and TI.taskId = " + localTaskId +
                                          " union select I.groupId " +
                                          "from Item I, LocationItem LI " +
                                          "where I.id = LI.itemId " +
                                          "and LI.locationId = " + locationId +
                                          ")");
        }
        // The section decides which query builder the factory returns.
        final String sql = CustomSelectCriteriaItemGroupFactory.getInstance(section)
                .getSql(section, localTaskAndLocationCriteria);
        return doQueryBySQL(sql);
    }

    /**
     * Solicita a lista de grupos de itens baseados em {@code section}.
     *
     * @param section Seção para solicitar os grupos de itens
     *
     * @return {@link DataResult} contendo os grupos de itens
     */
    public DataResult<ItemGroup> retrieveItemGroupsFromSection(final Section section) {
        final String sql = CustomSelectCriteriaItemGroupFactory.getInstance(section)
                .getSql(section, null);
        return doQueryBySQL(sql);
    }

    /**
     * Solicita a lista de agrupadores associados a coleção *{@code ids}*
     *
     * @param ids ids dos grupos de itens
     *
     * @return {@link DataResult} contendo os grupos de itens
     */
    public DataResult<ItemGroup> retrieveMasterGroupId(final List<Long> ids) {
        // Returns only the masterGroupId column, so each ItemGroup read back carries just that
        // field.
        final StringBuilder sqlMasterGroups = new StringBuilder();
        sqlMasterGroups.append("SELECT DISTINCT masterGroupId FROM ITEMGROUP IG");

        // A null or empty list adds no WHERE clause and returns the master groups of all groups in
        // the table.
        if ((ids != null) && (!ids.isEmpty())) {
            sqlMasterGroups.append(" WHERE IG.id IN (");

            String groupIds = "";
            // Ids are joined with commas straight into the SQL text, e.g. [3, 7] becomes "IN
            // (3,7)".
            for (final Long groupId : ids) {
                groupIds += groupId + ",";
            }

            /* remove o último "," da string */
            if (groupIds.endsWith(",")) {
                groupIds = groupIds.substring(0, (groupIds.length() - 1));
            }

            sqlMasterGroups.append(groupIds);
            sqlMasterGroups.append(")");
        }

        final String sqlMasterGroupsResult = sqlMasterGroups.toString();
        return doQueryBySQL(sqlMasterGroupsResult);
    }

    @Override
    protected Criteria getDefaultCriteriaToCompare(final ItemGroup itemGroup) {
        return new Criteria("id", itemGroup.getId());
    }

    @Override
    protected ItemGroup readFromCursor(final Cursor cursor) {
        // CursorReader resolves each value by column name.
        final CursorReader cursorReader = new CursorReader(cursor);

        final ItemGroup itemGroup = new ItemGroup();
        itemGroup.setId(cursorReader.getLong("id"));
        itemGroup.setDescription(cursorReader.getString("description"));
        itemGroup.setMasterGroupId(cursorReader.getLong("masterGroupId"));
        itemGroup.setUrlIconDownload(cursorReader.getString("urlIconDownload"));
        itemGroup.setAlternativeId(cursorReader.getString("alternativeId"));
        itemGroup.setExhibitionOrder(cursorReader.getInt("exhibitionOrder"));
        return itemGroup;
    }

    @Override
    protected void setContentValuesToCreateOrUpdate(final ItemGroup itemGroup, final ContentValues contentValues) {
        contentValues.put("id", itemGroup.getId());
        contentValues.put("description", itemGroup.getDescription());
        contentValues.put("masterGroupId", itemGroup.getMasterGroupId());
        contentValues.put("urlIconDownload", itemGroup.getUrlIconDownload());
        contentValues.put("alternativeId", itemGroup.getAlternativeId());
        contentValues.put("exhibitionOrder", itemGroup.getExhibitionOrder());
    }
}
