/*
 * Wraps ValidationExpressionDAO for validation expressions: it deletes them by activity, field or
 * section and checks whether any exist. Two methods parse expressions to find what they reference.
 * Each expression becomes an ExpressionTree, its operand nodes are taken, and OperandParser turns
 * each node's token into an Operand that is then checked.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.dao.ValidationExpressionDAO;
import com.cyvavik.umovandroid.lib.expressions.operand.Operand;
import com.cyvavik.umovandroid.lib.expressions.operand.OperandParser;
import com.cyvavik.umovandroid.lib.expressions.operand.item.ItemOperand;
import com.cyvavik.umovandroid.lib.expressions.operand.item.ItemOperandFieldType;
import com.cyvavik.umovandroid.lib.expressions.tree.ExpressionTree;
import com.cyvavik.umovandroid.lib.expressions.tree.ExpressionTreeNode;
import com.cyvavik.umovandroid.lib.vo.ValidationExpressionVO;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.model.Section;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ValidationExpressionService extends CrudService<ValidationExpressionVO> {

	private ValidationExpressionDAO validationExpressionDAO;
	
	public ValidationExpressionService(Context context) {
		super(new ValidationExpressionDAO(context));
		// Casts the DAO handed to super, so this class can reach the DAO's own query methods.
		validationExpressionDAO = (ValidationExpressionDAO) getDAO();
	}
	
	public DataResult<ValidationExpressionVO> deleteByActivityId(long activityId) {
		return validationExpressionDAO.deleteByActivityId(activityId);
	}	
	
	public DataResult<ValidationExpressionVO> deleteByFieldId(long fieldId) {
		return validationExpressionDAO.deleteByFieldId(fieldId);
	}	
	
	public DataResult<ValidationExpressionVO> deleteBySectionId(long sectionId) {
		return validationExpressionDAO.deleteBySectionId(sectionId);
	}
	
	public void deleteDuplicatedExpressionsForMomentBeforeShowField(List<ValidationExpressionVO> expressions){
		validationExpressionDAO.deleteDuplicatedExpressionsForMomentBeforeShowField(expressions);
	}

	/**
	 * Only fields of type "L" are checked, and only the first matching expression is parsed.
	 * Returns true at the first operand whose referenced field ids, nested operands included,
	 * contain fieldId.
	 */
	public boolean doesFieldFilterListContentByOtherField(Field field, long fieldId, TaskExecutionManager taskExecutionManager) {
		if (field.getFieldType().equals("L")){
			List<ValidationExpressionVO> expressions = validationExpressionDAO.retrieveExpressionsThatFilterListContentOfFieldId(field.getId()).getQueryResult();
			if (expressions.size() > 0){
				ValidationExpressionVO expression = expressions.get(0);
				ExpressionTree tree = new ExpressionTree(expression);
				List<ExpressionTreeNode> allOperandNodes = tree.getAllOperandNodes();
				// This parser receives the task execution manager, unlike the one in
				// getItemFieldsUsedByValidationExpressions.
				OperandParser parser = new OperandParser(getContext(), taskExecutionManager);
				for (ExpressionTreeNode node : allOperandNodes){
					Operand operand = parser.parseOperand(node.getToken(), expression);
					List<Long> referencedFieldIds = operand.getReferencedFieldIdsIncludingNestedOperands();
					if (referencedFieldIds != null && referencedFieldIds.contains(fieldId)){
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Collects the distinct item field types used by ItemOperand operands across all given
	 * expressions. Other operand kinds are ignored. The parser is built with a null manager.
	 */
	public Set<ItemOperandFieldType> getItemFieldsUsedByValidationExpressions(List<ValidationExpressionVO> validationExpressions) {
		Set<ItemOperandFieldType> itemFields = new HashSet<ItemOperandFieldType>();
		OperandParser parser = new OperandParser(getContext(), null);
		for (ValidationExpressionVO ve : validationExpressions){
			ExpressionTree tree = new ExpressionTree(ve);
			List<ExpressionTreeNode> allOperandNodes = tree.getAllOperandNodes();
			for (ExpressionTreeNode node : allOperandNodes){
				Operand operand = parser.parseOperand(node.getToken(), ve);
				if (operand instanceof ItemOperand){
					itemFields.add(((ItemOperand) operand).getItemField().getType());
				}
			}
		}
		return itemFields;
	}

	public DataResult<ValidationExpressionVO> retrieveExpressionsThatHideItemsOfSection(long sectionId) {
		// Runs the query with the last argument 2 first, and repeats it with 8 only when that
		// returns no rows. The two results are never merged.
		DataResult<ValidationExpressionVO> dataResult = validationExpressionDAO.retrieve(2, sectionId, 3, 2);
		if (dataResult.getQueryResult().isEmpty()) {
			dataResult = validationExpressionDAO.retrieve(2, sectionId, 3, 8);
		}
		return dataResult;
	}

	public DataResult<ValidationExpressionVO> retrieveExpressionsToFilterByFieldId(long fieldId) {
		return validationExpressionDAO.retrieveExpressionsToFilterByFieldId(fieldId);
	}
    
	public List<ValidationExpressionVO> retrieveShouldFinalizeTaskOrActivityTaskExpressionByObjectId(long objectId) {
		return validationExpressionDAO.retrieveShouldFinalizeTaskOrActivityTaskExpressionByObjectId(objectId).getQueryResult();
	}

	public boolean thereAreValidationExpressionForField(long fieldId) {
		return validationExpressionDAO.thereAreValidationExpressionForField(fieldId);
	}

	public boolean thereAreValidationExpressionsThatHideItemsForSection(Section section) {
		// Counts both argument sets used by retrieveExpressionsThatHideItemsOfSection, and returns
		// true if either has records.
		long count1 = validationExpressionDAO.getRecordsCount(2, section.getId(), 3, 2);
		long count2 = validationExpressionDAO.getRecordsCount(2, section.getId(), 3, 8);
		return count1 > 0 || count2 > 0;
	}

	public boolean thereIsValidationExpressionByField(long fieldId) {
		return validationExpressionDAO.thereIsValidationExpressionByField(fieldId);
	}
}
