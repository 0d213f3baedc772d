/*
 * Shows a popup where the user chooses which fields are used to search items in the current
 * section, and which additional scan-based search applies, then hands the pending edits to a save
 * action. The constructor loads the stored search settings of the section that is current at that
 * moment. doAction then builds the popup on the UI thread: it clears the shared pending list,
 * wires the checkboxes, the custom-field list and the additional-search picker, and finally shows
 * the dialog. Checkbox changes are only queued in searchItemsSettingsToUpdate. Nothing is
 * persisted until the save button passes that list, the picker's answer and the dialog to
 * ActionSaveSearchItemsSettings.
 */
package com.cyvavik.umovandroid.action

import android.app.Activity
import android.graphics.PorterDuff
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cyvavik.gda.R
import com.cyvavik.umovandroid.adapter.SearchItemsSettingsCustomFieldsListAdapter
import com.cyvavik.umovandroid.component.TTUniqueListNew
import com.cyvavik.umovandroid.lib.theme.CustomTheme
import com.cyvavik.umovandroid.lib.vo.CustomField
import com.cyvavik.umovandroid.lib.vo.SimpleModel
import com.cyvavik.umovandroid.manager.TaskExecutionManager
import com.cyvavik.umovandroid.model.MobileParameters
import com.cyvavik.umovandroid.model.SearchItemsSettings
import com.cyvavik.umovandroid.model.Section
import com.cyvavik.umovandroid.service.CustomFieldService
import com.cyvavik.umovandroid.service.CustomThemeService
import com.cyvavik.umovandroid.service.MobileParametersService
import com.cyvavik.umovandroid.service.SearchItemsSettingsService

class ActionShowSearchItemsSettings(val currentActivity: Activity) : LinkedAction(currentActivity){

    /**
     * Assigned in showSettings. The save button's click listener reads it, and that click can only
     * happen once the dialog is shown, so by then it is set.
     */
    lateinit var dialog: AlertDialog
    /**
     * Created in manageCheckBoxesCustomFields with the same settings list that the checkboxes use.
     */
    lateinit var searchItemsSettingsCustomFieldListAdapter: SearchItemsSettingsCustomFieldsListAdapter
    val customTheme : CustomTheme = CustomThemeService(currentActivity).getCustomTheme()
    val customFieldService: CustomFieldService = CustomFieldService(currentActivity)
    val searchItemsSettingsService: SearchItemsSettingsService = SearchItemsSettingsService(currentActivity)
    /**
     * Filled in the init block from the current section's id.
     * getElementToSearchItemsSettingsByRecordId searches it, and the custom-field adapter receives
     * it.
     */
    var searchItemsSetttingsBySectionId: List<SearchItemsSettings>
    /**
     * additionalSearchTypeByItems from these parameters preselects the additional-search picker.
     */
    var mobileParameters: MobileParameters = MobileParametersService(currentActivity).mobileParameters
    /**
     * Stays null when the section's additionalItemsSearch is not 0. In that case the save action
     * receives an empty string as the additional-search answer.
     */
    var additionalSearch: TTUniqueListNew? = null

    override fun saveStateForRestore(){
    }
    override fun undoAction() {
    }

    init {
        // Kotlin runs this block after the property initializers above, so the services already
        // exist when the list is loaded.
        val section = TaskExecutionManager.getInstance().getCurrentSection()
        searchItemsSetttingsBySectionId = searchItemsSettingsService.retrieveBySectionId(section.id)

    }

    companion object {
        /**
         * Lives in the companion, so it is shared by every instance and survives after the dialog
         * closes. It is cleared each time the popup is opened, so only edits from the current
         * opening are queued for the save.
         */
        val searchItemsSettingsToUpdate = ArrayList<SearchItemsSettings>()
    }

    public override fun doAction(){
        showPopupOfConfiguration()
    }

    private fun showPopupOfConfiguration() {

        //Infla o layout de configuração e monta o popup na thread de UI.
        currentActivity.runOnUiThread(Runnable {

            // Dropping edits left from an earlier opening keeps this save from sending them again.
            searchItemsSettingsToUpdate.clear()

            val inflater: LayoutInflater = currentActivity.getLayoutInflater()
            val view : View = inflater.inflate(R.layout.layout_search_items_settings, null)

            // The title and the input setup run before showSettings. Every view is therefore
            // configured before the dialog is displayed and dialog is assigned.
            setTitle(view)
            manageCheckBoxesIdAlternativeAndDescription(view)
            manageCheckBoxesCustomFields(view)
            manageAdditionalSearchOptions(view)
            manageApplySettingsAdditional(view)

            showSettings(view)

        })

    }

    private fun showSettings(view: View) {
        //cria o builder do dialog que vai aparecer como popup
        val alertDialogBuilder : AlertDialog.Builder = AlertDialog.Builder(currentActivity, R.style.AppCompatAlertDialogStyle)

        //Adiciona o layout ao dialog
        alertDialogBuilder.setView(view)

        //Cria o dialog.
        dialog = alertDialogBuilder.create()

        //Permite que quando o popup seja aberto se clique fora dele o mesmo seja fechado.
        dialog.setCanceledOnTouchOutside(true)

        //Remove o título da janela do popup.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)

        //Apresenta o popup.
        dialog.show()
    }

    /**
     * Tints the rounded-corner background with the theme's primary color. SRC_ATOP keeps the
     * drawable's shape and recolors only its painted pixels. The !! throws if the resource cannot
     * be loaded.
     */
    private fun setPaintedDrawable(button: Button) {

        val buttonDrawable = ResourcesCompat.getDrawable(activity.resources, R.drawable.button_with_round_corners, null)!!
        buttonDrawable.setColorFilter(customTheme.componentsPrimaryColor, PorterDuff.Mode.SRC_ATOP)
        button.setBackgroundDrawable(buttonDrawable)
    }

    private fun manageCheckBoxesIdAlternativeAndDescription(view: View) {
        val idAlternativeCheckBox = view.findViewById<CheckBox>(R.id.idAlternativeCheck)
        val descriptionCheckBox = view.findViewById<CheckBox>(R.id.descriptionCheck)

        val idAlternativeSettings = getElementToSearchItemsSettingsByRecordId(SearchItemsSettings.ALTERNATIVE_ID_RECORD_ID)
        val descriptionSettings = getElementToSearchItemsSettingsByRecordId(SearchItemsSettings.DESCRIPTION_RECORD_ID)

        idAlternativeCheckBox.text = activity.resources.getString(R.string.itemSearchCodeField)
        descriptionCheckBox.text = activity.resources.getString(R.string.description)

        // A record id with no stored setting starts unchecked.
        idAlternativeCheckBox.isChecked = idAlternativeSettings?.toConsult ?: false
        descriptionCheckBox.isChecked = descriptionSettings?.toConsult ?: false

        // Listeners are attached only after isChecked is set, so filling in the initial state does
        // not queue any update.
        onCheckedIdAlternativeOrDescription(idAlternativeCheckBox,idAlternativeSettings)
        onCheckedIdAlternativeOrDescription(descriptionCheckBox,descriptionSettings)

        // Hidden boxes keep their listeners but cannot be toggled, so nothing from them is queued.
        if(mustHideFields()){
            val viewDivision = view.findViewById<View>(R.id.dividerOne)
            viewDivision.visibility = View.GONE
            idAlternativeCheckBox.visibility = View.GONE
            descriptionCheckBox.visibility = View.GONE
        }
    }

    //determina se os campos serão escondidos do usuário ou não, baseado em uma condição sobre o campo ItemSearchMode
    private fun mustHideFields() : Boolean{
        val section = TaskExecutionManager.getInstance().getCurrentSection()
        // For example, itemSearchMode 2, 3 or 4 hides the fields, while 0 or 1 keeps them visible.
        return (section.itemSearchMode == 3 || section.itemSearchMode == 2 || section.itemSearchMode == 4)
    }
    /**
     * Each change appends to the pending list. Toggling a box twice therefore queues the same
     * stored object twice, or two new records when no stored setting existed.
     */
    private fun onCheckedIdAlternativeOrDescription(checkBox : CheckBox, searchItemsSettings : SearchItemsSettings?){

        checkBox.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {

            override fun onCheckedChanged(button: CompoundButton?, isChecked: Boolean) {

                //esse bloco aqui não salva imediatamente ao clicar na view, e sim salva os dados conforme eles forem sendo alterados
                //e mandando todos esses dados de uma vez só para serem salvos no banco.
                if(searchItemsSettings == null) {
                    // The view id tells which fixed record id the new setting gets.
                    when (checkBox.id) {
                        R.id.descriptionCheck -> {
                            searchItemsSettingsToUpdate.add(createSearchItemsSettings(SearchItemsSettings.DESCRIPTION_RECORD_ID, isChecked))
                        }
                        R.id.idAlternativeCheck -> {
                            searchItemsSettingsToUpdate.add(createSearchItemsSettings(SearchItemsSettings.ALTERNATIVE_ID_RECORD_ID, isChecked))
                        }
                    }
                } else {
                    // Changes the object held in searchItemsSetttingsBySectionId in place, so the
                    // loaded list shows the new value even before it is saved.
                    searchItemsSettings.toConsult = isChecked
                    searchItemsSettingsToUpdate.add(searchItemsSettings)
                }
            }
        })
    }

    /**
     * Builds a non-custom-field setting bound to the section that is current when the checkbox
     * changes.
     */
    private fun createSearchItemsSettings(recordId: String, toConsult: Boolean): SearchItemsSettings{
        val searchItemsSettings =  SearchItemsSettings()
        searchItemsSettings.recordId = recordId
        searchItemsSettings.toConsult = toConsult
        searchItemsSettings.isCustomField = false
        val section = TaskExecutionManager.getInstance().getCurrentSection()
        searchItemsSettings.sectionId = section.id

        return searchItemsSettings
    }

    /**
     * Linear scan that returns the first entry whose recordId matches, or null when none does or
     * the list is empty.
     */
    fun getElementToSearchItemsSettingsByRecordId(recordId: String) : SearchItemsSettings?
    {
        for (i in searchItemsSetttingsBySectionId.indices) {
            if(searchItemsSetttingsBySectionId[i].recordId.equals(recordId)){
                return searchItemsSetttingsBySectionId[i]
            }
        }

        return null
    }

    private fun manageCheckBoxesCustomFields(view: View) {
        val recyclerView = view.findViewById<RecyclerView>(R.id.customFieldsListForConfig)

        // Lists the custom fields vertically, one per row.
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)

        // Pegar todos os CustomFields de item permitidos para visualização
        val customFields: List<CustomField> = customFieldService.retrieveByEntityTypeItemAndAlowedToViewTrue()

        // Only item custom fields that are allowed to be viewed are shown, each checked against
        // the section's stored settings.
        searchItemsSettingsCustomFieldListAdapter = SearchItemsSettingsCustomFieldsListAdapter(activity , customFields, searchItemsSetttingsBySectionId)
        recyclerView.adapter = searchItemsSettingsCustomFieldListAdapter

        // Uses the same item search modes that hide the fixed checkboxes.
        if(mustHideFields()) {
            recyclerView.visibility = View.GONE
        }
    }

    private fun manageAdditionalSearchOptions(view: View) {

        val container = view.findViewById<LinearLayout>(R.id.additionalSearchOptionsContainer)

        val section : Section = TaskExecutionManager.getInstance().getCurrentSection()

        // The picker is built only when the section's additionalItemsSearch is 0. Otherwise the
        // whole container is hidden and additionalSearch stays null.
        if(section.additionalItemsSearch == 0) {
            // The ids "0" to "5" match the numeric codes that loadAnswerForAdditionalSearch maps
            // back to labels.
            val additionalSerachOptionsList = ArrayList<SimpleModel>()
            additionalSerachOptionsList.add(SimpleModel("0", activity.resources.getString(R.string.none), ""))
            additionalSerachOptionsList.add(SimpleModel("1", activity.resources.getString(R.string.barCode), ""))
            additionalSerachOptionsList.add(SimpleModel("2", activity.resources.getString(R.string.qrCode), ""))
            additionalSerachOptionsList.add(SimpleModel("3", activity.resources.getString(R.string.dataMatrix), ""))
            additionalSerachOptionsList.add(SimpleModel("4", activity.resources.getString(R.string.nfc), ""))
            additionalSerachOptionsList.add(SimpleModel("5", activity.resources.getString(R.string.barCodeQrcodeOrDatamatrix), ""))

            additionalSearch = TTUniqueListNew(activity.resources.getString(R.string.additionalSearchOptions),
                                            activity,
                                            additionalSerachOptionsList,
                                        null,
                             true,
                                        false)

            // Must follow the assignment above, because loadAnswerForAdditionalSearch dereferences
            // additionalSearch with !!.
            loadAnswerForAdditionalSearch()
            container.addView(additionalSearch!!.createView(activity,false))
        } else {
            container.visibility = View.GONE
        }
    }

    private fun loadAnswerForAdditionalSearch(){

        // For example, a stored 2 shows the qrCode label. A value outside 0 to 5 keeps its number
        // but gets an empty label.
        val answer = when(mobileParameters.additionalSearchTypeByItems){
            0 -> activity.resources.getString(R.string.none)
            1 -> activity.resources.getString(R.string.barCode)
            2 -> activity.resources.getString(R.string.qrCode)
            3 -> activity.resources.getString(R.string.dataMatrix)
            4 -> activity.resources.getString(R.string.nfc)
            5 -> activity.resources.getString(R.string.barCodeQrcodeOrDatamatrix)
            else -> ""
        }
        additionalSearch!!.setAnswerWithoutSectionField(mobileParameters.additionalSearchTypeByItems, answer)
    }

        private fun manageApplySettingsAdditional(view: View) {
            val applySettingsButton = view.findViewById<Button>(R.id.applySettings)
            applySettingsButton.text = currentActivity.resources.getString(R.string.navigationPageFieldsSave)
            setPaintedDrawable(applySettingsButton)
            applySettingsButton.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Passes the shared companion list as it stands at click time, the picker's
                    // answer, and the dialog.
                    ActionSaveSearchItemsSettings(activity,searchItemsSettingsToUpdate,getAnswerWhenValueEmptyReturnZeroOrReturnAnswer(additionalSearch) ,dialog).execute()
                }
            })
        }

    /**
     * Returns "" when no picker was created, "0" (the id of the none option) when the picker has
     * no answer, and otherwise the picker's answer.
     */
    private fun getAnswerWhenValueEmptyReturnZeroOrReturnAnswer(ttuln: TTUniqueListNew?): String{
        if(ttuln != null){
            var answer = ttuln.getAnswer()
            if(TextUtils.isEmpty(answer)){
                answer = "0"
            }
            return answer
        }
        return ""
    }

    private fun setTitle(view: View) {
        val title = view.findViewById<TextView>(R.id.title)
        title.text = activity.resources.getString(R.string.searchSettingsHeader)
        // The title takes the same theme color that tints the save button.
        title.setTextColor(customTheme.componentsPrimaryColor)
    }
}
