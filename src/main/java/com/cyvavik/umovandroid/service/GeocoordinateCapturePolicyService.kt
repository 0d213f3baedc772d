/*
 * Decides whether a geocoordinate should be captured now, based on capture policies stored per
 * weekday. mustCaptureGeocoordinate returns true when the table holds no policies at all. It also
 * returns true when any policy for today's weekday has a start–end window covering the current
 * hour and minute. Times are compared as dates on 1970-01-01, so a policy's start and end dates
 * must carry that same base date for the comparison to line up.
 */
package com.cyvavik.umovandroid.service

import android.content.Context
import com.cyvavik.umovandroid.dao.GeocoordinateCapturePolicyDAO
import com.cyvavik.umovandroid.model.DataResult
import com.cyvavik.umovandroid.model.GeocoordinateCapturePolicy
import java.util.Calendar
import java.util.Date

class GeocoordinateCapturePolicyService(context: Context) : CrudService<GeocoordinateCapturePolicy>(GeocoordinateCapturePolicyDAO(context)) {

    private val geocoordinateCapturePolicyDAO: GeocoordinateCapturePolicyDAO

    /**
     * Keeps the current hour and minute in the default time zone and moves them to 1970-01-01 with
     * zero seconds and milliseconds. For example, 14:37:52.123 on any day becomes 1970-01-01
     * 14:37:00.000.
     */
    private fun getCurrentDateWithOnlyHourAndMinute():Date{
        val calendar = Calendar.getInstance()

        calendar.set(Calendar.YEAR, 1970)
        calendar.set(Calendar.MONTH, 0)
        calendar.set(Calendar.DAY_OF_MONTH, 1)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)

        return calendar.time
    }

    private fun getCurrentDayOfWeekPolicies(): DataResult<GeocoordinateCapturePolicy> {
        // Calendar numbers days from Sunday=1 to Saturday=7, so the weekday stored by the DAO must
        // use the same scheme.
        val dayOfWeek = Calendar.getInstance().get(Calendar.DAY_OF_WEEK)

        return this.geocoordinateCapturePolicyDAO.getCurrentDayOfWeekPolicies(dayOfWeek)
    }

    fun isGeocoordinateCapturePolicyIsAmongTheValid(currentDayOfWeekPolicies:List<GeocoordinateCapturePolicy>):Boolean {
        for (currentDayOfWeekPolicy in currentDayOfWeekPolicies) {
            if(mustCaptureGeocoordinateByGeocoordinateCapturePolicy(getCurrentDateWithOnlyHourAndMinute(), currentDayOfWeekPolicy)){
                return true
            }
        }
        return false
    }

    fun mustCaptureGeocoordinate(): Boolean {
        val currentDayOfWeekPolicies = getCurrentDayOfWeekPolicies().queryResult

        // An empty policy table means capture is always on. Once policies exist, a weekday without
        // any policy yields false.
        if(getRecordsCount() == 0 || (currentDayOfWeekPolicies.isNotEmpty() && isGeocoordinateCapturePolicyIsAmongTheValid(currentDayOfWeekPolicies))){
            return true
        }

        return false
    }

    /**
     * Both ends of the window count as inside. A window whose start is later than its end matches
     * only at those two exact minutes.
     */
    fun mustCaptureGeocoordinateByGeocoordinateCapturePolicy(currentDateWithOnlyHourAndMinute:Date, geocoordinateCapturePolicy:GeocoordinateCapturePolicy):Boolean {
        val startTime = geocoordinateCapturePolicy.startTimeAsDate
        val endTime = geocoordinateCapturePolicy.endTimeAsDate

        return startTime == currentDateWithOnlyHourAndMinute
                || endTime == currentDateWithOnlyHourAndMinute
                || startTime.before(currentDateWithOnlyHourAndMinute) && endTime.after(currentDateWithOnlyHourAndMinute)
    }

    /**
     * Keeps the DAO handed to CrudService under its concrete type so the weekday query can be
     * called.
     */
    init{
        this.geocoordinateCapturePolicyDAO = this.getDAO() as GeocoordinateCapturePolicyDAO
    }
}
