/*
 * Base for the expression parsers: it holds the Android context and task execution manager that
 * subclasses use to build operand parsers, and it lists the fields an expression reads. To collect
 * field ids, it builds an expression tree, parses every operand node, and merges each operand's
 * referenced ids, nested ones included, into a set.
 */
package com.cyvavik.umovandroid.lib.expressions.parser;

import android.content.Context;

import com.cyvavik.umovandroid.lib.expressions.operand.Operand;
import com.cyvavik.umovandroid.lib.expressions.operand.OperandParser;
import com.cyvavik.umovandroid.lib.expressions.tree.ExpressionTree;
import com.cyvavik.umovandroid.lib.expressions.tree.ExpressionTreeNode;
import com.cyvavik.umovandroid.lib.vo.ExpressionVO;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;

import java.util.HashSet;
import java.util.List;

public class ExpressionParser {

    private Context context;
    private TaskExecutionManager taskExecutionManager;


    public ExpressionParser(Context context, TaskExecutionManager taskExecutionManager) {
        this.context = context;
        this.taskExecutionManager = taskExecutionManager;
    }

    protected Context getContext() {
        return context;
    }

    /**
     * The returned array follows HashSet iteration order, not the order fields appear in the
     * expression, and each id appears once even if several operands reference it.
     */
    public long[] getFieldsIdsOnExpressionOperands(ExpressionVO expressionDescriptionValueVO) {
        HashSet<Long> fields = new HashSet<Long>();
        ExpressionTree expressionTree = new ExpressionTree(expressionDescriptionValueVO);
        List<ExpressionTreeNode> operandNodes = expressionTree.getAllOperandNodes();
        // Index used only when copying the set into the result array below.
        int i=0;
        OperandParser operandParser = new OperandParser(context, taskExecutionManager);
        for (ExpressionTreeNode node : operandNodes) {
            Operand operand = operandParser.parseOperand(node.getToken(), expressionDescriptionValueVO);
            List<Long> operandFieldsIds = operand.getReferencedFieldIdsIncludingNestedOperands();
            // Operands that reference no field may give null or an empty list; both are skipped.
            if (operandFieldsIds != null && !operandFieldsIds.isEmpty()) {
                for (Long fieldId: operandFieldsIds) {
                    fields.add(fieldId);
                }
            }
        }
        long[] result = new long[fields.size()];
        for (long fieldId: fields) {
            result[i++] = fieldId;
        }
        return result;
    }



}
