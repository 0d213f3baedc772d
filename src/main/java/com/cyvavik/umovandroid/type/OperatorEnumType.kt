/*
 * Comparison and logical operators found by their alias. Each holds two SQL-style symbols, chosen
 * by the polarity of the sentence.
 */
package com.cyvavik.umovandroid.type

enum class OperatorEnumType(val operatorType: String, private val negativeSymbol: String, private val positiveSymbol: String) {
    EQUAL("eq", "=", "<>"),
    NOT_EQUAL("neq", "<>", "="),
    GREATER("gr", ">", "<"),
    LESS("le", "<", ">"),
    GREATER_OR_EQUAL("greq", ">=", "<="),
    LESS_OR_EQUAL("leeq", "<=", ">="),
    CONTAINS("contains", "in", "not in"),
    AND("and", "and", "or"),
    OR("or", "or", "and"),
    NOT_OPERATOR("", "", "");

    /**
     * The flag picks the stored field, so EQUAL gives "<>" for true and "=" for false.
     */
    fun getOperatorSymbolAccordingToPositiveOrNegativeSentence(isPositiveSentence : Boolean) : String {
        return if(isPositiveSentence) positiveSymbol else negativeSymbol
    }

    companion object {

        /**
         * Alias matching is exact and case-sensitive, so "EQ" finds nothing. Any unmatched alias
         * returns NOT_OPERATOR.
         */
        fun getOperator(operatorAlias: String): OperatorEnumType {
            OperatorEnumType.values().forEach { operatorEnum ->
                if (operatorAlias == operatorEnum.operatorType)
                    return operatorEnum
            }
            return NOT_OPERATOR
        }
    }

}
