/*
 * Builds the SELECT text over the whole ITEM table, with no mix or group link narrowing the rows,
 * and appends it to the inherited SQL buffer on construction. Because no fixed filter opens a
 * where clause, the placement of "where" and "AND" depends on whether criteria are given, on
 * skipOrdering, and on the expression or cache-id filters. With criteria an order by is always
 * added. Without criteria, it is added only when skipOrdering is false.
 */
package com.cyvavik.umovandroid.dao.customcriteria;

import android.content.Context;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Section;

import java.util.List;

public class CustomSelectCriteriaLinkedByAllItems extends CustomSelectCriteriaItem {

    public CustomSelectCriteriaLinkedByAllItems(Context context, Section section,
                                                String[] columnNames, Criteria criteria, boolean skipOrdering, boolean retrieveDistinct,
                                                boolean itemGroupingBySubgroupOrGroup, boolean showAllItemsOnLinkOnlyWithSuperUsers,
                                                long additionalInfoIdValue, boolean joinItemByAdditionalInfo, List<Long> itemCacheIds) {

        super(context, section, showAllItemsOnLinkOnlyWithSuperUsers, itemCacheIds);

        getSql().append(getBaseSQLStatementBySectionLinkedByAllItems(section, columnNames, criteria, skipOrdering, retrieveDistinct,
                itemGroupingBySubgroupOrGroup, additionalInfoIdValue, joinItemByAdditionalInfo));
    }


    protected String getBaseSQLStatementBySectionLinkedByAllItems(Section section, String[] columnNames, Criteria criteria,
                                                                  boolean skipOrdering, boolean retrieveDistinct, boolean groupingBySubgroupOrGroup,
                                                                  long additionalInfoIdValue, boolean joinItemByAdditionalInfo) {


        String query = getStartSQLStatement(columnNames, null, retrieveDistinct);

        query += addGroupDescriptionAndSubgroupDescriptionOnSelectWhenItemGroupingBySubgroupOrGroupOnlyRetrieveByItemTags(groupingBySubgroupOrGroup);

        query += "from ITEM I ";

        query += addInnerOrLeftJoinWithAdditionalItemInfo(section.getId(), additionalInfoIdValue, joinItemByAdditionalInfo);

        query += "left join CUSTOMFIELDVALUE CFV on I.id = CFV.entityId AND CFV.entityType = 3 ";

        query += addInnerJoinWithItemGroupAndLeftJoinMasterGroup(groupingBySubgroupOrGroup);

        if (criteria == null) {

            // In this branch no order by is added, and "where " is written even when neither
            // filter applies.
            if (skipOrdering) {

                query += "where ";

                // When a filter applies, it is written first and followed by "AND ".
                if (thereIsValidationExpressionOnShowItems()) {
                    query += createValueStatementWithExpression();
                    query += "AND ";

                } else if (thereIsItemCacheIds()) {
                    query += createItemCacheIdsStatement();
                    query += "AND ";
                }

            } else {

                // Here "where " is written only together with a filter. A query with neither
                // filter has no where clause before its order by.
                if (thereIsValidationExpressionOnShowItems()) {
                    query += "where ";
                    query += createValueStatementWithExpression();

                } else if (thereIsItemCacheIds()) {
                    query += "where ";
                    query += createItemCacheIdsStatement();
                }

                // Without criteria the grouping flag is ignored: false and a plain description
                // order are always passed.
                query += addClauseOrderByInQuery(section, false, "", "order by I.description ", TaskExecutionManager.getInstance());
            }

        } else {

            // With criteria a where clause always exists. Any filter is followed by "AND ", so the
            // result reads "<filter> AND <criteria> ", or just "<criteria> " when no filter
            // applies.
            query += "where ";

            if (thereIsValidationExpressionOnShowItems()) {
                query += createValueStatementWithExpression();
                query += "AND ";

            } else if (thereIsItemCacheIds()) {
                query += createItemCacheIdsStatement();
                query += "AND ";
            }


            // The criteria text is appended as is, without the brackets the mix variant puts
            // around it.
            query += criteria.toString() + " ";

            String orderByGroupStandard = "order by I.masterGroupId, I.groupId, I.description collate nocase ";
            String orderByStandard = " order by I.description collate nocase ";

            // Only this branch passes the grouping flag, so the group-first clause can be chosen
            // only when criteria are given.
            query += addClauseOrderByInQuery(section, groupingBySubgroupOrGroup, orderByGroupStandard, orderByStandard, TaskExecutionManager.getInstance());

        }

        return query;
    }

}
