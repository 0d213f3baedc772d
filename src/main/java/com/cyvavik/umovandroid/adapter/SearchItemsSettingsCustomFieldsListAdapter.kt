/*
 * Binds one checkbox per custom field, labelled with its description, to a SearchItemsSettings
 * entry whose recordId equals the field's centralId as a string. The entry comes from the stored
 * list passed in or, when none matches, from entries this adapter creates and caches. Ticking or
 * unticking a box writes toConsult on that entry and adds it to
 * ActionShowSearchItemsSettings.searchItemsSettingsToUpdate, so stored list entries are changed in
 * place.
 */
package com.cyvavik.umovandroid.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import androidx.recyclerview.widget.RecyclerView
import com.cyvavik.gda.R
import com.cyvavik.umovandroid.action.ActionShowSearchItemsSettings
import com.cyvavik.umovandroid.lib.vo.CustomField
import com.cyvavik.umovandroid.manager.TaskExecutionManager
import com.cyvavik.umovandroid.model.SearchItemsSettings

class SearchItemsSettingsCustomFieldsListAdapter(
    private val activity: Activity,
    private val customFields: List<CustomField>,
    private val searchItemsSetttingsBySectionId: List<SearchItemsSettings>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Created entries keyed by centralId string; reusing them on rebind keeps a toggled state when
     * a row scrolls away and back. They last as long as the adapter.
     */
    private val createdSearchItemsSettings = HashMap<String, SearchItemsSettings>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.layout_checkboxes_from_customfields, parent, false)
        return SearchItemsSettingsCustomFieldsListAdapter.ViewHolderCustomFields(v)
    }

    override fun getItemCount(): Int = customFields.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val customField = customFields[position]
        val viewHolder = holder as ViewHolderCustomFields

        var searchItemsSettings = getElementToSearchItemsSettingsByRecordId(customField.centralId.toString())

        viewHolder.checkBox.text = customField.description
        if(searchItemsSettings == null)
            // Fields without a stored entry get one unchecked entry, kept for later binds; it only
            // reaches the pending update set once the user toggles it.
            searchItemsSettings = createdSearchItemsSettings.getOrPut(customField.centralId.toString()) { createSearchItemsSettings(customField.centralId.toString()) }

        // A recycled holder still carries the previous item's listener
        viewHolder.checkBox.setOnCheckedChangeListener(null)
        // Stored entries need a non-null toConsult or this throws; created entries start at false.
        viewHolder.checkBox.isChecked = searchItemsSettings.toConsult!!
        viewHolder.checkBox.setOnCheckedChangeListener(CheckedChangeListener(searchItemsSettings))
    }

    private fun createSearchItemsSettings(recordId: String): SearchItemsSettings {
        val newSearchItemsSettings = SearchItemsSettings()
        newSearchItemsSettings.recordId = recordId
        newSearchItemsSettings.toConsult = false
        newSearchItemsSettings.isCustomField = true
        // The section id is taken from whatever section TaskExecutionManager reports as current
        // when the row is first bound.
        newSearchItemsSettings.sectionId = TaskExecutionManager.getInstance().getCurrentSection().id
        return newSearchItemsSettings
    }

    /**
     * Linear scan of the stored list; with duplicate recordIds the first one wins, and no match
     * returns null.
     */
    fun getElementToSearchItemsSettingsByRecordId(recordId: String): SearchItemsSettings? {
        for (searchItemsSettings in searchItemsSetttingsBySectionId) {
            if (searchItemsSettings.recordId == recordId)
                return searchItemsSettings
        }
        return null
    }

    /**
     * Holds the entry bound to one row; each toggle adds that entry to the shared update
     * collection again.
     */
    private class CheckedChangeListener(private val searchItemsSettings: SearchItemsSettings) : CompoundButton.OnCheckedChangeListener {

        override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
            searchItemsSettings.toConsult = isChecked
            ActionShowSearchItemsSettings.searchItemsSettingsToUpdate.add(searchItemsSettings)
        }
    }

    class ViewHolderCustomFields(view: View) : RecyclerView.ViewHolder(view) {
        val checkBox: CheckBox = itemView.findViewById<View>(R.id.checkBoxCustomField) as CheckBox
    }

}
