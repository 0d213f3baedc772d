/*
 * Starts the download of the label printer app. It reads the download URL from the system
 * parameters and hands it to ActionConfirmDownloadApk as the next action. The companion holds the
 * printer app's package name and the identifiers built from it.
 */
package com.cyvavik.umovandroid.action

import android.app.Activity
import com.cyvavik.umovandroid.model.SystemParameters
import com.cyvavik.umovandroid.service.SystemParametersService
import com.cyvavik.umovandroid.type.ApplicationDownloadType

class ActionDownloadUMovLabelPrinter (activity: Activity) : LinkedAction(activity) {

    @Throws(Exception::class)
    override fun doAction() {
        val systemParameters: SystemParameters = SystemParametersService(getActivity()).systemParameters
        // The URL is read on every run rather than cached, so the current system parameters are
        // always used.
        val urlToDownloadUMovMeLabelPrinter: String = systemParameters.getUrlToDownloadUMovMeLabelPrinter()
        // The download itself and the user's confirmation are handled by the chained action; this
        // action only builds it.
        result.nextAction = ActionConfirmDownloadApk(activity, urlToDownloadUMovMeLabelPrinter, ApplicationDownloadType.UMOV_LABEL_PRINTER.getName(), ApplicationDownloadType.UMOV_LABEL_PRINTER)
    }

    override fun undoAction() {

    }

    override fun saveStateForRestore() {

    }

    /**
     * Every identifier except the directory name is the package name followed by a suffix, so
     * changing the package updates them all.
     */
    companion object {
         val UMOV_LABEL_PRINTER_PACKAGE: String  = "me.zenromex.umovmelabelprinter"
         val UMOV_LABEL_PRINTER: String  = UMOV_LABEL_PRINTER_PACKAGE + ".PRINT"
         val UMOV_LABEL_PRINTER_MACADDRESS_FIELD: String  = UMOV_LABEL_PRINTER_PACKAGE + ".MACADRESS"
         val UMOV_LABEL_PRINTER_LABEL_FIELD: String  = UMOV_LABEL_PRINTER_PACKAGE + ".LABELTOPRINT"
         val UMOV_LABEL_PRINTER_DIRECTORY: String  = "uMovLabelPrinter"
    }
}
