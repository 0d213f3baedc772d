/*
 * Builds the item select for sections whose items are linked one by one through SECTIONITEM. The
 * constructor appends the whole statement to the parent's buffer in one step: select list, joins,
 * the section condition with the criteria, then the validation-expression condition or the
 * cache-id condition, and finally an optional order by.
 */
package com.cyvavik.umovandroid.dao.customcriteria;

import android.content.Context;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Section;

import java.util.List;

public class CustomSelectCriteriaItemLinkedByItems extends CustomSelectCriteriaItem {

	public CustomSelectCriteriaItemLinkedByItems(Context context, Section section, String[] columns,
			Criteria criteria, boolean clauseOrderBy, boolean defineMandatoryAsZeroIfAreNotRetrievedFromSectionItem,
			boolean itemGroupingBySubgroupOrGroupOnlyRetrieveByItemTags, boolean retrieveByItemTags, long locationCustomerId, boolean isInnerJoin, List<Long> itemCacheIds) {

		super(context, section, retrieveByItemTags, itemCacheIds);

		this.getSql().append(
				getBaseSQLStatementBySectionLinkedByItems(section, columns, criteria, clauseOrderBy, defineMandatoryAsZeroIfAreNotRetrievedFromSectionItem, itemGroupingBySubgroupOrGroupOnlyRetrieveByItemTags, locationCustomerId, isInnerJoin));
	}

	protected String getBaseSQLStatementBySectionLinkedByItems(Section section, String[] columns, Criteria criteria,
			boolean clauseOrderBy, boolean defineMandatoryAsZeroIfAreNotRetrievedFromSectionItem, boolean itemGroupingBySubgroupOrGroupOnlyRetrieveByItemTags, long locationCustomerId, boolean isInnerJoin) {

		String sqlSelect = "";
		String clauseOrderByWithGrouping = "";
		String clauseOrderByWithoutGrouping = "";

		sqlSelect += getStartSQLStatement(columns, section, defineMandatoryAsZeroIfAreNotRetrievedFromSectionItem);

		sqlSelect += addGroupDescriptionAndSubgroupDescriptionOnSelectWhenItemGroupingBySubgroupOrGroupOnlyRetrieveByItemTags(itemGroupingBySubgroupOrGroupOnlyRetrieveByItemTags);

		sqlSelect += "from ITEM I, SECTIONITEM SI ";

		sqlSelect += this.addInnerOrLeftJoinWithAdditionalItemInfo(section.getId(), locationCustomerId, isInnerJoin);

		// The custom field values are joined on every query here, whether or not the expression is
		// used.
		sqlSelect += "left join CUSTOMFIELDVALUE CFV on I.id = CFV.entityId AND CFV.entityType = 3 ";

		sqlSelect += this.addInnerJoinWithItemGroupAndLeftJoinMasterGroup(itemGroupingBySubgroupOrGroupOnlyRetrieveByItemTags);

		// The criteria text follows the section condition with AND and without parentheses, as the
		// base addCriteria builds it.
		sqlSelect += "where I.id = SI.itemId AND SI.sectionId = " + section.getId() + " " + addCriteria(criteria)
				+ " ";

		// The two branches cannot both hold, because cache ids already disable the expression
		// check.
		if (this.thereIsValidationExpressionOnShowItems()){

			sqlSelect += "AND " + this.createValueStatementWithExpression();

		} else if (this.thereIsItemCacheIds()) {

			sqlSelect += "AND " + this.createItemCacheIdsStatement();

		}

		// A true clauseOrderBy leaves the statement without any order by.
		if (!clauseOrderBy) {

			// With manual input, SI.ordination decides the order within each group and description
			// only breaks ties.
			if (section.itemsOrderedByManualInputOnSection()) {

				clauseOrderByWithGrouping = "order by I.masterGroupId, I.groupId, SI.ordination, I.description collate nocase ";
				clauseOrderByWithoutGrouping = "order by SI.ordination, I.description collate nocase ";

			} else {

				clauseOrderByWithGrouping = "order by I.masterGroupId, I.groupId, I.description collate nocase ";
				clauseOrderByWithoutGrouping = "order by I.description collate nocase ";

			}

			sqlSelect += this.addClauseOrderByInQuery(section, itemGroupingBySubgroupOrGroupOnlyRetrieveByItemTags, clauseOrderByWithGrouping, clauseOrderByWithoutGrouping, TaskExecutionManager.getInstance());
		}

		return sqlSelect;

	}

}
