/*
 * Builds the SELECT text for items whose group is linked to the section through SECTIONITEMGROUP,
 * and appends it to the inherited SQL buffer on construction. The clauses are concatenated in SQL
 * order: the select list, the ITEM and SECTIONITEMGROUP pair with their joins, the link filter,
 * the criteria, an optional expression or cache-id filter, and an order by clause unless
 * skipOrdering is set.
 */
package com.cyvavik.umovandroid.dao.customcriteria;

import android.content.Context;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Section;

import java.util.List;

public class CustomSelectCriteriaItemLinkedBySubgroup extends CustomSelectCriteriaItem {


    public CustomSelectCriteriaItemLinkedBySubgroup(Context context, Section section,
                                                    String[] columns, Criteria criteria, boolean skipOrdering, boolean retrieveDistinct,
                                                    boolean itemGroupingBySubgroupOrGroup, boolean showAllItemsOnLinkOnlyWithSuperUsers, long additionalInfoIdValue, boolean joinItemByAdditionalInfo,
                                                    List<Long> itemCacheIds) {

        super(context, section, showAllItemsOnLinkOnlyWithSuperUsers, itemCacheIds);

        getSql().append(getBaseSQLStatementBySectionLinkedBySubgroup(section, columns, criteria, skipOrdering, retrieveDistinct, itemGroupingBySubgroupOrGroup, additionalInfoIdValue, joinItemByAdditionalInfo));
    }


    protected String getBaseSQLStatementBySectionLinkedBySubgroup(Section section, String[] columnNames, Criteria criteria,
                                                                  boolean skipOrdering, boolean retrieveDistinct, boolean groupingBySubgroupOrGroup, long additionalInfoIdValue,
                                                                  boolean joinItemByAdditionalInfo) {


        String query = getStartSQLStatement(columnNames, section, retrieveDistinct);

        query += addGroupDescriptionAndSubgroupDescriptionOnSelectWhenItemGroupingBySubgroupOrGroupOnlyRetrieveByItemTags(groupingBySubgroupOrGroup);

        // The two tables are listed with a comma, and the where clause below ties them together
        // instead of a join condition.
        query += "from ITEM I, SECTIONITEMGROUP SIG ";

        query += addInnerOrLeftJoinWithAdditionalItemInfo(section.getId(),  additionalInfoIdValue, joinItemByAdditionalInfo);

        query += "left join CUSTOMFIELDVALUE CFV on I.id = CFV.entityId AND CFV.entityType = 3 ";

        query += addInnerJoinWithItemGroupAndLeftJoinMasterGroup(groupingBySubgroupOrGroup);

        // For section id 12 this adds "where I.groupId = SIG.itemGroupId AND SIG.sectionId = 12 ".
        // Only items in a group linked to that section are kept.
        query += "where I.groupId = SIG.itemGroupId AND SIG.sectionId = " + section.getId() + " ";

        // addCriteria runs before the expression or cache-id filter. That filter always starts
        // with AND, relying on the where clause opened above.
        query += addCriteria(criteria) + " ";

        // The expression filter takes priority, so the cache-id filter is added only when there is
        // no expression.
        if (thereIsValidationExpressionOnShowItems()) {
            query += "AND ";
            query += createValueStatementWithExpression();

        } else if (thereIsItemCacheIds()) {
            query += "AND ";
            query += createItemCacheIdsStatement();
        }

        // Here skipOrdering drops the order by even when criteria are given, and the grouping flag
        // lets addClauseOrderByInQuery pick the group-first clause.
        if (!skipOrdering) {

            String orderByGroupStandard = "order by I.masterGroupId, I.groupId, I.description collate nocase ";
            String orderByStandard = "order by I.description collate nocase ";

            query += addClauseOrderByInQuery(section, groupingBySubgroupOrGroup, orderByGroupStandard, orderByStandard, TaskExecutionManager.getInstance());
        }

        return query;
    }

}
