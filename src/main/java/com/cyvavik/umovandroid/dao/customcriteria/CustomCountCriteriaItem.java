/*
 * Builds a SQL statement that counts the distinct items of a section, choosing the query by how
 * the section is linked to its items. The constructor picks one of four builders, and each follows
 * the same order: the count select, optional ITEMGROUP and custom-field-value joins, the link
 * condition, the optional validation-expression condition, then the caller's criteria in
 * parentheses. The text goes into the parent's buffer and is read back through toString. No item
 * cache ids are passed to the parent, so whether the expression applies depends only on item tags
 * and the item service.
 */
package com.cyvavik.umovandroid.dao.customcriteria;

import android.content.Context;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.model.Section;

public class CustomCountCriteriaItem extends CustomCriteriaItem {

	/**
	 * When true, ITEMGROUP IG is added to the from list as a comma join; none of the where text
	 * built here mentions IG.
	 */
	private boolean withItemGroupJoin;
	private boolean withGroupIds;

	public CustomCountCriteriaItem(Context context, Section section, Criteria criteria, boolean hasCriteria, boolean retrieveByItemTags) {
		this(context, section, criteria, hasCriteria, false, false, retrieveByItemTags);
	}

	public CustomCountCriteriaItem(Context context, Section section, boolean hasCriteria, boolean retrieveByItemTags) {
		this(context, section, null, hasCriteria, false, false, retrieveByItemTags);
	}

	public CustomCountCriteriaItem(Context context, Section section, Criteria criteria, boolean hasCriteria, boolean withItemGroupJoin, boolean withGroupIds, boolean retrieveByItemTags) {

		super(context, section, retrieveByItemTags, null);

		this.withGroupIds = withGroupIds;

		this.withItemGroupJoin = withItemGroupJoin;

		// A mix id is checked first, so it wins over any link type; otherwise link type 0 goes
		// through SECTIONITEM, 1 through SECTIONITEMGROUP, and any other value counts over all
		// items, filtered only by expression and criteria.
		if (section.hasMixId()) {

			this.getSql().append(getBaseCountSQLStatementBySectionWithMix(section, criteria));

		} else if (section.getTypeLinkItems() == 0) {

			this.getSql().append(getBaseSQLCountStatementBySectionLinkedByItems(section, criteria));

		} else if (section.getTypeLinkItems() == 1) {

			this.getSql().append(getBaseSQLCountStatementBySectionLinkedBySubgroup(section, criteria));

		} else  {

			this.getSql().append(getBaseCountSQLStatementBySectionLinkedByAllItems(criteria, hasCriteria));

		}
	}

    private String addGroupIdAndMasterGroupIdOnSql() {
        // Example: with withGroupIds set the select reads "SELECT COUNT(DISTINCT I.id) ,
        // I.groupId, I.masterGroupId from ITEM I ".
        return this.withGroupIds ? ", I.groupId, I.masterGroupId " : "";
    }

	private String getBaseCountSQLStatementBySectionLinkedByAllItems(Criteria criteria, boolean hasCriteria) {

		String sql = "";

		if (this.withItemGroupJoin) {
			sql = "SELECT COUNT(DISTINCT I.id) " + addGroupIdAndMasterGroupIdOnSql() + "from ITEM I, ITEMGROUP IG ";
		} else {
			sql = "SELECT COUNT(DISTINCT I.id) " + addGroupIdAndMasterGroupIdOnSql() + "from ITEM I ";
		}

		if (this.thereIsValidationExpressionOnShowItems())
			sql+="left join CUSTOMFIELDVALUE CFV on I.id = CFV.entityId AND CFV.entityType = 3 ";

		// With no criteria object but hasCriteria true, the text ends in "where " or in the
		// expression plus "AND ", so text appended later through getSql must close the condition;
		// without hasCriteria a where clause appears only when the expression applies.
		if (criteria == null) {

			if (hasCriteria) {

				sql += "where ";

				if (this.thereIsValidationExpressionOnShowItems())
					sql += createValueStatementWithExpression()+"AND ";

			}else{
				if (this.thereIsValidationExpressionOnShowItems())
					sql += "where "+ createValueStatementWithExpression();
			}
		} else {

			sql += "where ";

			if (this.thereIsValidationExpressionOnShowItems())
				sql += createValueStatementWithExpression()+"AND ";


			// The criteria text is wrapped in parentheses, like addCriteria below.
			sql += "(" + criteria.toString() + ") ";


		}

		return sql;

	}

	private String getBaseCountSQLStatementBySectionWithMix(Section section, Criteria criteria) {

		String sql = "";

		if (this.withItemGroupJoin) {
			sql = "SELECT COUNT(DISTINCT I.id) " + addGroupIdAndMasterGroupIdOnSql() + "from ITEM I, ITEMGROUP IG inner join ITEMMIX IM on IM.itemId = I.id ";
		} else {
			sql = "SELECT COUNT(DISTINCT I.id) " + addGroupIdAndMasterGroupIdOnSql() + "from ITEM I inner join ITEMMIX IM on IM.itemId = I.id ";
		}

		if (this.thereIsValidationExpressionOnShowItems())
			sql+="left join CUSTOMFIELDVALUE CFV on I.id = CFV.entityId AND CFV.entityType = 3 ";

		// The where keyword always gets a link condition in this builder and the two below, so the
		// expression and the criteria can each start with AND.
		sql += "where IM.mixId = " + section.getMixId() + " ";

		if (this.thereIsValidationExpressionOnShowItems()){
			sql += "AND ";
			sql += createValueStatementWithExpression();
		}

		sql += addCriteria(criteria);

		return sql;

	}

	private String getBaseSQLCountStatementBySectionLinkedByItems(Section section, Criteria criteria) {

		String sql = "";

		if (this.withItemGroupJoin) {
			sql =  "SELECT COUNT(DISTINCT I.id) " + addGroupIdAndMasterGroupIdOnSql() + "from ITEM I, ITEMGROUP IG, SECTIONITEM SI ";
		} else {
			sql = "SELECT COUNT(DISTINCT I.id) " + addGroupIdAndMasterGroupIdOnSql() + "from ITEM I, SECTIONITEM SI ";
		}

		if (this.thereIsValidationExpressionOnShowItems())
			sql+="left join CUSTOMFIELDVALUE CFV on I.id = CFV.entityId AND CFV.entityType = 3 ";

		// An item linked to the section by several SECTIONITEM rows is still counted once because
		// of DISTINCT.
		sql += "where I.id = SI.itemId AND SI.sectionId = " + section.getId() + " ";

		if (this.thereIsValidationExpressionOnShowItems()){
			sql += "AND ";
			sql += createValueStatementWithExpression();
		}

		sql += addCriteria(criteria);

		return sql;
	}

	private String getBaseSQLCountStatementBySectionLinkedBySubgroup(Section section, Criteria criteria) {

		String sql = "";

		if (this.withItemGroupJoin) {
			sql = "SELECT COUNT(DISTINCT I.id) " + addGroupIdAndMasterGroupIdOnSql() + "from ITEM I, ITEMGROUP IG, SECTIONITEMGROUP SIG ";
		} else {
			sql = "SELECT COUNT(DISTINCT I.id) " + addGroupIdAndMasterGroupIdOnSql() + "from ITEM I, SECTIONITEMGROUP SIG ";
		}

		if (this.thereIsValidationExpressionOnShowItems())
			sql+="left join CUSTOMFIELDVALUE CFV on I.id = CFV.entityId AND CFV.entityType = 3 ";

		// Items are counted through their group: each item whose groupId is an item group linked
		// to the section.
		sql += "where I.groupId = SIG.itemGroupId AND SIG.sectionId = " + section.getId() + " ";

		if (this.thereIsValidationExpressionOnShowItems()){
			sql += "AND ";
			sql += createValueStatementWithExpression();
		}

		sql += addCriteria(criteria);

		return sql;
	}

	@Override
	protected String addCriteria(Criteria criteria) {

		// Example: criteria "a = 1 OR b = 2" becomes "AND (a = 1 OR b = 2) ", so the OR cannot
		// widen the link condition; null gives an empty string.
		return criteria != null ? "AND (" + criteria.toString() + ") " : "";

	}

	@Override
	public String toString() {
		return this.getSql().toString();
	}
}
