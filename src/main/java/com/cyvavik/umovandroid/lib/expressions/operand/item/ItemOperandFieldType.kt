/*
 * Pairs each item field a formula can reference with its identifier string and the database column
 * read for it. CUSTOMFIELD and UNKNOW both have an empty identifier, so a lookup by identifier
 * alone cannot tell them apart.
 */
package com.cyvavik.umovandroid.lib.expressions.operand.item

enum class ItemOperandFieldType(val identifier: String, val databaseTableColumn: String) {
    CUSTOM_FIELD1("1", "customField1"),
    CUSTOM_FIELD2("2", "customField2"),
    CUSTOM_FIELD3("3", "customField3"),
    CUSTOM_FIELD4("4", "customField4"),
    CUSTOM_FIELD5("5", "customField5"),
    CUSTOM_FIELD6("6", "customField6"),
    CUSTOM_FIELD7("7", "customField7"),
    CUSTOM_FIELD8("8", "customField8"),
    CUSTOM_FIELD9("9", "customField9"),
    CUSTOM_FIELD10("10", "customField10"),
    DESCRIPTION("description", "description"),
    ALTERNATIVEID("alternativeId", "alternativeId"),
    CUSTOMFIELD("", "customFieldsUniqueField"),
    UNKNOW("", ""),
}
