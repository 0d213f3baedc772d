/*
 * Holds the search settings of a section, plus constants for the record ids "description" and
 * "alternativeId".
 */
package com.cyvavik.umovandroid.model

class SearchItemsSettings : BaseEntity() {
    var sectionId: Long = 0
    var toConsult: Boolean = false
    var isCustomField: Boolean = false
    var recordId: String = ""

    companion object{
        /**
         * These strings equal the identifiers of DESCRIPTION and ALTERNATIVEID in
         * ItemOperandFieldType.
         */
        private val descriptionRecordId = "description"
        private val alternativeIdRecordId = "alternativeId"

        val DESCRIPTION_RECORD_ID = descriptionRecordId
        val ALTERNATIVE_ID_RECORD_ID = alternativeIdRecordId
    }
}
