package com.cyvavik.umovandroid.type

/**
 * Expression Data Type
 **/
enum class ExpressionToSqlDynamicDataType {

    /**
     * Kinds of dynamic data an expression can be turned into SQL against.
     */
    ITEM,
    CUSTOMENTITY,

}
