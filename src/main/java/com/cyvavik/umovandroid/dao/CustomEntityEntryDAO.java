/*
 * Builds and runs SQLite queries over the CUSTOMENTITYENTRY table and its CustomFieldValue rows,
 * and maps rows to and from CustomEntityEntry objects through the inherited DAO operations.
 * Queries come from three inputs: a multi-filter with up to three field/value pairs, a validation
 * expression converted into SQL fragments, and a map of retroalimentation criteria to historical
 * values. Each path assembles the statement as a string, doubles single quotes in quoted values,
 * and hands the text to an inherited query method. The public clause converters return WHERE
 * fragments whose order depends on whether the fragment opens the clause.
 */
package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.lib.expressions.ExpressionToSqlConverter;
import com.cyvavik.umovandroid.lib.vo.CustomEntity;
import com.cyvavik.umovandroid.lib.vo.CustomEntityEntry;
import com.cyvavik.umovandroid.lib.vo.CustomField;
import com.cyvavik.umovandroid.lib.vo.ValidationExpressionVO;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.CustomEntityMultipleFilter;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.FieldHistorical;
import com.cyvavik.umovandroid.model.retroalimentation.RetroalimentationCriteria;
import com.cyvavik.umovandroid.type.ExpressionToSqlDynamicDataType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CustomEntityEntryDAO extends DAO<CustomEntityEntry> {

	public CustomEntityEntryDAO(Context context) {
		super("CUSTOMENTITYENTRY", context);
	}

	/**
	 * Chooses the left-hand expression for a custom-field comparison. Type "N" (any case) casts
	 * the value to number, with null treated as 0, so comparisons are numeric; any other type
	 * compares text, with null treated as the empty string.
	 */
	private String addCastNumberToWhereClauseWhenCustomFieldTypeNumeric(CustomField customField){
		String caseTocastNumber = "coalesce(CustomFieldValue.externalValue, '') ";
		if(customField.getType().equalsIgnoreCase("N")){
			caseTocastNumber = "cast(coalesce(CustomFieldValue.externalValue, 0) as number) ";		
		}
		return caseTocastNumber;
	}
	
	/**
	 * Each custom-field criterion becomes its own inner join, and the counter gives it a distinct
	 * alias (CFV1, CFV2, ...) so several joins on CUSTOMFIELDVALUE can coexist. Because the join
	 * is inner, an entry without a matching value row for every such criterion is dropped. Numeric
	 * fields cast both sides to number; other fields compare exact text.
	 */
	private void addRetroalimentationCustomFieldValueInnerJoinSqlStatement(StringBuilder sqlStatement,
			RetroalimentationCriteria criteria, FieldHistorical historical, int counter) {
		sqlStatement.append("inner join CUSTOMFIELDVALUE as CFV" + counter + " on CUSTOMENTITYENTRY.id = CFV" + counter + ".entityId");
		sqlStatement.append(" and ");
		sqlStatement.append("CFV"+counter+".customFieldId = " + criteria.getField());
		sqlStatement.append(" and ");
		if (!criteria.isFieldIsNumeric()) {
			sqlStatement.append("CFV"+counter+".externalValue = '" + escapeSqlLiteral(historical.getValue()) + "'");
		} else {
			sqlStatement.append("cast(CFV"+counter+".externalValue as number)" + " = cast('" + escapeSqlLiteral(historical.getValue()) + "' as number)");
		}
		sqlStatement.append(" ");
	}
	
	/**
	 * The column name comes from the criterion unquoted, and only the value is escaped; the caller
	 * must already have appended the leading " and ".
	 */
	private void addRetroalimentationPropertyValueSqlStatement(StringBuilder sqlStatement,
			RetroalimentationCriteria criteria, FieldHistorical historical) {
		sqlStatement.append("CUSTOMENTITYENTRY." + criteria.getPropertyColumnName() + " = '" + escapeSqlLiteral(historical.getValue()) + "'");
	}
	
	/**
	 * Doubles single quotes so the value can sit inside a '...' literal, e.g. O'Neil becomes
	 * O''Neil; a null value becomes the text "null" through String.valueOf.
	 */
	private String escapeSqlLiteral(Object value) {
		return String.valueOf(value).replace("'", "''");
	}
	
	/**
	 * The column name is used as given with the CEE alias, so it must be a real CUSTOMENTITYENTRY
	 * column such as alternativeId or description.
	 */
	private String createAlternativeIdOrDescriptionSqlStatement(String alternative, String valueCriteria) {
		return "CEE." + alternative+" = '"+escapeSqlLiteral(valueCriteria)+"' ";
	}

	/**
	 * Produces an exists subquery correlated on CFV.entityId from the outer query. It matches when
	 * the same entity has a value row with this field id and exactly this external value; a row
	 * whose customFieldId is null also passes the id test, because coalesce substitutes the id
	 * itself. The appended ") " closes the exists.
	 */
	private String createCustomFieldSqlStatement(String customField, String valueCriteria){
		String holdFieldId = customField;		
		String customFieldSqlStatement = "exists"+		
				"(select 1 from CustomFieldValue "+
				"where CustomFieldValue.entityId = CFV.entityId "+
				"and (coalesce(CustomFieldValue.customFieldId, "+holdFieldId+") = "+holdFieldId+" and CustomFieldValue.externalValue = '"+escapeSqlLiteral(valueCriteria)+"')";				
		customFieldSqlStatement += ") ";
		return customFieldSqlStatement;
	}
	
	/**
	 * Walks the converted fragments in order. Bare " and " and " or " connectors are copied once
	 * by the first test; they never contain CustomFieldValue, and the else-if excludes them, so
	 * they are not copied twice. Fragments mentioning CustomFieldValue are wrapped in an exists
	 * subquery, and all others are copied verbatim. Example: ["A", " and ", "CustomFieldValue.x =
	 * 1"] becomes "A and exists(...x = 1...)".
	 */
	private void createStatementExpressionWithCustomFieldAndUsingSelect(ArrayList<String> expressionToSqlConverted, StringBuilder searchExpressionStatement) {
		for (String stringConverted : expressionToSqlConverted) {
			if(existsOperatorAndOrOperatorOr(stringConverted)){
				searchExpressionStatement.append(stringConverted);
			}	
			if(stringConverted.contains("CustomFieldValue")){
				searchExpressionStatement.append(getSelectWithCustomFieldValueToSqlConvertedExpression(stringConverted));
			}else if (!existsOperatorAndOrOperatorOr(stringConverted)){
				searchExpressionStatement.append(stringConverted);
			}
		}
	}
	
	private String createStatementWithExpressionConverted(ValidationExpressionVO expression, TaskExecutionManager taskExecutionManager){
		StringBuilder searchExpressionStatement = new StringBuilder();
		// The CUSTOMENTITY data type tells the converter which kind of dynamic data the expression
		// is resolved against.
		ArrayList<String> convertExpression = new ExpressionToSqlConverter(getContext(), taskExecutionManager).convertExpressionToSQLWhereClause(expression, ExpressionToSqlDynamicDataType.CUSTOMENTITY);	
		createStatementExpressionWithCustomFieldAndUsingSelect(convertExpression, searchExpressionStatement);
		return searchExpressionStatement.toString();
	}
	
	/**
	 * The match is exact, surrounding spaces included, so "and" without spaces is treated as an
	 * ordinary fragment.
	 */
	private boolean existsOperatorAndOrOperatorOr(String expression){
		return expression.equals(" and ") || expression.equals(" or ");
	} 
	
	private String getSelectWithCustomFieldValueToSqlConvertedExpression(String createStatementExpression) {
		// Correlates the subquery to the outer CustomEntityEntry row by both id and
		// customEntityId. The fragment is tested against any of that entry's CustomFieldValue
		// rows, so one matching value row qualifies the entry.
		String selectQuery = String.format("exists (                select                1                from                CustomFieldValue                where                CustomEntityEntry.id = CustomFieldValue.entityId                and CustomEntityEntry.customEntityId = CustomFieldValue.customEntityId                and (        (CustomFieldValue.entityId in (select CustomFieldValue.entityId from CustomFieldValue where %s))            ))", createStatementExpression);
		return selectQuery;
	}
	
	/**
	 * Case-sensitive: "Description" is treated as a custom field id, not a column.
	 */
	private boolean isAlternativeIdOrDescription(String Field){
		return Field.equals("alternativeId") || Field.equals("description");
	}
	
	public String convertEntryAlternativeIdToSQLClauseWithCustomEntityId(long customEntityId, boolean firstClause) {
		return convertEntryAlternativeIdToSQLClauseWithFieldName("ALTERNATIVEID",customEntityId,firstClause);
	}

	/**
	 * With firstClause, the entity filter comes first and the column ends the text, so the caller
	 * appends the comparison. For id 7 this gives "CustomEntityEntry.CUSTOMENTITYID = 7 and
	 * CustomEntityEntry.ALTERNATIVEID". Otherwise the column comes first, so the caller's
	 * preceding text must supply the comparison.
	 */
	protected String convertEntryAlternativeIdToSQLClauseWithFieldName(String fieldName, long customEntityId, boolean firstClause) {
		if (firstClause) {
			return String.format("CustomEntityEntry.CUSTOMENTITYID = %s and CustomEntityEntry.%s", customEntityId, fieldName);
		}
		return String.format("CustomEntityEntry.%s and CustomEntityEntry.CUSTOMENTITYID = %s", fieldName, customEntityId);
	}

	/**
	 * Same ordering rule as the alternative-id converter. The central id appears both as the
	 * coalesce default and as the compared value, and the value expression follows the
	 * numeric-cast rule above.
	 */
	public String convertEntryCustomFieldToSQLClause(CustomField customField, boolean firstClause) {	
		if (firstClause) {
			return String.format("coalesce(CustomFieldValue.customFieldId, %s) = %s and %s", customField.getCentralId(), customField.getCentralId(), addCastNumberToWhereClauseWhenCustomFieldTypeNumeric(customField));
		}
		return String.format("%s and coalesce(CustomFieldValue.customFieldId, %s) = %s", addCastNumberToWhereClauseWhenCustomFieldTypeNumeric(customField), customField.getCentralId(), customField.getCentralId());
	}
	
	public String convertEntryDescriptionToSQLClauseWithCustomEntityId(long customEntityId, boolean firstClause) {
		return convertEntryAlternativeIdToSQLClauseWithFieldName("DESCRIPTION",customEntityId,firstClause);
	}

	public DataResult<CustomEntityEntry> deleteByCustomEntity(CustomEntity customEntity) {
		return delete(new Criteria("customEntityId", customEntity.getId()));
	}
	
	/**
	 * Returns values of one field for entries of a custom entity that satisfy one to three
	 * field/value filters. A custom-field target selects CFV.externalValue limited to that field
	 * id, without distinct, so values may repeat. A column target selects distinct CEE values,
	 * collapsing the extra rows the left join yields per value row. Example: entity 5, returning
	 * alternativeId, filter description = A gives "select distinct CEE.alternativeId ... where
	 * CEE.customEntityId = 5 and (CEE.description = 'A' )".
	 */
	public List<String> getCustomFieldValueAlternativeIdentifierOrDescriptionFromCustomEntity(CustomEntityMultipleFilter customEntityMultipleFilter) {
		List<String> customFieldValues = new ArrayList<String>();

		String sql = customEntityMultipleFilter.fieldIdToBeReturnedIsCustomField() ? "select CFV.externalValue " : "select distinct CEE."+ customEntityMultipleFilter.getFieldIdToBeReturned() +" ";
		sql += "from CustomEntityEntry CEE ";
		sql += "left join CustomFieldValue CFV on CFV.entityId = CEE.id ";
		sql += "where CEE.customEntityId = " + customEntityMultipleFilter.getCustomEntityId() + " and ";

		if(customEntityMultipleFilter.fieldIdToBeReturnedIsCustomField()){
			sql += "CFV.customFieldId = "+ customEntityMultipleFilter.getFieldIdToBeReturned()+ " and ";
		}

		// This parenthesis is closed after the optional second and third filters, so every filter
		// stays inside one group.
		sql += "(";

		if(customEntityMultipleFilter.whereClauseFieldIsCustomField(customEntityMultipleFilter.getWhereClauseField1())){
			sql += createCustomFieldSqlStatement(customEntityMultipleFilter.getWhereClauseField1(), customEntityMultipleFilter.getWhereClauseValue1());
		}else{
			sql += createAlternativeIdOrDescriptionSqlStatement(customEntityMultipleFilter.getWhereClauseField1(),
					customEntityMultipleFilter.getWhereClauseValue1());			
		}

		// The second and third filters are added only when present, each wrapped in " and (...)"
		// so it must hold together with the first.
		if (customEntityMultipleFilter.hasWhereClause2()) {
			sql += " and (";
			if(customEntityMultipleFilter.whereClauseFieldIsCustomField(customEntityMultipleFilter.getWhereClauseField2())){
				sql += createCustomFieldSqlStatement(customEntityMultipleFilter.getWhereClauseField2(), customEntityMultipleFilter.getWhereClauseValue2());
				
				
			}else{
					sql += createAlternativeIdOrDescriptionSqlStatement(customEntityMultipleFilter.getWhereClauseField2(),
							customEntityMultipleFilter.getWhereClauseValue2());			
			}
			sql += ") ";
		}

		if ( customEntityMultipleFilter.hasWhereClause3()) {
			sql += " and (";
			if(customEntityMultipleFilter.whereClauseFieldIsCustomField(customEntityMultipleFilter.getWhereClauseField3())){
				sql += createCustomFieldSqlStatement(customEntityMultipleFilter.getWhereClauseField3(), customEntityMultipleFilter.getWhereClauseValue3());
																
			}else{
					sql += createAlternativeIdOrDescriptionSqlStatement(customEntityMultipleFilter.getWhereClauseField3(),
							customEntityMultipleFilter.getWhereClauseValue3());							
			}
			sql += ") ";
		}

		sql += ")";
		Cursor cursor = this.getCursorFromSQL(sql);
		// An empty result skips the loop and yields an empty list; the cursor is closed on both
		// paths before returning.
		if (cursor.getCount() > 0) {
			if (cursor.moveToFirst()) {
				do {
					customFieldValues.add( cursor.getString(0));
				} while (cursor.moveToNext());
			}
		}
		this.closeCursor(cursor);

		return customFieldValues;
	}
	
	@Override
	protected String[] getOrderByCollumnNames() {
		return new String[] { "description" };
	}

	public DataResult<CustomEntityEntry> retrieveByCustomEntity(long customEntityId) {
		return retrieve(new Criteria("customEntityId", customEntityId));
	}

	/**
	 * The converted expression is wrapped in parentheses, so an " or " inside it cannot escape the
	 * customEntityId restriction. Selecting CUSTOMENTITYENTRY.* gives readFromCursor the columns
	 * it reads by name, and no bind arguments are passed because every value is inlined.
	 */
	public DataResult<CustomEntityEntry> retrieveByCustomEntityAndFilterWithFormula(long customEntityId, ValidationExpressionVO expression, TaskExecutionManager taskExecutionManager) {
		StringBuffer sqlQuery = new StringBuffer();
		sqlQuery.append("select distinct CUSTOMENTITYENTRY.* from CUSTOMENTITYENTRY ");
		sqlQuery.append("where CUSTOMENTITYENTRY.customEntityId = " + customEntityId + " and ");
		sqlQuery.append("(");
		sqlQuery.append(createStatementWithExpressionConverted(expression, taskExecutionManager));
		sqlQuery.append(")");

		return retrieve(sqlQuery.toString(), new String[0]);
	}
	
	public DataResult<CustomEntityEntry> retrieveByCustomEntityIdAndAlternativeIdentifier(long customEntityId, String alternativeIdentifier) {
		return retrieve(new Criteria("customEntityId", customEntityId).and("alternativeId", alternativeIdentifier));
	}

	/**
	 * Looks up the InternalValue field of entries whose externalField equals externalValue. Either
	 * field may be the alternativeId or description column, or a custom field id. A null
	 * externalValue is compared as the empty string.
	 */
	public List<String> retrieveByCustomEntityIdAndValueOfField(String InternalValue, String customEntityId,String externalField,
			String externalValue) {
		StringBuilder sql = new StringBuilder();
		List<String> values = new ArrayList<String>();
		if (externalValue == null){
			externalValue = "";
		}
		// When the wanted field is a column, matching entries are fetched through Criteria. A
		// custom-field filter uses a scalar subquery on that entry's value row, and only the first
		// entry's column is returned, so the list holds at most one value.
		if (isAlternativeIdOrDescription(InternalValue)) {
			DataResult<CustomEntityEntry> result;
			if(externalField.equals("description") || externalField.equals("alternativeId")){
				result = retrieve(new Criteria("customEntityId", customEntityId).and(externalField, externalValue));
			}else{
				result = retrieve(new Criteria("customEntityId", customEntityId).and(
						"(select externalValue from CustomFieldValue where entityId = CustomEntityEntry.id and customFieldId = "+externalField+") = '"+externalValue.replace("'", "''")+"'"));
			}
			if(result.getQueryResult().isEmpty()){
				return new ArrayList<String>(0);
			}else{
				List<String> valuesResult = new ArrayList<String>(1);
				if(InternalValue.equals("alternativeId")){
					valuesResult.add(result.getQueryResult().get(0).getAlternativeId());
				 }else{
					 valuesResult.add(result.getQueryResult().get(0).getDescription());
				 }
				return valuesResult;
			}
		}
		
		// Otherwise the wanted field is a custom field read through alias cfv2. A custom-field
		// filter adds a second inner join, cfv, that must carry the given value; a column filter
		// goes into the WHERE clause instead. Example: internal 12, filter description = X, entity
		// 3 gives "... inner join CustomFieldValue cfv2 on cee.id = cfv2.entityId and
		// cfv2.customFieldId = 12 where cee.customEntityId = 3 and description = 'X'".
		if (!isAlternativeIdOrDescription(externalField)) {
			sql.append("select cfv2.externalValue from CustomEntityEntry cee ");
			sql.append("inner join CustomFieldValue cfv ");
			sql.append("on cee.id = cfv.entityId ");
			sql.append("and cfv.customFieldId = " + externalField + " ");
			sql.append("and cfv.externalValue = '" + externalValue.replace("'", "''") + "' ");
		} else {
			sql.append("select cfv2.externalValue from CustomEntityEntry cee ");
		}
		sql.append("inner join CustomFieldValue cfv2 ");
		sql.append("on cee.id = cfv2.entityId ");
		sql.append("and cfv2.customFieldId = " + InternalValue + " ");
		sql.append("where cee.customEntityId = " + customEntityId);
		if (isAlternativeIdOrDescription(externalField)) {
			sql.append(" and " + externalField + " = '"+externalValue.replace("'", "''")+"'");
		}
		Cursor cursor = this.getCursorFromSQL(sql.toString());
		// A null cursor or an empty result yields an empty list, and the finally block closes the
		// cursor on every return from the try.
		if(cursor != null){
			try{
				int qtd = cursor.getCount();
				if (cursor.getCount() > 0) {
					values = new ArrayList<String>(qtd);
					cursor.moveToFirst();
					do {
						values.add(cursor.getString(0));
					} while (cursor.moveToNext());
					return values;
				} else {
					return new ArrayList<String>(0);
				}
			}finally{
				this.closeCursor(cursor);
			}
		}
		return new ArrayList<String>(0);
	}

	public DataResult<CustomEntityEntry> retrieveByIds(List<Long> ids) {
		return retrieve(new Criteria("id", "IN", ids));
	}
	
	/**
	 * Runs in two passes because SQL needs the joins before WHERE. Custom-field criteria are
	 * appended as inner joins while the map is walked, and the rest are collected and appended as
	 * " and " conditions after the customEntityId filter.
	 */
	public DataResult<CustomEntityEntry> retrieveByRetroalimentationCriterias(long customEntityId,
			HashMap<RetroalimentationCriteria, FieldHistorical> fieldHistoriesByRetroalimentationCriteria) {

		StringBuilder sqlStatement = new StringBuilder();
		
		sqlStatement.append("select CUSTOMENTITYENTRY.* from CUSTOMENTITYENTRY ");

		HashMap<RetroalimentationCriteria, FieldHistorical> propertyCriterias = new HashMap<RetroalimentationCriteria, FieldHistorical>();
		// The counter advances for every criterion, property ones included, so aliases may skip
		// numbers; only their uniqueness matters.
		int counter = 0;
		for (RetroalimentationCriteria criteria : fieldHistoriesByRetroalimentationCriteria.keySet()) {
			counter++;
			FieldHistorical historical = fieldHistoriesByRetroalimentationCriteria.get(criteria);

			if (criteria.isCustomFieldFieldType()) {
				addRetroalimentationCustomFieldValueInnerJoinSqlStatement(sqlStatement, criteria, historical,counter);
			} else {
				propertyCriterias.put(criteria, historical);
			}
		}

		sqlStatement.append("where CUSTOMENTITYENTRY.customEntityId = " + customEntityId);
		
		if(propertyCriterias.size() > 0){
			for (RetroalimentationCriteria criteria : propertyCriterias.keySet()) {
				sqlStatement.append(" and ");
				FieldHistorical historical = fieldHistoriesByRetroalimentationCriteria.get(criteria);
				if(criteria.isPropertyFieldType()){
					addRetroalimentationPropertyValueSqlStatement(sqlStatement, criteria, historical);
				}
			}
		}

		return doQueryBySQL(sqlStatement.toString());
	}

	public DataResult<CustomEntityEntry> retrieveCustomEntityEntryByCustomFieldValue(String customFieldValuesId) {
		return retrieve(new Criteria("id","in",customFieldValuesId));
	}
	
	@Override
	protected Criteria getDefaultCriteriaToCompare(CustomEntityEntry object) {
		return new Criteria("id", object.getId());
	}

	@Override
	protected CustomEntityEntry readFromCursor(Cursor cursor) {
		CustomEntityEntry entry = new CustomEntityEntry();
		entry.setCustomEntityId(cursor.getLong(cursor.getColumnIndex("customEntityId")));
		entry.setId(cursor.getLong(cursor.getColumnIndex("id")));
		entry.setDescription(cursor.getString(cursor.getColumnIndex("description")));
		entry.setAlternativeId(cursor.getString(cursor.getColumnIndex("alternativeId")));
		return entry;
	}

	@Override
	protected void setContentValuesToCreateOrUpdate(CustomEntityEntry object, ContentValues contentValues) {
		contentValues.put("customEntityId", object.getCustomEntityId());
		contentValues.put("id", object.getId());
		contentValues.put("description", object.getDescription());
		contentValues.put("alternativeId", object.getAlternativeId());
	}

}
