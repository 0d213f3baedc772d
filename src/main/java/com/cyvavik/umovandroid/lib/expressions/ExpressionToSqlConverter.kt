package com.cyvavik.umovandroid.lib.expressions

import android.content.Context

import com.cyvavik.umovandroid.dao.customcriteria.SqlStatement
import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue
import com.cyvavik.umovandroid.lib.expressions.operand.Operand
import com.cyvavik.umovandroid.lib.expressions.operand.OperandParser
import com.cyvavik.umovandroid.lib.expressions.operand.customEntity.CustomEntityOperand
import com.cyvavik.umovandroid.lib.expressions.operand.item.ItemOperand
import com.cyvavik.umovandroid.lib.expressions.tree.ExpressionTree
import com.cyvavik.umovandroid.lib.expressions.tree.ExpressionTreeNode
import com.cyvavik.umovandroid.lib.vo.SimpleModel
import com.cyvavik.umovandroid.lib.vo.ValidationExpressionVO
import com.cyvavik.umovandroid.manager.TaskExecutionManager
import com.cyvavik.umovandroid.service.CustomFieldService
import com.cyvavik.umovandroid.type.ExpressionToSqlDynamicDataType
import com.cyvavik.umovandroid.type.OperatorEnumType
import com.cyvavik.umovandroid.util.SqlTextFormatter

class ExpressionToSqlConverter(private val context: Context, private val taskExecutionManager: TaskExecutionManager?) {
    private val operandParser: OperandParser = OperandParser(context, taskExecutionManager)

    /**
     * @return true if all validation's operators can be converted to a valid SQL operator.
     */
    fun areAllOperatorsConvertibleToSQL(validationExpression: ValidationExpressionVO): Boolean {
        val operatorNodes = ExpressionTree(validationExpression).allOperatorNodes

        return operatorNodes.all {
            it.token.isNotBlank() && convertOperatorToSQLOperator(it.token, validationExpression.isPositiveSentence).isNotBlank()
        }
    }

    /**
     * Determines if our validation expression has structure and operands that can be converted into SQL
     */
    fun canConvertExpressionToSQLWhereClause(validationExpression: ValidationExpressionVO, dynamicDataType: ExpressionToSqlDynamicDataType): Boolean {
        val expressionHasNestedDynamicOperands = expressionContainsNestedOperandOfDynamicDataType(validationExpression, dynamicDataType)
        val areAllDynamicOperandsConvertible = expressionDynamicOperandsCanBeConverted(validationExpression, dynamicDataType)
        val areAllOperatorsConvertible = areAllOperatorsConvertibleToSQL(validationExpression)
        val hasParentheses = ExpressionTree(validationExpression).hasParentheses()

        // Parentheses and nested dynamic operands are rejected because the converter emits a flat
        // list of clauses joined by logical operators. It has no way to express grouping.
        return !expressionHasNestedDynamicOperands && areAllDynamicOperandsConvertible && areAllOperatorsConvertible && !hasParentheses
    }

    /**
     * Converts validation expression string into an SQL where clause.
     *  @return an ArrayList of SQL clauses. <br></br>
     * Each clause follows the subject-predicate-object form. <br></br>
     * Logical operators between two clauses are added as separate entries.
     */
    fun convertExpressionToSQLWhereClause(validationExpression: ValidationExpressionVO, dynamicDataType: ExpressionToSqlDynamicDataType): ArrayList<String> {
        val sqlClauses = arrayListOf<String>()
        val tree = ExpressionTree(validationExpression)
        val treeIterator = tree.createIterator()

        // After this call the iterator sits on the first operand node of the top-level sequence.
        treeIterator.goDown() // navigate to first token

        var isFirstNode = true
        while (treeIterator.get() != null) {
            var leftOperandNode: ExpressionTreeNode? = null
            if (!isFirstNode) {
                leftOperandNode = treeIterator.get() // leftOperandNode is an internal node (operator) and represents an operator that needs to be placed between two triplets
                treeIterator.goToNextSibling()
            }

            // Each chunk starts at an operand node: the first one right after goDown, later ones
            // after the logical operator is skipped. The chunk is then read as operand, operator,
            // operand through two nextSibling calls.
            val operatorNode = treeIterator.get()!!
            var operand1 = operatorNode.token
            // nextSibling() is assumed to move the iterator, because the second call returns the
            // token after the operator. A chunk with fewer than three nodes throws here, so
            // callers check canConvertExpressionToSQLWhereClause first.
            val operator = treeIterator.nextSibling()!!.token
            var operand2 = treeIterator.nextSibling()!!.token

            // This is null for the first chunk. Later chunks emit the converted logical operator
            // as its own list entry, ahead of that chunk's clause.
            val logicalOperator = leftOperandNode?.token?.let { convertOperatorToSQLOperator(it, validationExpression.isPositiveSentence) }
            val sqlOperator = convertOperatorToSQLOperator(operator, validationExpression.isPositiveSentence)

            // Inverts first and second operand when the operator is "in" and the second operand is dynamic
            if (shouldInvertOperandWhenOperatorContainsAndSecondOperandIsDynamic(sqlOperator, operand2, validationExpression, dynamicDataType)) {
                val auxString = operand1
                operand1 = operand2
                operand2 = auxString
            }

            val sqlStatement1 = convertOperandToSQL(operand1, true, sqlOperator, validationExpression, dynamicDataType, false)
            // The second operand reuses the first operand's custom-entity flag. When the left side
            // is a custom field tied to a custom entity, the right-side value is rendered by
            // objectId rather than by its internal value.
            val sqlStatement2 = convertOperandToSQL(operand2, false, sqlOperator, validationExpression, dynamicDataType, sqlStatement1.isFromCustomFieldFromCustomEntity)

            // add a logical operator if necessary
            if (logicalOperator != null) {
                val logicalOperatorSqlClause = " $logicalOperator "
                sqlClauses.add(logicalOperatorSqlClause)
            }

            val sqlClause = "$sqlStatement1 $sqlOperator $sqlStatement2"
            sqlClauses.add(sqlClause)

            isFirstNode = false
            // The loop ends when no sibling follows the clause. Otherwise the iterator now rests
            // on the logical operator that the next pass reads.
            if (!treeIterator.goToNextSibling()) {
                break
            }
        }

        return sqlClauses
    }

    /**
     * @return a SQL value string based on a ExpressionValue object.
     *
     * @param usedWithSqlOperator some SQL operators need the ExpressionValue to be converted in a different way. Example: "in".
     *
     * @param useSimpleModelObjectId if true, SimpleModel's object ID is used instead of its internal value.
     */
    fun convertExpressionValueToSQLValue(expressionValue: ExpressionValue, usedWithSqlOperator: String, useSimpleModelObjectId: Boolean): String {
        val returnValue: String
        // value has a list of values
        if (usedWithSqlOperator == "in") {
            // Get all value internal values, which are future SQL clause values.
            val internalValues = ArrayList<String>()
            val models = expressionValue.toModelList()
            models.forEach {
                // Models without an internal value are skipped entirely, even when objectId is
                // requested. If every model is skipped, the list inside the parentheses is empty.
                if (it.getInternalValue() != null) {
                    if (useSimpleModelObjectId) {
                        internalValues.add(it.objectId)
                    } else {
                        internalValues.add(it.getInternalValue())
                    }
                }
            }

            returnValue = "(" + SqlTextFormatter.convertArrayToSQLList(internalValues) + ")"
        } else if (expressionValue.hasValueFromCustomEntity()) {
            // Only the first model is used, and toModelList() must hold at least one entry or this
            // indexing throws. The null check on the element still runs, and then leaves
            // internalValue as an empty string.
            val simpleModel = expressionValue.toModelList()[0]

            var internalValue = ""
            simpleModel?.let {
                // An id of 0 is treated as no local id, so the objectId is used instead.
                internalValue = if (it.id == 0L) {
                    it.objectId.toString()
                } else {
                    it.id.toString()
                }
            }

            returnValue = SqlTextFormatter.formatToSql(internalValue)
        } else if (expressionValue.isYearMonthDayValue()) {
            val date = expressionValue.toDate()
            // we'll format date to the default format used by SQL
            returnValue = SqlTextFormatter.formatDateToSql(date)
        } else {
            // use the first model's object ID when requested and available, otherwise the value as text
            returnValue = if (useSimpleModelObjectId) {
                if (expressionValue.toList().isNotEmpty()) {
                    // This assumes the first element of toList() is a SimpleModel, otherwise the
                    // cast throws.
                    SqlTextFormatter.formatToSql((expressionValue.toList()[0] as SimpleModel).objectId)
                } else SqlTextFormatter.formatToSql(expressionValue.toString())
            } else {
                SqlTextFormatter.formatToSql(expressionValue.toString())
            }
        }

        return returnValue
    }

    /**
     * @return a SqlStatement with a string that represents an operand.
     *
     * @param isFirstOperand required for operand that use starts with and ends with operators
     *
     * @param usedWithSQLOperator some SQL operators need the operand to be converted in a different way.
     * @example: "in"  the operand needs to be converted to a list.
     *
     * @param validationExpression only required when the operand is a field from an expression module custom field
     *
     * @param useSimpleModelObjectId if true, SimpleModel's object ID is used instead of its internal value.
     */
    fun convertOperandToSQL(operandAsString: String,
                            isFirstOperand: Boolean,
                            usedWithSQLOperator: String,
                            validationExpression: ValidationExpressionVO,
                            dynamicDataType: ExpressionToSqlDynamicDataType,
                            useSimpleModelObjectId: Boolean): SqlStatement {
        val operandClass = getOperandClassToConvertToDynamicSQL(dynamicDataType)
        val operand = operandParser.parseOperand(operandAsString, validationExpression)

        // An operand that can't be parsed yields an empty SQL text, so the generated clause has a
        // blank side. Validation rejects such operands beforehand.
        if (operand == null) {
            return SqlStatement(false, "", false)
        } else if (operandClass != null && operandClass == operand.javaClass) {
            // The cast only holds for CUSTOMENTITY. If dynamicDataType is ITEM, an ItemOperand
            // passes the class check above and this cast throws.
            val customEntityOperand = operand as CustomEntityOperand

            var isFromCustomFieldFromCustomEntity = false
            if (customEntityOperand.fieldIsCustomField()) {
                val customFieldService = CustomFieldService(context)
                isFromCustomFieldFromCustomEntity = customFieldService.isCustomFieldWithCustomEntityRelationship(customEntityOperand.customFieldId.toLong())
            }

            return SqlStatement(isFromCustomFieldFromCustomEntity, operand.convertToSQLClause(isFirstOperand), false)
        } else {
            val expressionValue = operand.getValue()
            return SqlStatement(false, convertExpressionValueToSQLValue(expressionValue, usedWithSQLOperator, useSimpleModelObjectId), false)
        }
    }

    /**
     * @return ExpressionToSQL operator symbol
     */
    fun convertOperatorToSQLOperator(operator: String, isPositiveSentence: Boolean): String {
        return OperatorEnumType.getOperator(operator).getOperatorSymbolAccordingToPositiveOrNegativeSentence(isPositiveSentence)
    }

    /**
     * @return true if there is a nested operand of type dynamicDataType
     */
    fun expressionContainsNestedOperandOfDynamicDataType(validationExpression: ValidationExpressionVO, dynamicDataType: ExpressionToSqlDynamicDataType): Boolean {
        val nodes = ExpressionTree(validationExpression).allOperandNodes
        val operandClassToConvertToDynamicSQL = getOperandClassToConvertToDynamicSQL(dynamicDataType)

        for (node in nodes) {
            val operand = operandParser.parseOperand(node.token, validationExpression)
            // The check looks one level deep: only the direct nestedOperands of each top-level
            // operand are examined.
            operand?.nestedOperands?.let {
                for (nestedOperand in it) {
                    // When the type has no mapped operand class, nothing is treated as nested
                    // dynamic.
                    if (operandClassToConvertToDynamicSQL != null && nestedOperand.javaClass == operandClassToConvertToDynamicSQL)
                        return true
                }
            }
        }

        return false
    }

    /**
     * @return false if any operand or operator is blank, an operand can't be parsed or a dynamic operand can't be converted into SQL
     */
    fun expressionDynamicOperandsCanBeConverted(validationExpression: ValidationExpressionVO, dynamicDataType: ExpressionToSqlDynamicDataType): Boolean {
        val tree = ExpressionTree(validationExpression)
        val iterator = tree.createIterator()
        val operandClassToConvertToDynamicSQL = getOperandClassToConvertToDynamicSQL(dynamicDataType)
        var isFirstNode = true

        iterator.goDown() // navigate to first token

        // The walk must stay in the same order as convertExpressionToSQLWhereClause, including the
        // operand swap, so that what is validated is exactly what gets converted.
        while (iterator.get() != null) {
            if (!isFirstNode) {
                // This skips the logical operator between clauses. Unlike the converter, this
                // check doesn't convert that logical operator; areAllOperatorsConvertibleToSQL
                // does.
                iterator.goToNextSibling()
            }

            val operatorNode = iterator.get()!!
            var operand1 = operatorNode.token
            val sqlOperator = iterator.nextSibling()!!.token
            var operand2 = iterator.nextSibling()!!.token

            // Blank tokens are rejected before parsing, because the swap check below would
            // force-unwrap a failed parse.
            if (operand1.isBlank() || sqlOperator.isBlank() || operand2.isBlank()) {
                return false
            }

            val convertedSqlOperator = convertOperatorToSQLOperator(sqlOperator, validationExpression.isPositiveSentence)

            // Inverts first and second operand when the operator is "in" and the second operand is dynamic
            if (shouldInvertOperandWhenOperatorContainsAndSecondOperandIsDynamic(convertedSqlOperator, operand2, validationExpression, dynamicDataType)) {
                val auxString = operand1
                operand1 = operand2
                operand2 = auxString
            }

            val firstOperand = operandParser.parseOperand(operand1, validationExpression)
            val secondOperand = operandParser.parseOperand(operand2, validationExpression)

            // A first operand that can't be parsed, or a dynamic one that can't be converted, makes the expression
            // not possible to be converted into SQL
            if (isOperandInvalidToConvertToSQL(firstOperand, operandClassToConvertToDynamicSQL, true)) {
                return false
            }
            // A second operand that can't be parsed, or a dynamic one that can't be converted, makes the expression
            // not possible to be converted into SQL
            if (isOperandInvalidToConvertToSQL(secondOperand, operandClassToConvertToDynamicSQL, false)) {
                return false
            }

            // Returning here means every chunk has passed. The loop's own exit only happens when
            // the iterator starts out empty.
            if (!iterator.goToNextSibling()) {
                return true
            }
            isFirstNode = false
        }

        return true
    }

    /**
     * @return CustomEntityOperand or ItemOperand, depending on our dynamic data type.
     *
     * @return null if our dynamic data type is not yet mapped.
     */
    fun getOperandClassToConvertToDynamicSQL(type: ExpressionToSqlDynamicDataType): Class<Operand>? {
        return when (type) {
            ExpressionToSqlDynamicDataType.ITEM -> ItemOperand::class.java as Class<Operand>
            ExpressionToSqlDynamicDataType.CUSTOMENTITY -> CustomEntityOperand::class.java as Class<Operand>
            else -> null
        }
    }

    /**
     * @return true if operand is null or if it's a dynamic operand that can't be converted into SQL.
     * @return false, otherwise
     */
    fun isOperandInvalidToConvertToSQL(operand: Operand?, operandClassToConvertToDynamicSQL: Class<Operand>?, isFirstOperand: Boolean): Boolean {
        if (operand == null) {
            return true
        } else if (operand.javaClass == operandClassToConvertToDynamicSQL && !operand.canBeConvertedToSQLClause(isFirstOperand)) {
            return true
        }

        return false
    }

    /**
     * @return true if operator is "in" and the second operand is of the dynamic data type's operand class
     */
    fun shouldInvertOperandWhenOperatorContainsAndSecondOperandIsDynamic(operator: String, secondOperandAsString: String, validationExpression: ValidationExpressionVO, type: ExpressionToSqlDynamicDataType): Boolean {
        // Parsing happens even when the operator isn't "in". Under "in", both the unmapped type
        // and an unparsable operand throw because of the force-unwraps.
        val parsedOperand = operandParser.parseOperand(secondOperandAsString, validationExpression)
        if (operator.trim() == "in") {
            val operandClass = getOperandClassToConvertToDynamicSQL(type)!!
            if (operandClass == parsedOperand!!.javaClass) {
                return true
            }
        }

        return false
    }
}
