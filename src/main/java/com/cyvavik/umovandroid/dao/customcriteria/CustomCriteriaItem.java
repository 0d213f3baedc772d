/*
 * Shared base for builders that put item SQL for one section into a single string buffer. The
 * constructor loads the section's validation expression for showing items and creates the helpers
 * that turn it into SQL. Subclass constructors then append text, calling the protected helpers for
 * select lists, joins, criteria, cache-id and expression conditions and the order by clause.
 * thereIsValidationExpressionOnShowItems decides whether the expression becomes a SQL condition,
 * and it gives way to item cache ids and to retrieval by item tags.
 */
package com.cyvavik.umovandroid.dao.customcriteria;

import android.content.Context;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.lib.expressions.ExpressionsController;
import com.cyvavik.umovandroid.lib.vo.ValidationExpressionVO;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.CustomSelectCriteriaItemClauseOrderByModel;
import com.cyvavik.umovandroid.model.FilterOperatorInModel;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.service.ItemService;
import com.cyvavik.umovandroid.util.SqlTextFormatter;

import java.util.List;

public abstract class CustomCriteriaItem {

	private Context context;
	private Section section;

	/**
	 * Filled by subclass constructors; getSql returns this same builder, so anything appended
	 * through it changes the statement.
	 */
	private StringBuilder sql;
	private boolean retrieveByItemTags;

	private ValidationExpressionVO validationExpression;
	private ValidationExpressionWhenShowItemsCriteria validationExpressionCriteria;
	private ItemService itemService;
	
	/**
	 * May be null; a null or empty list means no cache-id condition and lets the validation
	 * expression apply.
	 */
	private List<Long> itemCacheIds;

	public CustomCriteriaItem(Context context, Section section, boolean retrieveByItemTags, List<Long> itemCacheIds) {

		this.context = context;
		this.section = section;

		this.sql = new StringBuilder();
		this.retrieveByItemTags = retrieveByItemTags;
		// All fields are set here, before any subclass constructor body runs, so SQL-building code
		// in subclasses can rely on them.
		this.validationExpression = ExpressionsController.getInstance(context).getValidationExpressionsOnShowItems(this.section.getId());
		this.validationExpressionCriteria = new ValidationExpressionWhenShowItemsCriteria(context);
		this.itemService = new ItemService(this.context);
		
		this.itemCacheIds = itemCacheIds;
	}

	/**
	 * The inner join drops items whose groupId has no ITEMGROUP row, while the left join keeps
	 * items without a master group and leaves the MG columns null.
	 */
	private String getInnerJoinWithItemGroupAndLeftJoinMasterGroupStatement() {

		String sql = "";

		sql += "inner join ITEMGROUP IG ON I.groupId = IG.id ";
		sql += "left join MASTERGROUP MG ON I.masterGroupId = MG.id ";

		return sql;

	}

	public String addClauseOrderByInQuery(Section section, boolean retrieveByItemTags, String orderByWithItemGrouping, String orderByWithoutItemGrouping, TaskExecutionManager taskExecutionManager) {

		String clauseOrderBy;

		CustomSelectCriteriaItemClauseOrderByModel model = createCustomSelectCriteriaItemClauseOrderByModel(section, retrieveByItemTags, orderByWithItemGrouping, orderByWithoutItemGrouping);

		// Ordering by the received ids applies only when the section asks for it and the
		// expression is used as a SQL filter; an empty result falls back to the ungrouped order,
		// even when grouping was requested.
		if (model.getSection().itemsOrderedByIdsFromContainsExpression() && this.thereIsValidationExpressionOnShowItems()){

			clauseOrderBy = addOrderByReceivedIdsOrder(this.validationExpression, taskExecutionManager);

			if (clauseOrderBy.isEmpty()){
				clauseOrderBy = model.getOrderByWithoutGrouping();
			}

		}else{

			// The flag passed in as retrieveByItemTags picks grouped or ungrouped ordering; the
			// linked-by-items builder passes its item grouping flag here.
			clauseOrderBy = ( model.isItemGroupingBySubgroupOrGroupOnlyRetrieveByItemTags() )
					? model.getOrderByWithGrouping()
					: model.getOrderByWithoutGrouping();
		}

		return clauseOrderBy;

	}

	protected String addCriteria(Criteria criteria) {

		// The criteria text goes in as given, without parentheses; the count builder overrides
		// this to wrap it.
		return criteria != null ? "AND " + criteria.toString() + " " : "";

	}
	protected String addInnerJoinWithItemGroupAndLeftJoinMasterGroup(boolean itemGroupingBySubgroupOrGroupOnlyRetrieveByItemTags) {

		String innerJoinWithItemGroupAndLeftJoinMasterGroupStatement = "";

		if (itemGroupingBySubgroupOrGroupOnlyRetrieveByItemTags) {
			innerJoinWithItemGroupAndLeftJoinMasterGroupStatement = this.getInnerJoinWithItemGroupAndLeftJoinMasterGroupStatement();
		}

		return innerJoinWithItemGroupAndLeftJoinMasterGroupStatement;

	}

	/**
	 * The inner form keeps only items that have an info row for this section and location, and the
	 * left form keeps every item, with AII.info null where no row exists. getStartSQLStatement
	 * always selects AII.info, so one of these joins has to be in the query.
	 */
	protected String addInnerOrLeftJoinWithAdditionalItemInfo(long sectionId, long locationCustomerId, boolean isInnerJoin) {

		String addInnerOrLeftJoinWithAdditionalItemInfo = "";

		if (isInnerJoin)
			addInnerOrLeftJoinWithAdditionalItemInfo = "inner join ADDITIONALITEMINFO AII on I.id == AII.itemId and AII.sectionId = " +  sectionId + " and AII.locationId = " + locationCustomerId+ " ";
		else
			addInnerOrLeftJoinWithAdditionalItemInfo = "left join ADDITIONALITEMINFO AII on I.id == AII.itemId and AII.sectionId = " +  sectionId + " and AII.locationId = " + locationCustomerId+ " ";

		return addInnerOrLeftJoinWithAdditionalItemInfo;

	}

	protected String addOrderByReceivedIdsOrder(ValidationExpressionVO validationExpressionVO, TaskExecutionManager taskExecutionManager){

		FilterOperatorInModel filterOperatorInModel = this.validationExpressionCriteria.getFilterOperatorInModel(validationExpressionVO, taskExecutionManager);

		// An empty string means no IN filter model was found, and addClauseOrderByInQuery then
		// falls back to the plain order.
		return filterOperatorInModel != null ? SqlTextFormatter.INSTANCE.formatSqlToOrderByReceivedIdsOrder(filterOperatorInModel.getFilter(), filterOperatorInModel.getIds()) : "";

	}

	protected CustomSelectCriteriaItemClauseOrderByModel createCustomSelectCriteriaItemClauseOrderByModel(Section section, boolean retrieveByItemTags, String orderByWithItemGrouping, String orderByWithoutItemGrouping) {

		CustomSelectCriteriaItemClauseOrderByModel model = new CustomSelectCriteriaItemClauseOrderByModel();

		model.setSection(section);
		model.setItemGroupingBySubgroupOrGroupOnlyRetrieveByItemTags(retrieveByItemTags);
		model.setOrderByWithGrouping(orderByWithItemGrouping);
		model.setOrderByWithoutGrouping(orderByWithoutItemGrouping);

		return model;

	}

	protected String createItemCacheIdsStatement() {

		// Meaningful only when thereIsItemCacheIds is true; the trailing space keeps the next
		// clause apart.
		return new Criteria("I.id", "IN", itemCacheIds).toString() + " ";

	}

	public String createValueStatementWithExpression(){

		return this.validationExpressionCriteria.createValueStatementWithExpression(this.validationExpression, TaskExecutionManager.getInstance(), this.section);

	}

	public StringBuilder getSql() {

		return sql;

	}

	/**
	 * Example: columns {I.id, SI.mandatory} give "SELECT DISTINCT I.id, SI.mandatory as mandatory,
	 * "; the final ", " is cut and ",AII.info as additionalInfo " follows. Without SI.mandatory
	 * but with the flag set, "0 as mandatory " is appended instead of cutting.
	 */
	protected String getStartSQLStatement(String[] columns, Section section, boolean defineMandatoryAsZeroIfAreNotRetrievedFromSectionItem) {

		String selectStatement = "";
		boolean mandatoryColumnAdded = false;

		if (columns != null && columns.length != 0) {

			selectStatement = "SELECT DISTINCT ";

			for (String column : columns) {

				if (column.equalsIgnoreCase("SI.mandatory")) {

					selectStatement += column + " ";

					selectStatement += "as mandatory, ";

					mandatoryColumnAdded = true;

				} else {

					selectStatement += column + ", ";

				}

			}

			if (mandatoryColumnAdded) {

				selectStatement = selectStatement.substring(0, selectStatement.length() - 2);

			} else {

				if (defineMandatoryAsZeroIfAreNotRetrievedFromSectionItem) {

					selectStatement += "0 as mandatory ";

				} else {

					selectStatement = selectStatement.substring(0, selectStatement.length() - 2);

				}
			}

			selectStatement += ",AII.info as additionalInfo ";

		} else {

			selectStatement = "SELECT DISTINCT I.*, AII.info as additionalInfo ";

			// Only link type 0 joins SECTIONITEM as SI, so SI.mandatory is selected only then; a
			// null section gets the constant zero when the flag is set.
			if (section != null && section.getTypeLinkItems() == 0 && defineMandatoryAsZeroIfAreNotRetrievedFromSectionItem) {

				selectStatement = "SELECT DISTINCT I.*, SI.mandatory as mandatory, AII.info as additionalInfo ";

			}
			else if (defineMandatoryAsZeroIfAreNotRetrievedFromSectionItem) {

				selectStatement = "SELECT DISTINCT I.*, 0 as mandatory, AII.info as additionalInfo ";

			}

		}

		return selectStatement;

	}

	protected boolean thereIsItemCacheIds(){

		return this.itemCacheIds != null && this.itemCacheIds.size() > 0;

	}

	protected boolean thereIsValidationExpressionOnShowItems(){

		// Cache ids and item-tag retrieval each turn the SQL filter off before the item service is
		// asked; the service is asked again on every call.
		return !this.thereIsItemCacheIds() && !this.retrieveByItemTags && this.itemService.shouldUseValidationExpressionFilterOnSQL(this.validationExpression, TaskExecutionManager.getInstance());

	}

	protected String addGroupDescriptionAndSubgroupDescriptionOnSelectWhenItemGroupingBySubgroupOrGroupOnlyRetrieveByItemTags(boolean itemGroupingBySubgroupOrGroupOnlyRetrieveByItemTags) {

		String addGroupDescriptionAndSubgroupDescriptionOnSelectWhenItemGroupingBySubgroupOrGroupOnlyRetrieveByItemTags = "";

		// These columns use IG and MG, so the same flag must also be passed to
		// addInnerJoinWithItemGroupAndLeftJoinMasterGroup.
		if (itemGroupingBySubgroupOrGroupOnlyRetrieveByItemTags)
			addGroupDescriptionAndSubgroupDescriptionOnSelectWhenItemGroupingBySubgroupOrGroupOnlyRetrieveByItemTags = ", IG.description as itemGroupDescription, MG.description as masterGroupDescritpion ";

		return addGroupDescriptionAndSubgroupDescriptionOnSelectWhenItemGroupingBySubgroupOrGroupOnlyRetrieveByItemTags;

	}
}
