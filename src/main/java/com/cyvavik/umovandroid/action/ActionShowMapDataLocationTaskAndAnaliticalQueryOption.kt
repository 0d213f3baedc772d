/*
 * Offers a task's map, data and analytical-query options as a single option list titled with the
 * task's location description. On construction, if activity types are enabled and none was passed
 * in, it adopts the first of the task's activity types, preferring those that enable at least one
 * of these options. Each option's visibility is then read from that activity type when activity
 * types are enabled, or from the system parameters otherwise. The map option also needs either
 * geocoordinates or a street and city on the task.
 */
package com.cyvavik.umovandroid.action

import android.app.Activity
import com.cyvavik.gda.R
import com.cyvavik.umovandroid.adapter.SimpleOptionAdapter
import com.cyvavik.umovandroid.model.ActivityType
import com.cyvavik.umovandroid.model.Location
import com.cyvavik.umovandroid.model.SimpleOptionModel
import com.cyvavik.umovandroid.model.SystemParameters
import com.cyvavik.umovandroid.model.Task
import com.cyvavik.umovandroid.service.ActivityTypeService
import com.cyvavik.umovandroid.service.LanguageService
import com.cyvavik.umovandroid.service.LocationService
import com.cyvavik.umovandroid.service.SystemParametersService
import com.cyvavik.umovandroid.util.ValidateUtils

class ActionShowMapDataLocationTaskAndAnaliticalQueryOption(val currentActivity: Activity, val task: Task, var activityType: ActivityType?) : LinkedAction(currentActivity) {

    /**
     * Filled by buildOptionModel in the order map, data, queries; the adapter is built directly
     * from this list.
     */
    var options: ArrayList<SimpleOptionModel> = ArrayList()
    val systemParameters: SystemParameters = SystemParametersService(activity).systemParameters
    val locationService: LocationService = LocationService(activity)

    init {
        // Runs after the property initializers above, so systemParameters is already loaded when
        // the lookup reads it.
        activityType = fetchActivityTypeIfNecessary()
    }

    /**
     * Keeps the given activityType unless activity types are shown and none was given; then the
     * first fetched type wins, and an empty result leaves the given value (null) in place.
     */
    private fun fetchActivityTypeIfNecessary(): ActivityType? {
        val activityTypes = if (systemParameters.isShowActivityType && activityType == null) {
            getActivityTypes()
        } else {
            null
        }
        return if (activityTypes == null || activityTypes.isNullOrEmpty()) {
            activityType
        } else {
            activityTypes[0]
        }
    }

    private fun getActivityTypes(): List<ActivityType> {
        val activityTypes = ActivityTypeService(currentActivity).retrieveAllActivityTypeFromTask(task.id.toString()).queryResult

        // Example: types [A marked as lateral-menu structural with the map flag, B with the data
        // flag] filter to [B], so B becomes the activity type.
        val activitiesTypesWhichShowDataLocatinAndTask = activityTypes.filter {
            !it.isStructuralFunctionMenuLateral &&
                (it.isShowHeaderDataLocationAndTask || it.isShowMapOptionInTask || it.isShowAnaliticalQueryOptionInTask)
        }
        // With no matching type, the full list is returned, so the task's first activity type is
        // still chosen.
        return if (activitiesTypesWhichShowDataLocatinAndTask.isNullOrEmpty()) {
            activityTypes
        } else {
            activitiesTypesWhichShowDataLocatinAndTask
        }
    }

    override fun doAction() {
        showMapDataLocationTaskAndAnalicalQueryOptions()
    }

    override fun undoAction() {

    }

    override fun saveStateForRestore() {

    }

    fun showMapDataLocationTaskAndAnalicalQueryOptions() {
        val optionAdapter = buildOptionAdapter()
        // When no option passes its checks, nothing is handed to result.
        if (optionAdapter.itemCount > 0) {
            result.setSimpleOptionAdapter(optionAdapter, task.locationDescription, true)
        }
    }

    fun buildOptionAdapter(): SimpleOptionAdapter {

        // The order of these three checks fixes the order in which the options appear.
        if (showMapOptionWhenHasGeoocordinate()) {
            val locationOptionDescription = LanguageService.getValue(activity, "general.map")
            buildOptionModel(locationOptionDescription, R.drawable.location_map_black, ActionShowGeocoordinatesOrAddressOnMap(activity, task))
        }

        if (showDataOption()) {
            val locationOptionDescription = LanguageService.getValue(activity, "general.data")
            buildOptionModel(locationOptionDescription, R.drawable.location_data_black, ActionViewTaskDataMD(activity, task))
        }

        if (showAnaliticalQueryOption()){
            val locationOptionDescription = LanguageService.getValue(activity, "menu.queries")
            buildOptionModel(locationOptionDescription, R.drawable.icon_analiticalquery_menu, ActionShowAnaliticalQuery(activity, buildLocation() ))
        }

        return SimpleOptionAdapter(activity, options)
    }

    fun showAnaliticalQueryOption(): Boolean {
       return if (systemParameters.isShowActivityType) {
           // Activity types enabled but none resolved hides the option rather than falling back to
           // the system parameter.
           activityType?.isShowAnaliticalQueryOptionInTask  ?: false
       } else {
           systemParameters.isShowAnaliticalQueryOptionInTask
       }
    }

    fun showDataOption(): Boolean {
      return  if (systemParameters.isShowActivityType) {
           activityType?.isShowHeaderDataLocationAndTask  ?: false
       } else {
           systemParameters.isShowHeaderDataLocationAndTask
       }
    }

    fun buildOptionModel(title: String, imageResourceId: Int, actionToExecute: LinkedAction ){
        val option = SimpleOptionModel()
        option.description = title
        option.resourceImageId = imageResourceId
        option.action = actionToExecute
        options.add(option)
    }

    fun showMapOptionWhenHasGeoocordinate(): Boolean {

        val showMapOption: Boolean =  showMapOption()

        return if(showMapOption){
            // Either geocoordinates or an address with street and city is enough to offer the map.
            locationService.hasGeoCoordinates(task) || ValidateUtils.checkLocationIfHasStreetAndCity(task.location)
        }else{
            false
        }
    }

    private fun showMapOption(): Boolean {
        return if (systemParameters.isShowActivityType) {
            activityType?.isShowMapOptionInTask  ?: false
        } else {
            systemParameters.isShowMapOptionInTask
        }
    }

    fun buildLocation(): Location {
        // Only the description is set, which is all the analytical-query action is given about the
        // task's location.
        return Location().apply {
            description = task.locationDescription
        }
    }

}
