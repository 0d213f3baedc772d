/*
 * Keeps runtime settings of the app in one private SharedPreferences file. Every getter reads that
 * file with a fixed fallback value, and every writer opens a fresh editor, puts one value and
 * commits. clearData resets most keys, clears the time work keys through resetTimeWorkVariables,
 * and also calls into ChatService and AgentService. The view type, blue green mode, certificate
 * keys, camera method, logo flags and multimedia flags survive that reset. Instances hold only a
 * Context, so all instances share the same stored state.
 */
package com.cyvavik.umovandroid.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.TextUtils;

import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.ChatService;

import java.util.HashSet;
import java.util.Set;

public class AppRuntime {
    /**
     * Keys of the stored values. The string, not the constant name, is what gets saved, so
     * changing a string stops the app reading values saved under the old key. Several constants
     * differ from their strings; for example, IMAGE_COLOR_FILTER_VALUE is stored as
     * colorSelectedInDrawEditPhotoView.
     */
    private static final String WEB_ROUTER_ROUTE_TYPE = "webRouterRouteType";
    private static final String WEB_ROUTER_TRANSPORT_TYPE = "webRouterTransportType";
    private static final String WEB_ROUTER_ORIGIN = "webRouterOrigin";
    private static final String WEB_ROUTER_DESTINATION = "webRouterDestination";
    public static final String TYPE_VIEW_TASKS = "typeViewTasks";
    public static final String TOUR_DONE = "tour_done";
    public static final String TIME_WORK_DATE = "timeWorkDate";
    public static final String TIME_WORK_INTERVALS_SEQUENCE = "timeWorkIntervalsSequence";
    public static final String START_REST_TIME_WORK_INTERVALS_MAX_REST_TIME = "startRestTimeWorkIntervalsMaxRestTime";
    public static final String START_REST_TIME_WORK_INTERVALS_DESCRIPTION = "startRestTimeWorkIntervalsDescription";
    public static final String START_REST_TIME_WORK_INTERVALS_INITIAL_HOUR = "startRestTimeWorkIntervalsInitialHour";
    public static final String SELECTED_TAB_INDEX_TASKS_SCREEN = "selectedTabIndexTasksScreen";
    public static final String SELECTED_SEARCH_TASK_AND_LOCATION_FIELDS = "selectedSearchTaskAndLocationFields";
    public static final String SEARCH_TASK_AND_LOCATION_FIELDS_ALREADY_UPDATED = "searchTaskAndLocationFieldsAlreadyUpdated";
    public static final String SEARCH_BAR_ANIMATION_SHOWED = "searchBarAnimationShowed";
    public static final String LOGO_2_SAVED_ON_EXTERNAL_FILES_DIR = "logo2SavedOnExternalFilesDir";
    public static final String LOGO_1_SAVED_ON_EXTERNAL_FILES_DIR = "logo1SavedOnExternalFilesDir";
    public static final String LAST_USER_CLICK_DATE_AND_TIME = "lastUserClickDateAndTime";
    private static final String IMAGE_COLOR_FILTER_VALUE = "colorSelectedInDrawEditPhotoView";
    private static final String IMAGE_EDIT_DASH_PATH_TYPE_VALUE = "dashTypeSelectedInDrawEditPhotoView";
    public static final String ID_FROM_LOCATION_FROM_LAST_ACTIVITY_TASK_EXECUTED = "idFromLocationFromLastActivityTaskExecuted";
    public static final String DELETED_MULTIMEDIA_LINK_SERVICE_FOR_UPDATE_TO_478_OR_GREATER_VERSION = "deletedMultimediaLinkServiceForUpdateTo478OrGreaterVersion";
    public static final String DELETED_MULTIMEDIA_LINK_SERVICE_FOR_UPDATE_TO_483_OR_GREATER_VERSION = "deletedMultimediaLinkServiceForUpdateTo483OrGreaterVersion";
    public static final String DATE_LAST_EXECUTION_ACTIVITY_TASK_SIDE_MENU_ON_FIRST_ON_DAY = "dateLastExecutionActivityTaskSideMenuOnFirstOnDay";
    public static final String DATE_AND_TIME_SINCE_LAST_TASK = "dateAndTimeSinceLastTask";
    private static final String USE_DEFAULT_CAMERA_OPENING_METHOD = "mustUseDefaultCameraOpeningMethod";
    public static final String CERTIFICATE_KEYS = "certificateKeys";
    public static final String BLUE_GREEN_MODE = "blueGreenMode";
    public static final String ADDRESS_SECTION_FIELD_SEARCH_MODE = "addressSectionFieldSearchMode";
    public static final String ADDRESS_SECTION_FIELD_CITY_CONTEXT = "addressSectionFieldCityContext";
    public static final String ADDRESS_SECTION_FIELD_STATE_CONTEXT = "addressSectionFieldStateContext";
    public static final String ADDRESS_SECTION_FIELD_COUNTRY_CONTEXT = "addressSectionFieldCountryContext";
    public static final String IS_MANDATORY_SIDE_MENU_ACTIVITY_TASK_EXECUTED = "mandatorySideMenuActivityTaskAsExecuted";

    /**
     * Name of the preference file; because the name is fixed, every instance of this class reads
     * and writes the same file.
     */
    private static final String APP_RUNTIME_DB_NAME = "com.cyvavik.umovandroid.util.AppRuntime";

    /**
     * This is the only state an instance holds, since all values live in the preference file. Two
     * instances built from different contexts of the same app therefore see the same data.
     */
    private final Context context;

    public AppRuntime(Context context) {
        this.context = context;
    }

    /**
     * Fetched on each call rather than cached in a field. Android returns the same in-memory
     * instance for a given file name within a process, so repeated calls do not reload the file.
     * MODE_PRIVATE limits access to this app.
     */
    private SharedPreferences getSharedPreferences() {
        return context.getSharedPreferences(APP_RUNTIME_DB_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Each call creates a new editor, so every setter below writes and commits its own key
     * independently of the others.
     */
    private SharedPreferences.Editor getEditor() {
        return getSharedPreferences().edit();
    }

    /**
     * Flips the stored camera flag by reading the current value, which is true when never set, and
     * committing its negation. The first call on a fresh install stores false, and the next stores
     * true.
     */
    public void changeDefaultCameraOpeningMethod() {
        boolean mustUseDefaultCameraOpeningMethod = mustUseDefaultCameraOpeningMethod();

        SharedPreferences.Editor editor = getEditor();
        editor.putBoolean(USE_DEFAULT_CAMERA_OPENING_METHOD, !mustUseDefaultCameraOpeningMethod);
        editor.commit();
    }

    /**
     * Resets session data to the values the getters return as defaults, except the draw color,
     * which becomes 0 instead of Color.RED. Each setter commits separately, so the reset is a
     * chain of synchronous writes rather than one atomic change.
     */
    public void clearData() {
        setTourDone(false);
        setSearchBarAnimationShowed(false);
        setWebRouterRouteType(0);
        setWebRouterTransportType(0);
        setWebRouterOrigin(2);
        setWebRouterDestination(-1);
        setAddressSectionFieldSearchMode(0);
        setAddressSectionFieldCityContext("");
        setAddressSectionFieldStateContext("");
        setAddressSectionFieldCountryContext("");
        setLastUserClickDateAndTime(0);
        setColorSelectedInDrawEditPhotoView(0L);
        setDashTypeSelectedInDrawEditPhotoView(0);
        setMandatorySideMenuActivityTaskAsExecuted(false);
        setSelectedTabIndexTasksScreen(0);
        setDateAndTimeSinceLastTask("");
        // A new empty set, matching the getter's fallback, so the stored selection reads as empty
        // afterwards.
        setSelectedSearchTaskAndLocationFields(new HashSet<>());
        setSearchTaskAndLocationFieldsAlreadyUpdated(false);
        setDateLastExecutionActivityTaskSideMenuOnFirstOnDay("");
        setIdFromLocationFromLastActivityTaskExecuted(0);
        // A static call outside this class's preference file, passed false alongside the stored
        // resets.
        ChatService.setSandBirdStarted(false);
        // Runs before setTimeWorkDate, because resetTimeWorkVariables itself leaves the work date
        // key untouched.
        resetTimeWorkVariables();
        setTimeWorkDate("");
    }

    public String getAddressSectionFieldCityContext() {
        return getSharedPreferences().getString(ADDRESS_SECTION_FIELD_CITY_CONTEXT, "");
    }

    public String getAddressSectionFieldCountryContext() {
        return getSharedPreferences().getString(ADDRESS_SECTION_FIELD_COUNTRY_CONTEXT, "");
    }

    public int getAddressSectionFieldSearchMode() {
        return getSharedPreferences().getInt(ADDRESS_SECTION_FIELD_SEARCH_MODE, 0);
    }

    public String getAddressSectionFieldStateContext() {
        return getSharedPreferences().getString(ADDRESS_SECTION_FIELD_STATE_CONTEXT, "");
    }

    /**
     * Color.RED is an int widened to the stored long. Once any value is written, including the 0
     * from clearData, this fallback no longer applies.
     */
    public long getColorSelectedInDrawEditPhotoView() {
        return getSharedPreferences().getLong(IMAGE_COLOR_FILTER_VALUE, Color.RED);
    }

    public int getDashTypeSelectedInDrawEditPhotoView() {
        return getSharedPreferences().getInt(IMAGE_EDIT_DASH_PATH_TYPE_VALUE, 0);
    }

    public String getDateAndTimeSinceLastTask() {
        return getSharedPreferences().getString(DATE_AND_TIME_SINCE_LAST_TASK, "");
    }

    public String getDateLastExecutionActivityTaskSideMenuOnFirstOnDay() {
        return getSharedPreferences().getString(DATE_LAST_EXECUTION_ACTIVITY_TASK_SIDE_MENU_ON_FIRST_ON_DAY, "");
    }

    /**
     * Returns 0 both when no location id was ever saved and after clearData writes 0.
     */
    public long getIdFromLocationFromLastActivityTaskExecuted() {
        return getSharedPreferences().getLong(ID_FROM_LOCATION_FROM_LAST_ACTIVITY_TASK_EXECUTED, 0);
    }

    public long getLastUserClickDateAndTime() {
        return getSharedPreferences().getLong(LAST_USER_CLICK_DATE_AND_TIME, 0);
    }

    /**
     * Returns the stored set of certificate keys, or a new empty set when none were saved. Callers
     * must not modify a set returned by SharedPreferences; copy it before changing it and save the
     * copy with setPublicKeysInSharedPreferences.
     */
    public Set<String> getPublicKeysFromSharedPreferences() {
        return getSharedPreferences().getStringSet(CERTIFICATE_KEYS, new HashSet<String>());
    }

    /**
     * Follows the same rule as the certificate keys: copy the returned set before changing it and
     * store the copy with setSelectedSearchTaskAndLocationFields, since editing the returned
     * instance may not be persisted.
     */
    public Set<String> getSelectedSearchTaskAndLocationFields() {
        return getSharedPreferences().getStringSet(SELECTED_SEARCH_TASK_AND_LOCATION_FIELDS, new HashSet<String>());
    }

    public int getSelectedTabIndexTasksScreen() {
        return getSharedPreferences().getInt(SELECTED_TAB_INDEX_TASKS_SCREEN, 0);
    }

    /**
     * The three rest interval values are stored as strings with an empty fallback. An empty result
     * means the value was never set or was cleared by resetTimeWorkVariables.
     */
    public String getStartRestTimeWorkIntervalsDescription() {
        return getSharedPreferences().getString(START_REST_TIME_WORK_INTERVALS_DESCRIPTION, "");
    }

    public String getStartRestTimeWorkIntervalsInitialHour() {
        return getSharedPreferences().getString(START_REST_TIME_WORK_INTERVALS_INITIAL_HOUR, "");
    }

    public String getStartRestTimeWorkIntervalsMaxRestTime() {
        return getSharedPreferences().getString(START_REST_TIME_WORK_INTERVALS_MAX_REST_TIME, "");
    }

    public String getTimeWorkDate() {
        return getSharedPreferences().getString(TIME_WORK_DATE, "");
    }

    public int getTimeWorkIntervalsSequence() {
        return getSharedPreferences().getInt(TIME_WORK_INTERVALS_SEQUENCE, 0);
    }

    public int getTypeViewTasks() {
        return getSharedPreferences().getInt(TYPE_VIEW_TASKS, 0);
    }

    /**
     * Falls back to -1, while getWebRouterOrigin falls back to 2. clearData writes these same
     * numbers, so callers cannot tell a cleared value from one never stored.
     */
    public int getWebRouterDestination() {
        return getSharedPreferences().getInt(WEB_ROUTER_DESTINATION, -1);
    }

    public int getWebRouterOrigin() {
        return getSharedPreferences().getInt(WEB_ROUTER_ORIGIN, 2);
    }

    public int getWebRouterRouteType() {
        return getSharedPreferences().getInt(WEB_ROUTER_ROUTE_TYPE, 0);
    }

    public int getWebRouterTransportType() {
        return getSharedPreferences().getInt(WEB_ROUTER_TRANSPORT_TYPE, 0);
    }

    /**
     * Returns false until setBlueGreenMode stores true; clearData does not touch this key, so the
     * mode survives a data reset.
     */
    public boolean isBlueGreenModeOn() {
        return getSharedPreferences().getBoolean(BLUE_GREEN_MODE, false);
    }

    /**
     * Within this class these two flags are written only by the updateToTrue methods, which store
     * true. clearData leaves them alone.
     */
    public boolean isDeletedMultimediaLinkServiceForUpdateTo478OrGreaterVersion() {
        return getSharedPreferences().getBoolean(DELETED_MULTIMEDIA_LINK_SERVICE_FOR_UPDATE_TO_478_OR_GREATER_VERSION, false);
    }

    public boolean isDeletedMultimediaLinkServiceForUpdateTo483OrGreaterVersion() {
        return getSharedPreferences().getBoolean(DELETED_MULTIMEDIA_LINK_SERVICE_FOR_UPDATE_TO_483_OR_GREATER_VERSION, false);
    }

    public boolean isMandatorySideMenuActivityTaskExecuted() {
        return getSharedPreferences().getBoolean(IS_MANDATORY_SIDE_MENU_ACTIVITY_TASK_EXECUTED, false);
    }

    public boolean isSearchTaskAndLocationFieldsAlreadyUpdated() {
        return getSharedPreferences().getBoolean(SEARCH_TASK_AND_LOCATION_FIELDS_ALREADY_UPDATED, false);
    }

    public boolean isShowedSearchBarAnimation() {
        return getSharedPreferences().getBoolean(SEARCH_BAR_ANIMATION_SHOWED, false);
    }

    public boolean isTourDone() {
        return getSharedPreferences().getBoolean(TOUR_DONE, false);
    }

    /**
     * Defaults to true, unlike the other boolean flags here, so the default camera opening method
     * applies until changeDefaultCameraOpeningMethod first stores false.
     */
    public boolean mustUseDefaultCameraOpeningMethod() {
        return getSharedPreferences().getBoolean(USE_DEFAULT_CAMERA_OPENING_METHOD, true);
    }

    /**
     * Writes 0 and empty strings to the four time work keys, then builds an AgentService on the
     * same context and sets the current working journey status to 0.
     */
    public void resetTimeWorkVariables() {
        setTimeWorkIntervalsSequence(0);
        setStartRestTimeWorkIntervalsInitialHour("");
        setStartRestTimeWorkIntervalsDescription("");
        setStartRestTimeWorkIntervalsMaxRestTime("");
        (new AgentService(context)).setCurrentWorkingJourneyStatus(0);
    }

    /**
     * commit writes to disk on the calling thread before returning, so each setter blocks briefly;
     * every setter below repeats this pattern.
     */
    public void setAddressSectionFieldCityContext(String value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString(ADDRESS_SECTION_FIELD_CITY_CONTEXT, value);
        editor.commit();
    }

    public void setAddressSectionFieldCountryContext(String value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString(ADDRESS_SECTION_FIELD_COUNTRY_CONTEXT, value);
        editor.commit();
    }

    public void setAddressSectionFieldSearchMode(int value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putInt(ADDRESS_SECTION_FIELD_SEARCH_MODE, value);
        editor.commit();
    }

    public void setAddressSectionFieldStateContext(String value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString(ADDRESS_SECTION_FIELD_STATE_CONTEXT, value);
        editor.commit();
    }

    public void setBlueGreenMode(boolean value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putBoolean(BLUE_GREEN_MODE, value);
        editor.commit();
    }

    public void setColorSelectedInDrawEditPhotoView(long value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putLong(IMAGE_COLOR_FILTER_VALUE, value);
        editor.commit();
    }

    public void setDashTypeSelectedInDrawEditPhotoView(int value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putInt(IMAGE_EDIT_DASH_PATH_TYPE_VALUE, value);
        editor.commit();
    }

    public void setDateAndTimeSinceLastTask(String value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString(DATE_AND_TIME_SINCE_LAST_TASK, value);
        editor.commit();
    }

    public void setDateLastExecutionActivityTaskSideMenuOnFirstOnDay(String value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString(DATE_LAST_EXECUTION_ACTIVITY_TASK_SIDE_MENU_ON_FIRST_ON_DAY, value);
        editor.commit();
    }

    public void setIdFromLocationFromLastActivityTaskExecuted(long value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putLong(ID_FROM_LOCATION_FROM_LAST_ACTIVITY_TASK_EXECUTED, value);
        editor.commit();
    }

    public void setLastUserClickDateAndTime(long value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putLong(LAST_USER_CLICK_DATE_AND_TIME, value);
        editor.commit();
    }

    /**
     * Both logo methods store only true; this class offers no way to set these flags back to
     * false, and clearData keeps them.
     */
    public void setLogo1SavedOnExternalFilesDir() {
        SharedPreferences.Editor editor = getEditor();
        editor.putBoolean(LOGO_1_SAVED_ON_EXTERNAL_FILES_DIR, true);
        editor.commit();
    }

    public void setLogo2SavedOnExternalFilesDir() {
        SharedPreferences.Editor editor = getEditor();
        editor.putBoolean(LOGO_2_SAVED_ON_EXTERNAL_FILES_DIR, true);
        editor.commit();
    }

    public void setMandatorySideMenuActivityTaskAsExecuted(boolean value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putBoolean(IS_MANDATORY_SIDE_MENU_ACTIVITY_TASK_EXECUTED, value);
        editor.commit();
    }

    /**
     * Replaces the whole stored set of certificate keys with the given set. The set should not be
     * changed after it is passed in, since the preferences may keep a reference to it.
     */
    public void setPublicKeysInSharedPreferences(Set<String> publicKeys) {
        SharedPreferences.Editor editor = getEditor();
        editor.putStringSet(CERTIFICATE_KEYS, publicKeys);
        editor.commit();
    }

    public void setSearchBarAnimationShowed(boolean value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putBoolean(SEARCH_BAR_ANIMATION_SHOWED, value);
        editor.commit();
    }

    public void setSearchTaskAndLocationFieldsAlreadyUpdated(boolean value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putBoolean(SEARCH_TASK_AND_LOCATION_FIELDS_ALREADY_UPDATED, value);
        editor.commit();
    }

    /**
     * Replaces the whole stored selection; clearData passes a new empty set here.
     */
    public void setSelectedSearchTaskAndLocationFields(Set<String> value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putStringSet(SELECTED_SEARCH_TASK_AND_LOCATION_FIELDS, value);
        editor.commit();
    }

    public void setSelectedTabIndexTasksScreen(int value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putInt(SELECTED_TAB_INDEX_TASKS_SCREEN, value);
        editor.commit();
    }

    public void setStartRestTimeWorkIntervalsDescription(String value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString(START_REST_TIME_WORK_INTERVALS_DESCRIPTION, value);
        editor.commit();
    }

    public void setStartRestTimeWorkIntervalsInitialHour(String value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString(START_REST_TIME_WORK_INTERVALS_INITIAL_HOUR, value);
        editor.commit();
    }

    public void setStartRestTimeWorkIntervalsMaxRestTime(String value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString(START_REST_TIME_WORK_INTERVALS_MAX_REST_TIME, value);
        editor.commit();
    }

    public void setTimeWorkDate(String value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString(TIME_WORK_DATE, value);
        editor.commit();
    }

    public void setTimeWorkIntervalsSequence(int value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putInt(TIME_WORK_INTERVALS_SEQUENCE, value);
        editor.commit();
    }

    public void setTourDone(boolean value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putBoolean(TOUR_DONE, value);
        editor.commit();
    }

    /**
     * Not reset by clearData, so the chosen task view type persists across data resets.
     */
    public void setTypeViewTasks(int value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putInt(TYPE_VIEW_TASKS, value);
        editor.commit();
    }

    public void setWebRouterDestination(int value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putInt(WEB_ROUTER_DESTINATION, value);
        editor.commit();
    }

    public void setWebRouterOrigin(int value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putInt(WEB_ROUTER_ORIGIN, value);
        editor.commit();
    }

    public void setWebRouterRouteType(int value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putInt(WEB_ROUTER_ROUTE_TYPE, value);
        editor.commit();
    }

    public void setWebRouterTransportType(int value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putInt(WEB_ROUTER_TRANSPORT_TYPE, value);
        editor.commit();
    }

    /**
     * Returns true when at least one of the city, state or country contexts is non-empty;
     * TextUtils.isEmpty treats both null and the empty string as empty. For example, an empty
     * city, an empty state and a set country gives true, while all three cleared by clearData
     * gives false.
     */
    public boolean thereAreStoredAddressContextFields() {
        String addressSectionFieldCityContext = getAddressSectionFieldCityContext();
        String addressSectionFieldStateContext = getAddressSectionFieldStateContext();
        String addressSectionFieldCountryContext = getAddressSectionFieldCountryContext();

        return !TextUtils.isEmpty(addressSectionFieldCityContext) || !TextUtils.isEmpty(addressSectionFieldStateContext) || !TextUtils.isEmpty(addressSectionFieldCountryContext);
    }

    /**
     * Stores true and commits; this class has no counterpart that stores false for either
     * multimedia flag.
     */
    public void updateToTrueDeletedMultimediaLinkServiceForUpdateTo478OrGreaterVersion() {
        SharedPreferences.Editor editor = getEditor();
        editor.putBoolean(DELETED_MULTIMEDIA_LINK_SERVICE_FOR_UPDATE_TO_478_OR_GREATER_VERSION, true);
        editor.commit();
    }

    public void updateToTrueDeletedMultimediaLinkServiceForUpdateTo483OrGreaterVersion() {
        SharedPreferences.Editor editor = getEditor();
        editor.putBoolean(DELETED_MULTIMEDIA_LINK_SERVICE_FOR_UPDATE_TO_483_OR_GREATER_VERSION, true);
        editor.commit();
    }


}
