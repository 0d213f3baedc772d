/*
 * Maps rows of the VALUEEXPRESSION table to ValueExpressionVO objects and back, and adds lookups,
 * counts and deletes keyed either by fieldId or by an objectType/objectId pair. readFromCursor and
 * setContentValuesToCreateOrUpdate must use the same column set, since the first reads what the
 * second writes. The inherited retrieve, delete and getRecordsCount methods run the Criteria built
 * here. countValueExpressionsFromActivity is the only method that reaches other tables, through
 * raw SQL joins.
 */
package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.lib.vo.ValueExpressionVO;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.Section;

public class ValueExpressionDAO extends DAO<ValueExpressionVO> {

	public ValueExpressionDAO(Context context) {
		super("VALUEEXPRESSION", context);
	}

	/**
	 * Counts the value expressions of an activity whose expression is the given formula
	 */
	public int countValueExpressionsFromActivity(long activityId, String formulaName) {
		int valueExpressionCounter = 0;
		// The count walks ACTIVITYTASK to SECTION to FIELD to VALUEEXPRESSION, so it finds
		// expressions by their fieldId, not by objectType/objectId. The formula is bound as a
		// parameter. Because String.valueOf is applied to it, a null formulaName is matched as the
		// literal text "null".
		SQLiteDatabase sqLiteDatabase = getDataBaseManager().getSqLiteDatabase();
		
		String activityIdAsText = String.valueOf(activityId);
		Cursor valueExpressionCountCursor = sqLiteDatabase.rawQuery(""
				+ " select count(*) expressions"
				+ " from ACTIVITYTASK a"
				+ " inner join SECTION s"
				+ "      on s.activityId = a.id"
				+ " inner join FIELD f"
				+ "      on f.sectionId = s.id"
				+ " inner join VALUEEXPRESSION v"
				+ "      on v.fieldId = f.id"
				+ " where v.expression = ?"
				+ " and a.id = " + activityIdAsText,
				new String[] { String.valueOf(formulaName) });

		// A count(*) query with no GROUP BY always returns exactly one row, so moveToFirst
		// succeeds and column 0 holds the count, which is 0 when nothing matches.
		valueExpressionCountCursor.moveToFirst();
		valueExpressionCounter = valueExpressionCountCursor.getInt(0);
		valueExpressionCountCursor.close();		
		
		return valueExpressionCounter;
	}

	/**
	 * objectType 1 is paired with an activity id, the same code that
	 * thereIsValueExpressionsForActivityTask checks. The section and field deletes below use 2 and
	 * 3, so these three codes must stay in step with the existence checks.
	 */
	public DataResult<ValueExpressionVO> deleteByActivityId(long activityId) {
		Criteria criteria = new Criteria("objectType", 1).and("objectId", activityId);
		return this.delete(criteria);
	}

	public DataResult<ValueExpressionVO> deleteByFieldId(long fieldId) {
		Criteria criteria = new Criteria("objectType", 3).and("objectId", fieldId);
		return this.delete(criteria);
	}

	public DataResult<ValueExpressionVO> deleteBySectionId(long sectionId) {
		Criteria criteria = new Criteria("objectType", 2).and("objectId", sectionId);
		return this.delete(criteria);
	}

	/**
	 * Names ordination as the column to order VALUEEXPRESSION rows by.
	 */
	@Override
	protected String[] getOrderByCollumnNames() {
		return new String[] { "ordination" };
	}

	/**
	 * Matches on the fieldId column rather than on objectType 3, and loads every matching row just
	 * to test whether the list is empty.
	 */
	public boolean thereIsValueExpressionByField(long fieldId) {
		Criteria criteria = new Criteria("fieldId", fieldId);
		
		DataResult<ValueExpressionVO> findValueExpressions = this.retrieve(criteria);

		boolean thereIsValueExpressions = !findValueExpressions.getQueryResult().isEmpty();
		
		return thereIsValueExpressions;
	}

	public boolean thereIsValueExpressionsForActivityTask(long activityTaskId) {
		Criteria criteria = new Criteria("objectType", 1).and("objectId", activityTaskId);
		return getRecordsCount(criteria) > 0;
	}

	public boolean thereIsValueExpressionsForSection(Section section) {
		Criteria criteria = new Criteria("objectType", 2).and("objectId", section.getId());
		return getRecordsCount(criteria) > 0;
	}	
	
	/**
	 * Returns a criteria with no conditions, unlike the other DAOs here, which match on their key
	 * columns.
	 */
	@Override
	protected Criteria getDefaultCriteriaToCompare(ValueExpressionVO valueExpressionVO) {
		return new Criteria();
	}

	@Override
	protected ValueExpressionVO readFromCursor(Cursor cursor) {
		ValueExpressionVO valueExpressionVO = new ValueExpressionVO();
		valueExpressionVO.setObjectType(cursor.getInt(cursor.getColumnIndex("objectType")));
		valueExpressionVO.setObjectId(cursor.getLong(cursor.getColumnIndex("objectId")));
		valueExpressionVO.setMoment(cursor.getInt(cursor.getColumnIndex("moment")));
		valueExpressionVO.setFieldId(cursor.getLong(cursor.getColumnIndex("fieldId")));
		valueExpressionVO.setExpression(cursor.getString(cursor.getColumnIndex("expression")));
		// The flag is stored as an integer, so only 1 reads as true and any other value, including
		// 0, reads as false.
		valueExpressionVO.setConvertEmptyValuesToZero(cursor.getInt(cursor.getColumnIndex("convertEmptyValuesToZero")) == 1);
		valueExpressionVO.setOrdination(cursor.getInt(cursor.getColumnIndex("ordination")));

		// The separator is not a column. Every object read from the table gets "~", whatever was
		// set before it was saved.
		valueExpressionVO.setExpressionSeparatorToken("~");

		return valueExpressionVO;
	}

	@Override
	protected void setContentValuesToCreateOrUpdate(ValueExpressionVO valueExpressionVO, ContentValues contentValues) {
		contentValues.put("objectType", valueExpressionVO.getObjectType());
		contentValues.put("objectId", valueExpressionVO.getObjectId());
		contentValues.put("moment", valueExpressionVO.getMoment());
		contentValues.put("fieldId", valueExpressionVO.getFieldId());
		contentValues.put("expression", valueExpressionVO.getExpression());
		// The Boolean is written through ContentValues, which SQLite stores as 1 or 0, matching
		// the == 1 test in readFromCursor.
		contentValues.put("convertEmptyValuesToZero", valueExpressionVO.mustConvertEmptyValuesToZero());
		contentValues.put("ordination", valueExpressionVO.getOrdination());
	}

}
