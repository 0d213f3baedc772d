/*
 * Builds a printable label from a field template and hands the saved file to the label printer app
 * through an explicit intent. execute finds the field with the label_print structural function and
 * takes its stored template. It fills each <name> tag from the field whose alternative id matches,
 * then repeats the result once per volume with the counter placeholders filled in. The text is
 * saved as a timestamped .txt file and the printer is launched. For tasks of the
 * don't-sync-after-finish communication type, the saved path is also kept in FileUtils, so
 * callUmovPrinterLabelIfNecessary can launch it later and then clear it.
 */
package com.cyvavik.umovandroid.service

import android.content.Context
import android.content.Intent
import com.cyvavik.umovandroid.action.ActionDownloadUMovLabelPrinter
import com.cyvavik.umovandroid.manager.TaskExecutionManager
import com.cyvavik.umovandroid.model.ActivityHistorical
import com.cyvavik.umovandroid.model.ActivityTask
import com.cyvavik.umovandroid.model.FieldHistorical
import com.cyvavik.umovandroid.model.Section
import com.cyvavik.umovandroid.util.FileUtils

class ExecutePrintLabelStructuralFunctionService(private val context: Context){

    private val troublesOnExecutionLogService: UMovTroublesOnExecutionLogService = UMovTroublesOnExecutionLogService(context)
    private var fieldServiceInstance: FieldService? = null
    private var sectionServiceInstance: SectionService? = null
    private var fieldHistoricalServiceInstance: FieldHistoricalService? = null

    /**
     * Returns the held instance if one is set; otherwise a new SectionService is built for the
     * context on each access, since the result is not stored back. The two getters below work the
     * same way.
     */
    val  sectionService:SectionService get() = this.sectionServiceInstance ?: SectionService(context)

    val fieldService: FieldService get() = this.fieldServiceInstance ?: FieldService(context)

    val fieldHistoricalService: FieldHistoricalService get() = this.fieldHistoricalServiceInstance ?: FieldHistoricalService(context)

    /**
     * Sends the action to the printer app's package only, with the saved file path as an extra.
     */
    private fun callUmovLabelPrinter(labelPrinterPath:String){
        val intentCallUmovPrint = Intent(ActionDownloadUMovLabelPrinter.UMOV_LABEL_PRINTER)
        intentCallUmovPrint.setPackage(ActionDownloadUMovLabelPrinter.UMOV_LABEL_PRINTER_PACKAGE)
        intentCallUmovPrint.putExtra(ActionDownloadUMovLabelPrinter.UMOV_LABEL_PRINTER_LABEL_FIELD, labelPrinterPath)
        context.startActivity(intentCallUmovPrint)
    }

    /**
     * Reads the TOTAL_VOLUMES field's stored value and falls back to 1 volume when the field is
     * missing or its value is blank or not a whole number.
     */
    private fun getBulkTotal(sections: List<Section>): Int {
        val fieldBulkTotal = fieldService.retrieveFieldByAlternativeIdWhenPrintDPLStructuralFunction(sections, "TOTAL_VOLUMES") ?: return 1
        val fieldHistoricalOverlayToPrint = fieldHistoricalService.retrieveByFieldId(fieldBulkTotal.id)
        val bulkTotal = getFieldValue(fieldHistoricalOverlayToPrint)

        // A parsed value of 0 or below is returned as is, and createLabelToPrintWithBulkTotal then
        // loops zero times and yields an empty label.
        if(!bulkTotal.isBlank()) {
            return bulkTotal.toIntOrNull() ?: 1
        }
        return 1
    }

    // Returns an empty string when the label has no match for the pattern.
     private fun getElementWasFoundByRegex(regex: String, labelPrinter: String, index: Int): String {
        // Only the match at index is used. The callers pass 0, and since only emptiness is
        // checked, an index past the last match would throw.
        val findedElementWasFoundByRegex = getFindElementToProtocolInLabel(regex, labelPrinter)
        if (findedElementWasFoundByRegex.isNotEmpty()) {
            val finded = findedElementWasFoundByRegex[index].value
            return  finded
        }
        return ""
    }

    /**
     * The empty-string guard matters because String.replace with an empty target inserts the
     * replacement between every character, e.g. "ab" with "x" becomes "xaxbx".
     */
    private fun replaceIfFound(text: String, found: String, replacement: String): String =
        if (found.isEmpty()) text else text.replace(found, replacement)

    /**
     * Collects every non-overlapping match of the pattern in the label, in order of position.
     */
    private fun getFindElementToProtocolInLabel(regex: String, labelPrinter: String): List<MatchResult> {
        val regexPattern = Regex(regex)
        val findedElements = regexPattern.findAll(labelPrinter).toList()
        return findedElements
    }

    /**
     * The path is stored for a deferred print only for tasks of that communication type; other
     * tasks rely only on the immediate launch in execute.
     */
    private fun setFilePathToPrintWhenActivityTaskDontSync(labelPrinterPath: String, activityTask: ActivityTask) {
        if (activityTask.isCommunicationTypeEqualsDontSyncAfterFinish()) {
            FileUtils.instance.setFilePathToPrintIfNecessary(labelPrinterPath)
        }
    }

    /**
     * Consumes the pending path saved by setFilePathToPrintWhenActivityTaskDontSync. It launches
     * the printer with that path, then resets it to an empty string so the same file is not
     * launched again on the next call.
     */
    fun callUmovPrinterLabelIfNecessary() {
        val fileUtils = FileUtils.instance
        val labelPrinterPath: String = fileUtils.getFilePathToPrintIfNecessary()
        if (labelPrinterPath.isNotBlank()) {
            callUmovLabelPrinter(labelPrinterPath)
            fileUtils.setFilePathToPrintIfNecessary("")
        }
    }

    fun createLabelToPrintWithBulkTotal(labelToPrint: String, bulkTotal: Int): String {
        val formattedLabels = StringBuilder()
        // The matched placeholder text becomes a literal for String.replace. When no match is
        // found that placeholder is left untouched.
        val counterLabelRegex = getElementWasFoundByRegex("\\#contador_volumes#", labelToPrint, 0)
        val counterLabelBarcodeRegex =
            getElementWasFoundByRegex(
                "\\#contador_volumes_barcode#", labelToPrint, 0
            )
        val bulkTotalCounterBarcodeRegex =
            getElementWasFoundByRegex(
                "\\#total_volumes_barcode#", labelToPrint, 0
            )
        // Example: bulkTotal 3 and the label "Vol #contador_volumes#
        // #contador_volumes_barcode#/#total_volumes_barcode#" yield "Vol 1 0001/0003Vol 2
        // 0002/0003Vol 3 0003/0003". Each copy is trimmed and the copies are joined with no
        // separator.
        for (i in 1..bulkTotal) {
            val formattedLabelByVolume = replaceIfFound(labelToPrint, counterLabelRegex, i.toString())
            .trim()

            // padStart fills to four digits but never truncates, so volume 12345 stays five digits
            // long.
            var formattedLabelByVolumeAndCounter = replaceIfFound(
                formattedLabelByVolume,
                counterLabelBarcodeRegex,
                i.toString().padStart(4, '0')
            ).trim()

            formattedLabelByVolumeAndCounter = replaceIfFound(
                formattedLabelByVolumeAndCounter,
                bulkTotalCounterBarcodeRegex,
                bulkTotal.toString().padStart(4, '0')
            )

            formattedLabels.append(formattedLabelByVolumeAndCounter.trim())
        }

        return formattedLabels.toString()
    }

    fun execute(activityTask: ActivityTask, activityHistorical: ActivityHistorical){
        // Both the template lookup and the <tag> substitution search this same section list.
        val sections = sectionService.retrieveSectionsFromActivity(activityTask, TaskExecutionManager.getInstance()).queryResult
        val field = fieldService.retrievePrintDPLLabelFieldStructuralFunctionField(sections)

        // Without a print field nothing is saved or launched; only an error log entry is written.
        if(field==null){
            troublesOnExecutionLogService.saveErrorLogFile("Os campos com fun\u00e7\u00e3o estrutural(label_print) da atividade de impress\u00e3o dpl n\u00e3o est\u00e3o cadastrados corretamente. Verifique se os mesmos encontram-se com o campo fun\u00e7\u00e3o estrutural devidamente preenchidos.")
        }

        else {
            // Inside run, this is the stored template text. A blank template yields an empty path,
            // which skips the launch below.
            val labelPrinterPath: String = fieldHistoricalService.getFieldHistoricalByActivityHistoricalIdAndFieldId(
                activityHistorical.id, field.id).run {
                if (isNotBlank()) {
                    // The current time in milliseconds becomes the file name.
                    val timeStamp = System.currentTimeMillis()
                    val bulkTotal = getBulkTotal(sections)
                    // Tags are filled before the volume loop. The #…# counter placeholders do not
                    // match the <…> pattern, so they survive this step for
                    // createLabelToPrintWithBulkTotal.
                    val labelPrinterChanged = prepareLabelToPrint(this, sections)
                    val labelPrinterWithBulkTotal = createLabelToPrintWithBulkTotal(labelPrinterChanged,bulkTotal)
                    FileUtils.instance.saveFileInStorageAndReturnPath(
                        timeStamp.toString(),
                        labelPrinterWithBulkTotal,
                        ActionDownloadUMovLabelPrinter.UMOV_LABEL_PRINTER_DIRECTORY,
                        ".txt"
                    )
                } else ""
            }

            if (labelPrinterPath.isNotBlank()) {
                // The path is stored for a later call before the printer is launched, and only for
                // tasks of the don't-sync type.
                setFilePathToPrintWhenActivityTaskDontSync(labelPrinterPath,activityTask)
                callUmovLabelPrinter(labelPrinterPath)
            }

        }
    }

    /**
     * Null and blank values both come back as an empty string, so callers treat a missing value
     * and an empty one the same.
     */
    fun getFieldValue(fieldHistoricalCode: FieldHistorical?): String {
        if (fieldHistoricalCode == null || fieldHistoricalCode.value.isBlank())
            return ""
        return fieldHistoricalCode.value
    }

    public fun prepareLabelToPrint(labelPrinter:String, sections: List<Section>): String {
        var labelPrinterChanged = labelPrinter
        // Matches any angle-bracketed token of letters, digits and the listed punctuation,
        // including an empty <>.
        val generalRegex = "<[0-9a-zA-Z-_]*>"

        // Matches are taken from the original template, so a value inserted for one tag is never
        // itself scanned for tags. A repeated tag is replaced everywhere on its first match, so
        // its later matches find nothing left to replace.
        getFindElementToProtocolInLabel(generalRegex, labelPrinter).forEach {
            val fieldName = it.value.substringAfter("<").substringBeforeLast(">")
            val field =  fieldService.retrieveFieldByAlternativeIdWhenPrintDPLStructuralFunction(sections, fieldName)

            // When no field matches the tag name, or that field has no history, a default
            // FieldHistorical is used. The tag is then still replaced with getFieldValue of that
            // default rather than left in the label.
            var fieldHistorical: FieldHistorical? = FieldHistorical()
            if (field != null) {
                fieldHistorical = fieldHistoricalService.retrieveByFieldId(
                    field.id
                )
            }
            if (fieldHistorical == null) {
                fieldHistorical = FieldHistorical()
            }
            // trim runs after every replacement, so leading and trailing whitespace of the whole
            // label is dropped.
            labelPrinterChanged = labelPrinterChanged.replace(it.value, getFieldValue(fieldHistorical)).trim()
        }
        return labelPrinterChanged
    }
}
