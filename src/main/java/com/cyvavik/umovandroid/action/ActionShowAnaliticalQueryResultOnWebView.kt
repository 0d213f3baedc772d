/*
 * Opens the analytical query result for one task in a Chrome Custom Tab. The URL is the
 * historicals base URL, three path parts taken from the list item, and a locale parameter.
 */
package com.cyvavik.umovandroid.action

import android.app.Activity
import com.cyvavik.umovandroid.component.chromecustomtabs.TTChromeCustomTab
import com.cyvavik.umovandroid.model.SystemParameters
import com.cyvavik.umovandroid.model.onlinequery.ListItemOnlineQuery
import com.cyvavik.umovandroid.service.SystemParametersService
import com.cyvavik.umovandroid.util.ValidateUtils

class ActionShowAnaliticalQueryResultOnWebView(currentActivity: Activity, listItemOnlineQuery : ListItemOnlineQuery) :
    LinkedAction(currentActivity) {

    val currentActivity : Activity = currentActivity
    val listItemOnlineQuery : ListItemOnlineQuery = listItemOnlineQuery
    private val systemParameters: SystemParameters = SystemParametersService(currentActivity).systemParameters

    override fun doAction() {

        // Example: base "h/", task id 12, token "t", activity task id 34, pt_BR locale gives
        // "h/12/t/34?locale=pt_BR".
        val urlToCall = systemParameters.urlBaseFromHistoricals + listItemOnlineQuery.taskInternalId + "/" +
         listItemOnlineQuery.taskToken + "/" + listItemOnlineQuery.activityTaskInternalId + addLocaleAccordingWithIdiomOfEnvironment()

        val ttChromeCustomTab = TTChromeCustomTab(
                activity,
                urlToCall)
        ttChromeCustomTab.initialize()
        // The tab is set up on the calling thread but launched on the UI thread.
        activity.runOnUiThread { ttChromeCustomTab.run() }

    }

    /**
     * English US is checked first, then Portuguese Brazil; any other locale yields es_ES.
     */
    fun addLocaleAccordingWithIdiomOfEnvironment(): String {
        val validateUtils = ValidateUtils
        return when {
            validateUtils.isEnUsLocale(systemParameters.locale) -> return "?locale=en_US"
            validateUtils.inPtBrLocale(systemParameters.locale) -> return "?locale=pt_BR"
            else -> "?locale=es_ES"
        }
    }

    override fun saveStateForRestore() {
    }

    override fun undoAction() {
    }

}
