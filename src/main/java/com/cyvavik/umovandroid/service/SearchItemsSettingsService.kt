/*
 * Creates, queries and deletes the search criteria stored for a section, handing storage to
 * SearchItemsSettingsDAO through CrudService. createSearchItemsSettingsBySection chooses which
 * criteria a section gets from its itemSearchMode, and every row made here has toConsult set to
 * true. Creation only adds rows; deleteBySection is what clears a section's rows.
 */
package com.cyvavik.umovandroid.service

import android.content.Context
import com.cyvavik.umovandroid.dao.SearchItemsSettingsDAO
import com.cyvavik.umovandroid.model.SearchItemsSettings
import com.cyvavik.umovandroid.model.Section

class SearchItemsSettingsService(private val currentContext: Context): CrudService<SearchItemsSettings>(SearchItemsSettingsDAO(currentContext)) {

    private val customFieldService = CustomFieldService(currentContext)

    fun createAlternativeIdSearchItemsSettingsBySection(sectionId:Long){
        create(mountSearchItemsSettingsModel(SearchItemsSettings.ALTERNATIVE_ID_RECORD_ID, sectionId, false, true))
    }

    fun createDescriptionSearchItemsSettingsBySection(sectionId:Long){
        create(mountSearchItemsSettingsModel(SearchItemsSettings.DESCRIPTION_RECORD_ID, sectionId, false, true))
    }

    /**
     * Adds two rows: alternative id first, then description.
     */
    fun createSearchItemsSettingsAlternativeIdAndDescriptionBySection(sectionId:Long){
        createAlternativeIdSearchItemsSettingsBySection(sectionId)
        createDescriptionSearchItemsSettingsBySection(sectionId)
    }

    fun createSearchItemsSettingsBySection(section: Section){
        // Modes 0 and 1 add one custom-field row per item custom field allowed to view, plus
        // alternative id and description rows. Modes 2 and 3 add only the alternative id row, mode
        // 4 only the description row, and any other mode adds nothing.
        when(section.itemSearchMode){
            0, 1 -> {
                customFieldService.retrieveByEntityTypeItemAndAlowedToViewTrue().forEach {
                    // Custom-field rows use the field's central id as recordId and are flagged
                    // isCustomField, unlike the fixed rows built from the SearchItemsSettings
                    // constants.
                    create(mountSearchItemsSettingsModel(it.centralId.toString(), section.id, true, true))
                }
                createSearchItemsSettingsAlternativeIdAndDescriptionBySection(section.id)
            }
            2, 3 ->{
                createAlternativeIdSearchItemsSettingsBySection(section.id)
            }
            4 ->{
                createDescriptionSearchItemsSettingsBySection(section.id)
            }
        }
    }

    fun deleteBySection(sectionId: Long) {
        (getDAO() as SearchItemsSettingsDAO).deleteBySection(sectionId)
    }

    fun existsAtLeastOneCriteriaForConsult(sectionId: Long): Boolean{
        return (getDAO() as SearchItemsSettingsDAO).existsAtLeastOneCriteriaForConsult(sectionId)
    }

    fun existsSearchItemsSettingsBySectionId(sectionId: Long): Boolean{
        return (getDAO() as SearchItemsSettingsDAO).existsSearchItemsSettingsBySectionId(sectionId)
    }

    fun getCriterionsBySectionIdAndToConsultTrue(sectionId: Long): List<SearchItemsSettings>{
        return (getDAO() as SearchItemsSettingsDAO).getCriterionsBySectionIdAndToConsultTrue(sectionId).queryResult
    }

    /**
     * Builds the model without saving it; callers pass the result to create.
     */
    fun mountSearchItemsSettingsModel(recordId: String, sectionId:Long, customField:Boolean, toConsult: Boolean): SearchItemsSettings {
        val searchItemsSettings = SearchItemsSettings()

        searchItemsSettings.recordId = recordId
        searchItemsSettings.sectionId = sectionId
        searchItemsSettings.isCustomField = customField
        searchItemsSettings.toConsult = toConsult

        return searchItemsSettings
    }

    fun retrieveBySectionId(sectionId:Long): List<SearchItemsSettings> {
        return (getDAO() as SearchItemsSettingsDAO).retrieveBySectionId(sectionId).queryResult
    }
}
