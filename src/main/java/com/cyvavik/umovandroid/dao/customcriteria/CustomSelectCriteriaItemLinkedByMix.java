/*
 * Builds the SELECT text for items that belong to a section's mix and appends it to the inherited
 * SQL buffer when the object is constructed. Clauses are joined in SQL order: the select list,
 * ITEM joined to ITEMMIX and the other tables, the mix filter, an optional expression or cache-id
 * filter, the caller's criteria, and an order by clause chosen from the section settings.
 */
package com.cyvavik.umovandroid.dao.customcriteria;

import android.content.Context;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Section;

import java.util.List;

public class CustomSelectCriteriaItemLinkedByMix extends CustomSelectCriteriaItem {


    public CustomSelectCriteriaItemLinkedByMix(Context context, Section section,
                                               String[] columns, Criteria criteria, boolean skipOrdering, boolean retrieveDistinct,
                                               boolean itemGroupingBySubgroupOrGroup, boolean showAllItemsOnLinkOnlyWithSuperUsers, long additionalInfoIdValue, boolean joinItemByAdditionalInfo,
                                               List<Long> itemCacheIds) {

        super(context, section, showAllItemsOnLinkOnlyWithSuperUsers, itemCacheIds);

        // The query is built only after the superclass has received the flags and cache ids, and
        // the finished text is appended to its buffer.
        getSql().append(getBaseSQLStatementBySectionWithMix(section, columns, criteria, skipOrdering, retrieveDistinct, itemGroupingBySubgroupOrGroup, additionalInfoIdValue, joinItemByAdditionalInfo));
    }

    protected String getBaseSQLStatementBySectionWithMix(Section section, String[] columnNames, Criteria criteria,
                                                         boolean skipOrdering, boolean retrieveDistinct, boolean groupingBySubgroupOrGroup, long additionalInfoIdValue,
                                                         boolean joinItemByAdditionalInfo) {


        String query = getStartSQLStatement(columnNames, section, retrieveDistinct);

        query += addGroupDescriptionAndSubgroupDescriptionOnSelectWhenItemGroupingBySubgroupOrGroupOnlyRetrieveByItemTags(groupingBySubgroupOrGroup);

        query += "from ITEM I inner join ITEMMIX IM on IM.itemId = I.id ";

        query += addInnerJoinWithItemGroupAndLeftJoinMasterGroup(groupingBySubgroupOrGroup);

        query += addInnerOrLeftJoinWithAdditionalItemInfo(section.getId(),  additionalInfoIdValue, joinItemByAdditionalInfo);

        query += "left join CUSTOMFIELDVALUE CFV on I.id = CFV.entityId AND CFV.entityType = 3 ";

        // Every row is limited to the section's mix. With mixId 7 this adds "where IM.mixId = 7 ",
        // so each later filter can start with AND.
        query += "where IM.mixId = " + section.getMixId() + " ";

        // The expression filter takes priority over the cache-id filter, so at most one of the two
        // is added.
        if (thereIsValidationExpressionOnShowItems()) {
            query += "AND ";
            query += createValueStatementWithExpression();

        } else if (thereIsItemCacheIds()) {
            query += "AND ";
            query += createItemCacheIdsStatement();
        }

        // Without criteria, skipOrdering decides whether any order by is added. With criteria, the
        // else branch adds one whatever skipOrdering says.
        if (criteria == null) {
            if (!skipOrdering) {
                if (section.itemsOrderedByInputOnMix()) {
                    query += addClauseOrderByInQuery(section, false, "", "order by IM.ordination, I.description ", TaskExecutionManager.getInstance());
                } else {
                    query += addClauseOrderByInQuery(section, false, "", "order by I.description ", TaskExecutionManager.getInstance());
                }
            }
        } else {

            // The brackets keep an OR inside the criteria apart from the mix filter. For example,
            // "a = 1 OR b = 2" becomes "AND (a = 1 OR b = 2) ".
            query += "AND (" + criteria.toString() + ") ";

            String orderByGroupStandard = "";
            String orderByStandard = "";

            // When the section keeps the mix's input order, IM.ordination sorts before the
            // description. The group variant sorts by master group and group ids first.
            if (section.itemsOrderedByInputOnMix()) {

                orderByGroupStandard = "order by I.masterGroupId, I.groupId, IM.ordination, I.description collate nocase ";
                orderByStandard = "order by IM.ordination, I.description collate nocase ";

            } else {

                orderByGroupStandard = "order by I.masterGroupId, I.groupId, I.description collate nocase ";
                orderByStandard = "order by I.description collate nocase ";

            }

            // Both candidate clauses are passed along with the grouping flag, and
            // addClauseOrderByInQuery chooses between them.
            query += addClauseOrderByInQuery(section, groupingBySubgroupOrGroup, orderByGroupStandard, orderByStandard, TaskExecutionManager.getInstance());

        }

        return query;
    }

}
