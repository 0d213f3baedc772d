/*
 * Wraps ValueExpressionDAO for value expressions, passing deletes by activity, field or section
 * and existence checks straight through. The only logic of its own is the linear-distance check,
 * built on the per-activity expression count.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.dao.ValueExpressionDAO;
import com.cyvavik.umovandroid.lib.vo.ValueExpressionVO;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.Section;

public class ValueExpressionService extends CrudService<ValueExpressionVO> {

	private ValueExpressionDAO valueExpressionDAO;
	
	public ValueExpressionService(Context context) {
		super(new ValueExpressionDAO(context));
		// Casts the DAO handed to super to reach its value-expression-specific queries.
		valueExpressionDAO = (ValueExpressionDAO) getDAO();
	}

	public int countValueExpressionsFromActivity(long activityId, String expression) {
		return valueExpressionDAO.countValueExpressionsFromActivity(activityId, expression);
	}

	public DataResult<ValueExpressionVO> deleteByActivityId(long activityId) {
		return valueExpressionDAO.deleteByActivityId(activityId);
	}

	public DataResult<ValueExpressionVO> deleteByFieldId(long fieldId) {
		return valueExpressionDAO.deleteByFieldId(fieldId);
	}

	public DataResult<ValueExpressionVO> deleteBySectionId(long sectionId) {
		return valueExpressionDAO.deleteBySectionId(sectionId);
	}

	public boolean existsLinearDistanceValueExpression(long activityId) {
		// Counts the activity's value expressions matching the literal "$M{LINEAR_DISTANCE}"
		// token. Any count above zero means one exists.
		int valueExpressionsFromActivity = countValueExpressionsFromActivity(activityId, "$M{LINEAR_DISTANCE}");
		return valueExpressionsFromActivity > 0;
	}

	public boolean thereIsValueExpressionByField(long fieldId) {
		return valueExpressionDAO.thereIsValueExpressionByField(fieldId);
	}

	public boolean thereIsValueExpressionsForActivityTask(long activityTaskId) {
		return valueExpressionDAO.thereIsValueExpressionsForActivityTask(activityTaskId);
	}

	public boolean thereIsValueExpressionsForSection(Section section) {
		return valueExpressionDAO.thereIsValueExpressionsForSection(section);
	}
}
