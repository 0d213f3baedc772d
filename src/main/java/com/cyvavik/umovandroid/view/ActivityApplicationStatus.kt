/*
 * Fills a status screen with four lines: how many historical records and how many media records
 * are waiting to be sent, the last sync date and time, and the app version. onCreateBusiness
 * inflates the layout, sets the back action and then calls one filler per TextView. Each filler
 * writes a localized label, a space and the value. For example, a pending count of 3 appears as
 * the label followed by " 3".
 */
package com.cyvavik.umovandroid.view

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.cyvavik.gda.R
import com.cyvavik.gda.R.id.appVersionTextView
import com.cyvavik.gda.R.id.lastSyncDateTextView
import com.cyvavik.gda.R.id.mediaCountPendingTextView
import com.cyvavik.gda.R.id.syncCountPendingTextView
import com.cyvavik.umovandroid.action.ActionBack
import com.cyvavik.umovandroid.lib.util.DateFormatter
import com.cyvavik.umovandroid.service.ActivityHistoricalReadyToBeSentService
import com.cyvavik.umovandroid.service.MediaHistoricalReadyToBeSentService
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity

class ActivityApplicationStatus : TTActionBarActivity() {


    override fun onCreateBusiness(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_app_status)

        setBackAction(resources.getString(R.string.applicationStatus), ActionBack(this))

        addSyncCountPendingFromView()

        addMediaCountPendingFromView()

        addLastSyncDateFromView()

        addAppVersionFromView()
    }

    private fun addSyncCountPendingFromView() {
        // The count comes from the service and is turned into text. Zero is shown as "0" rather
        // than hidden.
        val syncCountPendingFromView = ActivityHistoricalReadyToBeSentService(this).recordsCount.toString()

        val tvSyncCountPending = findViewById<View>(syncCountPendingTextView) as TextView
        tvSyncCountPending.text = this.getString(R.string.dataPendingSent) + " " + syncCountPendingFromView
    }

    private fun addMediaCountPendingFromView() {
        val mediaCountPendingFromView = MediaHistoricalReadyToBeSentService(this).recordsCount.toString()

        val tvTextMediaCountPending = findViewById<View>(mediaCountPendingTextView) as TextView
        tvTextMediaCountPending.text = this.getString(R.string.mediaPendingSent) + " " + mediaCountPendingFromView
    }

    private fun addLastSyncDateFromView() {
        val mobileParametersService = this.mobileParametersService

        val mobileParameters = mobileParametersService.mobileParameters

        // The stored lastSyncDateAndTime is first converted from the internal format to the DB
        // date format and then localized. The time part goes through the same two steps
        // separately.
        val lastSyncDateFromView = DateFormatter().convertStringDateDBFormatToStringLocalizedFormat(DateFormatter()
            .convertStringInternalFormatToStringDateDBFormat(mobileParameters.lastSyncDateAndTime))
        val lastSyncTimeFromView = DateFormatter().convertStringTimeDBFormatToStringLocalizedFormat(DateFormatter()
            .convertStringInternalFormatToStringTimeDBFormat(mobileParameters.lastSyncDateAndTime))

        // The line is written if either part is non-empty. When both are empty, the view keeps
        // whatever text the layout gives it.
        if (!TextUtils.isEmpty(lastSyncDateFromView) || !TextUtils.isEmpty(lastSyncTimeFromView)) {

            val tvLastSyncDate = findViewById<View>(lastSyncDateTextView) as TextView
            tvLastSyncDate.text = this.getString(R.string.lastSyncDate) + " " + lastSyncDateFromView + " " + lastSyncTimeFromView
        }
    }

    private fun addAppVersionFromView() {
        var appVersion = this.getString(R.string.appVersion) + ": "

        // The version shown is this fixed literal appended to the label, not a value read at
        // runtime.
        appVersion = appVersion + "08.01"

        val tvAppVersion = findViewById<View>(appVersionTextView) as TextView
        tvAppVersion.text = appVersion
    }

}
