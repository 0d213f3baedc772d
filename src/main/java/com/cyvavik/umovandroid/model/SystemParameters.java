/*
 * Holds one flat record of configuration values: server and service URLs with their ports, GPS
 * execution and tracking limits, image download and cache options, log limits, a routing mode, and
 * many display and permission flags. Most members are getters or setters that pass a field through
 * unchanged. The exceptions derive a value. getUrlGeoPosition picks its source fields according to
 * secureConnection and builds the address with HTTPProtocol. hasAutomaticBackgroundSync and
 * environmentHasGpsTracking test numeric settings for positive values, three
 * isDownloadAfterExtractionImage methods OR a default flag with a custom flag, and the two routing
 * checks compare routingOfFormType with public static constants. setChangePassword is the one
 * setter that converts its input, turning a String into a boolean; every other setter stores its
 * argument as given, with no checks.
 */
package com.cyvavik.umovandroid.model;

import com.cyvavik.umovandroid.model.larepublica.ActivityTaskViewType;
import com.cyvavik.umovandroid.model.larepublica.TaskViewType;
import com.cyvavik.umovandroid.model.larepublica.TasksExhibitionType;
import com.cyvavik.umovandroid.type.GPSProviderType;
import com.cyvavik.umovandroid.type.ViewTaskOnListOrGridType;
import com.cyvavik.umovandroid.util.HTTPProtocol;

/**
 * Nothing is computed at construction, so each field holds its initializer, or the Java default of
 * 0, false or null, until a setter writes it. The object can be read in any order at any time.
 */
public class SystemParameters extends BaseEntity {

    /**
     * Fixes the version identifier that Java serialization compares when reading back a stored
     * instance. Changing it makes instances written under the old value fail to deserialize.
     */
    private static final long serialVersionUID = 1L;
    /**
     * The default-image URL fields start as null, unlike urlLogo1, url1 and the other URL fields
     * below that start as "". Callers reading these before a setter runs therefore get null, not
     * an empty string.
     */
    private String urlItemImageDefault;
    private String urlLocationImageDefault;
    private String urlSubgroupImageDefault;
    private String urlMasterGroupImageDefault;
    private String urlActivityTypeImageDefault;
    private String urlSectionImageDefault;
    private String urlActivityImageDefault;
    private String urlMapImageDefault;
    private String urlLocationDataImageDefault;
    /**
     * These five long values start at 0. No method in this class reads them beyond its own getter,
     * so their meaning is decided entirely by callers.
     */
    private long itemIncompletedFill;
    private long itemGroupIncompletedFill;
    private long taskIncompletedFill;
    private long activityIncompletedFill;
    private long sectionIncompletedFill;
    /**
     * Starts at 0 and is stored without a range check, so negative day counts are accepted as
     * given.
     */
    private int expirationDaysForInactivatedActivities;
    private long defaultItemId;
    private boolean incompleteExtraction;
    private int serverType;
    /**
     * The explicit 0L equals the Java default. The setter stores any value, lower ones included,
     * so keeping this the greatest is up to whoever calls it.
     */
    private long greatestTaskId = 0L;
    /**
     * Starts as the empty string rather than null, so getuMovActivityCreateTime returns "" until a
     * setter stores something else.
     */
    private String uMovActivityCreateTime = "";
    /**
     * Starts at 1, not the int default 0. The setter accepts any int, so nothing here keeps the
     * index within the three url/port pairs.
     */
    private int currentUrlIndex = 1;
    /**
     * Starts at 0; zero and negative sizes are stored unchanged by the setter.
     */
    private int mediaPartMaxSize = 0;
    /**
     * Read by hasAutomaticBackgroundSync, which treats any value above 0 as enabled. The default
     * 0, or any negative value, means no automatic background sync.
     */
    private int automaticSyncPeriod;
    private boolean usesSmallSizeForIconDownloads;
    private boolean dataCompressionEnable;
    private boolean onlyDoAutomaticSyncWhenAgentIsActiveToWork;
    private boolean hasCreateLeastOneTask;


    /**
     * Starts at 0 and is only stored and returned; no logic in this class interprets its value.
     */
    private int transactionControlCompleteHistorical;
    private int photoSectionFieldMaxSize;

    /**
     * These three permissions are read through canCreateTask(), canCreateLocation() and
     * canEditLocation(), which drop the usual is prefix. All three start false, so every
     * permission is denied until set.
     */
    private boolean canCreateTask;
    private boolean canCreateLocation;
    private boolean canEditLocation;

    /**
     * An int with the default 0; the setter does not reject zero or negative minute counts.
     */
    private int maxRecordTimeForActivityTaskInMinutes;

    private boolean showPendingHistoricalsToDelete;

    /**
     * The four exhibition field names start as null and are stored exactly as passed, null and
     * empty strings included.
     */
    private String taskExhibitionField1;
    private String taskExhibitionField2;
    private String taskExhibitionField3;
    private String taskExhibitionField4;

    private boolean showEndDateInCreateTask;
    /**
     * Initialized to "" so getApplicationDescription returns an empty string rather than null
     * unless a setter passes null.
     */
    private String applicationDescription = "";

    private int syncModeTaskBeginHistorical;

    /**
     * Both task ordering and exhibition modes are plain ints with no named constants in this
     * class, so any int is stored as given.
     */
    private int ordinationWayTask;
    private int exhibitionWayTask;
    /**
     * The logo flags start false and urlLogo1/urlLogo2 start as "". No method here ties a flag to
     * its URL, so setting one does not change the other.
     */
    private boolean mustDownloadLogo1;
    private String complement1 = "";
    private boolean mustDownloadLogo2;
    private String complement2 = "";
    private String complement3 = "";
    private String urlLogo1 = "";
    private String urlLogo2 = "";
    private String urlEmptyMedia = "";
    /**
     * Each url/port pair is stored independently: URLs start as "" and ports at 0, and the setters
     * do no format or range checking.
     */
    private String url1 = "";
    private int port1;
    private String url2 = "";
    private int port2;
    private String url3 = "";
    private int port3;
    private String taskListGroupingField;
    private String alternativeIdLocationOnlineQuery;
    /**
     * Starts as "", unlike geoPositionUrl and managementPanelUrl, which start as null.
     */
    private String routingMachineUrl = "";
    /**
     * geoPositionUrl and geoPositionComplement are read by getUrlGeoPosition only when
     * secureConnection is true. geoPositionPort is kept as a String and is not read by that method
     * at all.
     */
    private String geoPositionUrl;
    private String geoPositionComplement;
    private String geoPositionPort;
    /**
     * Starts as ""; the setter stores any text, null included, without parsing it as a locale.
     */
    private String locale = "";
    /**
     * urlServlet, servletComplement and servletPort are stored and returned unchanged: the two
     * strings start as "" and the port at 0.
     */
    private String urlServlet = "";
    private String servletComplement = "";
    private int servletPort;
    /**
     * Raw value used by getUrlGeoPosition only when secureConnection is false. The getter never
     * returns this field as stored; it always passes it through HTTPProtocol first.
     */
    private String urlGeoPosition = "";
    private String urlBaseFromHistoricals;
    private String managementPanelUrl;

    /**
     * Holds this default until setGpsProviderType runs. A null passed there replaces the default,
     * and the getter then returns null.
     */
    private GPSProviderType gpsProviderType = GPSProviderType.GPS_PROVIDER_TYPE_BEFORE_GPS_AFTER_NETWORK;

    /*GPS, quando efetuando o rastreamento de atividades (activity task) */
    private int timeOutGps;
    /**
     * The execution GPS settings start at 0 or false and are only stored; this class applies none
     * of them.
     */
    private int gpsExecutionMinimalCoordinatePrecision;
    private int gpsExecutionNativeCaptureAccuracy;
    private boolean gpsExecutionUsesGooglePlayService;
    private int gpsRetryAfterFinishActivityTimeInSeconds;

    /**
     * The timeout value and its enable flag are separate fields. Nothing here makes one depend on
     * the other, so a nonzero time is kept even while the flag is false.
     */
    private int timeTimeOutConnection;
    private boolean enableTimeOutConnection;

    /*GPS tracking*/
    private int gpsTrackingTimeInterval;  //Intervalo de tempo entre uma captura e outra
    private int gpsTrackingDistanceInterval;   //Distância mínima entre uma captura e outra, para a atualização da coordenada
    /**
     * Like the two interval fields above, these start at 0 or false. Only the time and distance
     * intervals take part in environmentHasGpsTracking.
     */
    private int gpsTrackingNativeCaptureAccuracy;
    private int gpsTrackingMinimalCoordinatePrecision;
    private int gpsTrackingMinimalDistanceBetweenTwoCoordinates;
    private boolean onlyGetTrackingGeocoordinatesWhenAgentIsActiveToWork;
    private boolean gpsTrackingUsesGooglePlayService;

    /**
     * Starts false; like the other flags in this block, it is read only through its own getter.
     */
    private boolean automaticDateTimeSettings;
    private boolean backupPhotosInPublicDirectory;
    /**
     * An int limit starting at 0; the setter does not reject negative values.
     */
    private int backupPhotosLimit;
    private boolean disableShowInitialDateWhenCreateNewTask;
    /**
     * Kept as a String, and no version comparison happens in this class, so the text is returned
     * exactly as stored.
     */
    private String minimalVersionSupported;
    private String urlToDownloadScanAPK;
    private String urlToDownloadBarcodeScannerAPK;
    private String urlToDownloadUmovPrinterApk;
    private String urlToDownloadUMovMeLabelPrinter;
    private String urlToDownloadSendSMSServiceApk;

    /*Tipos de autenticação*/
    private int authenticationTypes;
    /**
     * Scanner modes are raw ints with no named constants here; any int is accepted.
     */
    private int barcodeScannerModeTaskSearch;
    private int barcodeScannerModeItemSearch;

    /**
     * The two routing permissions are independent booleans, so both can be true at once.
     */
    private boolean allowsGoogleRouting;

    private boolean allowsManualRouting;
    /**
     * The log limits start at 0 and the create-log flags at false. The class does not tie a limit
     * to its flag.
     */
    private int systemLogLimit;
    private int operationLogLimit;
    private boolean createSystemLog;
    private boolean createOperationLog;
    /**
     * Stored as an int without a 0–100 range check, despite being a percentage.
     */
    private int maxPercentageExternalStorageUsage;
    private int availableSpaceInSdCard;

    /**
     * Starts false and is read only through isShowActivityType.
     */
    private boolean showActivityType;
    private String urlBusiness;
    /**
     * The only field written by a converting setter: setChangePassword(String) sets it to true for
     * the exact text "1" and to false otherwise. It is read through isChangePassword.
     */
    private boolean changePasswordFlag;

    /**
     * Starts at 0; a zero or negative package size is stored as given.
     */
    private int sizePackageSync;
    /**
     * Starts as "" so getAppStartTime never returns null unless a setter passes null.
     */
    private String appStartTime = "";
    private boolean showAlertForNewTasks;
    private boolean mustExecuteTaskByPriority;
    private boolean convertKilometersToMiles;
    private boolean showMapOptionInTask;
    private boolean showAnaliticalQueryOptionInTask;
    private boolean updateTaskDateTimeOnRouting;
    /**
     * The field name begins with a capital letter. setShowFirstTaskOnlyData assigns it without
     * this., which works only because the parameter name differs in case.
     */
    private boolean ShowFirstTaskOnlyData;
    /**
     * The image settings are plain ints starting at 0, with no clamping in their setters.
     */
    private int imageDownloadMode;
    private int imageQuality;
    private int imageMemoryCacheSize;
    private int imageSize;
    private int imageLoaderThreadPoolSize;
    /**
     * Spelled phtosSyncInBackground, while its accessors isPhotoSyncInBackground and
     * setPhotoSyncInBackground use the other spelling. Search by accessor when tracing its use.
     */
    private boolean phtosSyncInBackground;
    private boolean dontExecuteSimultaneousTask;

    /**
     * Chooses the branch in getUrlGeoPosition. It starts false, so the urlGeoPosition path is
     * taken until setSecureConnection(true) runs.
     */
    private boolean secureConnection;

    /**
     * Each flag starts false. The Task, Location and Item pairs are ORed by the
     * isDownloadAfterExtractionImage methods; the remaining five flags are read only one at a
     * time.
     */
    private boolean downloadAfterExtractionDefaultImageTask;
    private boolean downloadAfterExtractionCustomImageTask;
    private boolean downloadAfterExtractionDefaultImageLocation;
    private boolean downloadAfterExtractionCustomImageLocation;
    private boolean downloadAfterExtractionDefaultImageItem;
    private boolean downloadAfterExtractionCustomImageItem;
    private boolean downloadAfterExtractionDefaultImageMasterGroup;
    private boolean downloadAfterExtractionDefaultImageItemGroup;
    private boolean downloadAfterExtractionDefaultImageActivityTask;
    private boolean downloadAfterExtractionDefaultImageSection;
    private boolean downloadAfterExtractionCustomImageAgent;

    /**
     * Starts at LIST rather than null. A null passed to setTaskExhibitionType replaces it.
     */
    private TasksExhibitionType taskExhibitionType = TasksExhibitionType.LIST;
    /**
     * Both list limits start at 0, and the setters store any int unchanged.
     */
    private int limitListTasks;
    private int limitListItems;

    /**
     * Starts at 0; the setter does not reject zero or negative batch sizes.
     */
    private int loadItensBatchSize;

    private int activitiesSourceForNewTasks;

    /**
     * Starts at 0, the value routingFormTypeUnset holds, so both
     * isRoutingFormTypeIsRoutingByRadius and isRoutingFormTypeIsUntilCurrentDate return false
     * until it is set.
     */
    private int routingOfFormType;
    private boolean orderByTasksForDesc;
    /**
     * These routing constants are public static but not final, so any code can reassign them. That
     * changes what the routing checks compare against for every instance at once.
     * routingFormTypeUnset takes the int default 0.
     */
    public static int routingFormTypeUnset;
    /**
     * Fixed and Radius both hold 1, and Dynamic and RadiusAlternate both hold 2. A
     * routingOfFormType of 1 or 2 therefore also satisfies isRoutingFormTypeIsRoutingByRadius.
     */
    public static int routingFormTypeFixed = 1;
    public static int routingFormTypeDynamic = 2;
    public static int routingFormTypeRadius = 1;
    public static int routingFormTypeRadiusAlternate = 2;
    /**
     * The only value tested by isRoutingFormTypeIsUntilCurrentDate. With the initial values it
     * does not overlap the radius values 1 and 2.
     */
    public static int routingFormTypeUntilCurrentDate = 3;

    //Router options:

    private boolean shouldDoRoutingWithRadius;

    /**
     * Stored separately from shouldDoRoutingWithRadius and routingOfFormType; no method here
     * combines the three.
     */
    private int radiusKmForRouting;

    /**
     * Starts false and is read only through isEnableLockWithRoot.
     */
    private boolean enableLockWithRoot;

    /**
     * Starts at NOT_DEFINED rather than null, and a null passed to the setter replaces it. The
     * same holds for activityTaskViewType below.
     */
    private TaskViewType viewTaskTypeLR = TaskViewType.NOT_DEFINED;

    private ActivityTaskViewType activityTaskViewType = ActivityTaskViewType.NOT_DEFINED;

    /**
     * Starts false; the push notification flag has no derived checks in this class.
     */
    private boolean enablePushNotification;

    private boolean showFilterPeopleAnaliticalQuery;

    /**
     * The field carries an is prefix, so it shares its name with the getter. The setter must write
     * this.isShowHeaderDataLocationAndTask to avoid assigning the parameter to itself.
     */
    private boolean isShowHeaderDataLocationAndTask;

    private boolean disableSearchTasks;

    private boolean groupingActivityTaskByActivityType;

    /**
     * The list view types are raw ints starting at 0, with no named constants in this class.
     */
    private int typeViewListItems;

    private int typeViewListTasks;

    private boolean showAlertIconOnTaskWithSomeExecution;

    /**
     * Both payment URLs start as null, not "", so callers see null until a setter runs.
     */
    private String paymentApiUrl;

    private String paymentWebUrl;

    /**
     * Starts with this layout value instead of null; setViewTypeTaskOnListOrGrid can replace it
     * with any value, null included.
     */
    private ViewTaskOnListOrGridType viewTypeTaskOnListOrGrid = ViewTaskOnListOrGridType.LIST_LAYOUT_WITH_TEXT_AND_SMALL_IMAGE;

    /**
     * The document and video size limits start at 0, as photoSectionFieldMaxSize does, and take
     * any int.
     */
    private int documentSectionFieldMaxSize;

    private int videoSectionFieldMaxSize;

    /**
     * Starts as null, and is independent of the showWebRouter flag below.
     */
    private String webRouterUrl;

    private boolean showWebRouter;

    private boolean showDashboards;

    private boolean showQueriesButton;

    /**
     * Starts at 0; the setter does not check that the minute count is positive.
     */
    private int lastGecoordinatesTimeToLiveInMinutes;

    /**
     * These four flags start false. mustShowRoutesButton is read through mustShowRoutesButton()
     * but written through setShowRoutesButton, so the names do not pair up.
     */
    private boolean mustDownloadBackgroundImage;
    private boolean mustShowRoutesButton;
    private boolean validateUserDisponibility;
    private boolean mandatorySyncOnFirstDayOperation;

    public boolean canCreateLocation() {
        return canCreateLocation;
    }

    public boolean canCreateTask() {
        return canCreateTask;
    }

    public boolean canEditLocation() {
        return canEditLocation;
    }

    public int getActivitiesSourceForNewTasks() {
        return activitiesSourceForNewTasks;
    }

    public long getActivityIncompletedFill() {
        return activityIncompletedFill;
    }

    public ActivityTaskViewType getActivityTaskViewType() {
        return activityTaskViewType;
    }

    public String getAlternativeIdLocationOnlineQuery() {
        return alternativeIdLocationOnlineQuery;
    }

    public String getAppStartTime() {
        return appStartTime;
    }

    public String getApplicationDescription() {
        return applicationDescription;
    }

    public int getAuthenticationTypes() {
        return authenticationTypes;
    }

    /**
     * hasAutomaticBackgroundSync calls this getter rather than reading the field, so a subclass
     * override changes that result too.
     */
    public int getAutomaticSyncPeriod() {
        return automaticSyncPeriod;
    }

    /**
     * Returns the stored int unchanged; this class does not measure the card itself.
     */
    public int getAvailableSpaceInSdCard() {
        return availableSpaceInSdCard;
    }

    public int getBackupPhotosLimit() {
        return backupPhotosLimit;
    }

    public int getBarcodeScannerModeItemSearch() {
        return barcodeScannerModeItemSearch;
    }

    public int getBarcodeScannerModeTaskSearch() {
        return barcodeScannerModeTaskSearch;
    }

    public String getComplement1() {
        return complement1;
    }

    public String getComplement2() {
        return complement2;
    }

    public String getComplement3() {
        return complement3;
    }

    /**
     * Returns 1 until setCurrentUrlIndex stores another value.
     */
    public int getCurrentUrlIndex() {
        return currentUrlIndex;
    }

    public long getDefaultItemId() {
        return defaultItemId;
    }

    public int getDocumentSectionFieldMaxSize() {
        return documentSectionFieldMaxSize;
    }

    public int getExhibitionWayTask() {
        return exhibitionWayTask;
    }

    public int getExpirationDaysForInactivatedActivities() {
        return expirationDaysForInactivatedActivities;
    }

    /**
     * Called by the secure branch of getUrlGeoPosition, as getGeoPositionUrl is. An override here
     * changes the address that method builds.
     */
    public String getGeoPositionComplement() {
        return geoPositionComplement;
    }

    /**
     * Returned as the stored String; getUrlGeoPosition does not use the port.
     */
    public String getGeoPositionPort() {
        return geoPositionPort;
    }

    /**
     * Supplies the base address for the secure branch of getUrlGeoPosition.
     */
    public String getGeoPositionUrl() {
        return geoPositionUrl;
    }

    public int getGpsExecutionMinimalCoordinatePrecision() {
        return gpsExecutionMinimalCoordinatePrecision;
    }

    public int getGpsExecutionNativeCaptureAccuracy() {
        return gpsExecutionNativeCaptureAccuracy;
    }

    /**
     * Returns the initializer value unless setGpsProviderType has stored something else, null
     * included.
     */
    public GPSProviderType getGpsProviderType() {
        return gpsProviderType;
    }

    public int getGpsRetryAfterFinishActivityTimeInSeconds() {
        return gpsRetryAfterFinishActivityTimeInSeconds;
    }

    /**
     * environmentHasGpsTracking reads the field directly rather than through this getter, so
     * overriding it does not change that test.
     */
    public int getGpsTrackingDistanceInterval() {
        return gpsTrackingDistanceInterval;
    }

    public int getGpsTrackingMinimalCoordinatePrecision() {
        return gpsTrackingMinimalCoordinatePrecision;
    }

    public int getGpsTrackingMinimalDistanceBetweenTwoCoordinates() {
        return gpsTrackingMinimalDistanceBetweenTwoCoordinates;
    }

    public int getGpsTrackingNativeCaptureAccuracy() {
        return gpsTrackingNativeCaptureAccuracy;
    }

    /**
     * As with the distance interval, environmentHasGpsTracking bypasses this getter and reads the
     * field.
     */
    public int getGpsTrackingTimeInterval() {
        return gpsTrackingTimeInterval;
    }

    /**
     * Returns 0 until setGreatestTaskId runs.
     */
    public long getGreatestTaskId() {
        return greatestTaskId;
    }

    /**
     * @return the imageDownloadMode
     */
    public int getImageDownloadMode() {
        return imageDownloadMode;
    }

    public int getImageLoaderThreadPoolSize() {
        return imageLoaderThreadPoolSize;
    }

    /**
     * @return the imageMemoryCacheSize
     */
    public int getImageMemoryCacheSize() {
        return imageMemoryCacheSize;
    }

    /**
     * @return the imageQuality
     */
    public int getImageQuality() {
        return imageQuality;
    }

    /**
     * @return the imageSize
     */
    public int getImageSize() {
        return imageSize;
    }

    public long getItemGroupIncompletedFill() {
        return itemGroupIncompletedFill;
    }

    public long getItemIncompletedFill() {
        return itemIncompletedFill;
    }

    public int getLastGecoordinatesTimeToLiveInMinutes() {
        return lastGecoordinatesTimeToLiveInMinutes;
    }

    public int getLimitListItems() {
        return limitListItems;
    }

    public int getLimitListTasks() {
        return limitListTasks;
    }

    public int getLoadItensBatchSize() {
        return loadItensBatchSize;
    }

    /**
     * Returns "" until setLocale stores another value.
     */
    public String getLocale() {
        return locale;
    }

    /**
     * @return the systemParameters managementPanelUrl
     */
    public String getManagementPanelUrl() {
        // Returns null until set; this URL has no empty-string initializer.
        return managementPanelUrl;
    }

    public int getMaxPercentageExternalStorageUsage() {
        return maxPercentageExternalStorageUsage;
    }

    public int getMaxRecordTimeForActivityTaskInMinutes() {
        return maxRecordTimeForActivityTaskInMinutes;
    }

    public int getMediaPartMaxSize() {
        return mediaPartMaxSize;
    }

    public String getMinimalVersionSupported() {
        return minimalVersionSupported;
    }

    public int getOperationLogLimit() {
        return operationLogLimit;
    }

    public int getOrdinationWayTask() {
        return ordinationWayTask;
    }

    /**
     * @return the paymentApiUrl
     */
    public String getPaymentApiUrl() {
        return paymentApiUrl;
    }

    public String getPaymentWebUrl() {
        return paymentWebUrl;
    }

    public int getPhotoSectionFieldMaxSize() {
        return photoSectionFieldMaxSize;
    }

    public int getPort1() {
        return port1;
    }

    public int getPort2() {
        return port2;
    }

    public int getPort3() {
        return port3;
    }

    public int getRadiusKmForRouting() {
        return radiusKmForRouting;
    }

    public String getRoutingMachineUrl() {
        return routingMachineUrl;
    }

    /**
     * Both routing checks read through this getter, so a subclass override changes their results
     * as well.
     */
    public int getRoutingOfFormType() {
        return routingOfFormType;
    }

    public long getSectionIncompletedFill() {
        return sectionIncompletedFill;
    }

    public int getServerType() {
        return serverType;
    }

    public String getServletComplement() {
        return servletComplement;
    }

    public int getServletPort() {
        return servletPort;
    }

    public int getSizePackageSync() {
        return sizePackageSync;
    }

    public int getSyncModeTaskBeginHistorical() {
        return syncModeTaskBeginHistorical;
    }

    public int getSystemLogLimit() {
        return systemLogLimit;
    }

    public String getTaskExhibitionField1() {
        return taskExhibitionField1;
    }

    public String getTaskExhibitionField2() {
        return taskExhibitionField2;
    }

    public String getTaskExhibitionField3() {
        return taskExhibitionField3;
    }

    public String getTaskExhibitionField4() {
        return taskExhibitionField4;
    }

    /**
     * Returns LIST unless a setter has replaced it.
     */
    public TasksExhibitionType getTaskExhibitionType() {
        return taskExhibitionType;
    }

    public long getTaskIncompletedFill() {
        return taskIncompletedFill;
    }

    public String getTaskListGroupingField() {
        return taskListGroupingField;
    }

    public int getTimeOutGps() {
        return timeOutGps;
    }

    public int getTimeTimeOutConnection() {
        return timeTimeOutConnection;
    }

    public int getTransactionControlCompleteHistorical() {
        return transactionControlCompleteHistorical;
    }

    public int getTypeViewListItems() {
        return typeViewListItems;
    }

    public int getTypeViewListTasks() {
        return typeViewListTasks;
    }

    /**
     * Returns "" until set, as getUrl2 and getUrl3 do for their fields.
     */
    public String getUrl1() {
        return url1;
    }

    public String getUrl2() {
        return url2;
    }

    public String getUrl3() {
        return url3;
    }

    public String getUrlActivityImageDefault() {
        return urlActivityImageDefault;
    }

    public String getUrlActivityTypeImageDefault() {
        return urlActivityTypeImageDefault;
    }

    public String getUrlBaseFromHistoricals() {
        return urlBaseFromHistoricals;
    }

    public String getUrlBusiness() {
        return urlBusiness;
    }

    public String getUrlEmptyMedia() {
        return urlEmptyMedia;
    }

    /**
     * Unlike the other getters, this builds a new address on every call instead of returning a
     * field. The source fields and HTTPProtocol mode are chosen by isSecureConnection.
     */
    public String getUrlGeoPosition() {
        // When secureConnection is true, the address comes from geoPositionUrl and
        // geoPositionComplement, and urlGeoPosition is ignored.
        if (isSecureConnection()) {
            // A fresh HTTPProtocol is built each call with its secure flag set to true, matching
            // this branch; nothing is cached between calls.
            HTTPProtocol http = new HTTPProtocol(getGeoPositionUrl(), true);
            // The complete form is used here, so the complement takes part in the result; the
            // first argument is passed as null.
            return http.getCompleteURLWithProtocol(null, getGeoPositionComplement());
        } else {
            // The non-secure branch reads the urlGeoPosition field directly, not through a getter,
            // and builds with the flag set to false.
            HTTPProtocol http = new HTTPProtocol(urlGeoPosition, false);
            // This branch uses only the base URL form, so no complement or port is added here.
            return http.getURLWithProtocol();
        }
    }

    public String getUrlItemImageDefault() {
        return urlItemImageDefault;
    }

    public String getUrlLocationDataImageDefault() {
        return urlLocationDataImageDefault;
    }

    public String getUrlLocationImageDefault() {
        return urlLocationImageDefault;
    }

    public String getUrlLogo1() {
        return urlLogo1;
    }

    public String getUrlLogo2() {
        return urlLogo2;
    }

    public String getUrlMapImageDefault() {
        return urlMapImageDefault;
    }

    public String getUrlMasterGroupImageDefault() {
        return urlMasterGroupImageDefault;
    }

    public String getUrlSectionImageDefault() {
        return urlSectionImageDefault;
    }

    public String getUrlServlet() {
        return urlServlet;
    }

    public String getUrlSubgroupImageDefault() {
        return urlSubgroupImageDefault;
    }

    /**
     * @return the urlToDownloadBarcodeScannerAPK
     */
    public String getUrlToDownloadBarcodeScannerAPK() {
        return urlToDownloadBarcodeScannerAPK;
    }

    /**
     * @return the urlToDownloadScanAPK
     */
    public String getUrlToDownloadScanAPK() {
        return urlToDownloadScanAPK;
    }

    public String getUrlToDownloadSendSMSServiceApk() {
        return urlToDownloadSendSMSServiceApk;
    }

    /**
     * @return the urlToDownloadUMovMeLabelPrinter
     */
    public String getUrlToDownloadUMovMeLabelPrinter() {
        return urlToDownloadUMovMeLabelPrinter;
    }

    public String getUrlToDownloadUmovPrinterApk() {
        return urlToDownloadUmovPrinterApk;
    }

    public int getVideoSectionFieldMaxSize() {
        return videoSectionFieldMaxSize;
    }

    public TaskViewType getViewTaskTypeLR() {
        return viewTaskTypeLR;
    }

    public ViewTaskOnListOrGridType getViewTypeTaskOnListOrGrid() {
        return viewTypeTaskOnListOrGrid;
    }

    public String getWebRouterUrl() {
        return webRouterUrl;
    }

    public String getuMovActivityCreateTime() {
        return uMovActivityCreateTime;
    }

    /**
     * Example: a period of 15 gives true, while the default 0 or a negative period gives false.
     */
    public boolean hasAutomaticBackgroundSync() {
        return this.getAutomaticSyncPeriod() > 0;
    }

    public boolean isAllowsGoogleRouting() {
        return allowsGoogleRouting;
    }

    public boolean isAllowsManualRouting() {
        return allowsManualRouting;
    }

    public boolean isAutomaticDateTimeSettings() {
        return automaticDateTimeSettings;
    }

    /**
     * @return the backupPhotosInPublicDirectory
     */
    public boolean isBackupPhotosInPublicDirectory() {
        return backupPhotosInPublicDirectory;
    }

    /**
     * There is no boolean setter; the flag is written only by setChangePassword(String).
     */
    public boolean isChangePassword() {
        return changePasswordFlag;
    }

    public boolean isConvertKilometersToMiles() {
        return convertKilometersToMiles;
    }

    public boolean isCreateOperationLog() {
        return createOperationLog;
    }


    public boolean isCreateSystemLog() {
        return createSystemLog;
    }

    public boolean isDataCompressionEnable() {
        return dataCompressionEnable;
    }

    public boolean isDisableSearchTasks() {
        return disableSearchTasks;
    }

    public boolean isDisableShowInitialDateWhenCreateNewTask() {
        return disableShowInitialDateWhenCreateNewTask;
    }

    public boolean isDontExecuteSimultaneousTask() {
        return dontExecuteSimultaneousTask;
    }

    public boolean isDownloadAfterExtractionCustomImageAgent() {
        return downloadAfterExtractionCustomImageAgent;
    }

    public boolean isDownloadAfterExtractionCustomImageItem() {
        return downloadAfterExtractionCustomImageItem;
    }

    public boolean isDownloadAfterExtractionCustomImageLocation() {
        return downloadAfterExtractionCustomImageLocation;
    }

    public boolean isDownloadAfterExtractionCustomImageTask() {
        return downloadAfterExtractionCustomImageTask;
    }

    public boolean isDownloadAfterExtractionDefaultImageActivityTask() {
        return downloadAfterExtractionDefaultImageActivityTask;
    }

    public boolean isDownloadAfterExtractionDefaultImageItem() {
        return downloadAfterExtractionDefaultImageItem;
    }

    public boolean isDownloadAfterExtractionDefaultImageItemGroup() {
        return downloadAfterExtractionDefaultImageItemGroup;
    }

    public boolean isDownloadAfterExtractionDefaultImageLocation() {
        return downloadAfterExtractionDefaultImageLocation;
    }

    public boolean isDownloadAfterExtractionDefaultImageMasterGroup() {
        return downloadAfterExtractionDefaultImageMasterGroup;
    }

    public boolean isDownloadAfterExtractionDefaultImageSection() {
        return downloadAfterExtractionDefaultImageSection;
    }

    public boolean isDownloadAfterExtractionDefaultImageTask() {
        return downloadAfterExtractionDefaultImageTask;
    }

    /**
     * True when either flag is set. For example, default false and custom true gives true; only
     * both false gives false.
     */
    public boolean isDownloadAfterExtractionImageItem() {
        return this.isDownloadAfterExtractionDefaultImageItem()
                || this.isDownloadAfterExtractionCustomImageItem();
    }

    /**
     * Same OR rule as the Item check, applied to the two Location flags.
     */
    public boolean isDownloadAfterExtractionImageLocation() {
        return this.isDownloadAfterExtractionDefaultImageLocation()
                || this.isDownloadAfterExtractionCustomImageLocation();
    }

    /**
     * Same OR rule for the two Task flags; the ActivityTask default flag is not part of it.
     */
    public boolean isDownloadAfterExtractionImageTask() {
        return this.isDownloadAfterExtractionDefaultImageTask()
                || this.isDownloadAfterExtractionCustomImageTask();
    }

    public boolean isEnableLockWithRoot() {
        return enableLockWithRoot;
    }

    public boolean isEnablePushNotification() {
        return enablePushNotification;
    }

    public boolean isEnableTimeOutConnection() {
        return enableTimeOutConnection;
    }

    public boolean isGpsExecutionUsesGooglePlayService() {
        return gpsExecutionUsesGooglePlayService;
    }

    public boolean isGpsTrackingUsesGooglePlayService() {
        return gpsTrackingUsesGooglePlayService;
    }

    public boolean isGroupingActivityTaskByActivityType() {
        return groupingActivityTaskByActivityType;
    }

    public boolean isHasCreateLeastOneTask() {
        return hasCreateLeastOneTask;
    }

    public boolean isIncompleteExtraction() {
        return incompleteExtraction;
    }

    public boolean isMandatorySyncOnFirstDayOperation() {
        return mandatorySyncOnFirstDayOperation;
    }

    /**
     * @return the mustDownloadBackgroundImage
     */
    public boolean isMustDownloadBackgroundImage() {
        return mustDownloadBackgroundImage;
    }

    public boolean isMustExecuteTaskByPriority() {
        return mustExecuteTaskByPriority;
    }

    public boolean isOnlyDoAutomaticSyncWhenAgentIsActiveToWork() {
        return onlyDoAutomaticSyncWhenAgentIsActiveToWork;
    }

    public boolean isOnlyGetTrackingGeocoordinatesWhenAgentIsActiveToWork() {
        return onlyGetTrackingGeocoordinatesWhenAgentIsActiveToWork;
    }

    public boolean isOrderByTasksForDesc() {
        return orderByTasksForDesc;
    }

    /**
     * Reads the field spelled phtosSyncInBackground.
     */
    public boolean isPhotoSyncInBackground() {
        return phtosSyncInBackground;
    }

    /**
     * Matches 1 or 2 with the current constants. For example, routingOfFormType 2 gives true, and
     * 3 or the default 0 gives false.
     */
    public boolean isRoutingFormTypeIsRoutingByRadius() {
        return this.getRoutingOfFormType() == routingFormTypeRadius ||
                this.getRoutingOfFormType() == routingFormTypeRadiusAlternate;
    }

    /**
     * Example: routingOfFormType 3 gives true; 1, 2 or the default 0 give false.
     */
    public boolean isRoutingFormTypeIsUntilCurrentDate() {
        return this.getRoutingOfFormType() == routingFormTypeUntilCurrentDate;
    }

    /**
     * Also picks the branch in getUrlGeoPosition, so it decides which geo fields that method
     * reads.
     */
    public boolean isSecureConnection() {
        return secureConnection;
    }

    public boolean isShouldDoRoutingWithRadius() {
        return shouldDoRoutingWithRadius;
    }

    public boolean isShowActivityType() {
        return showActivityType;
    }

    public boolean isShowAlertForNewTasks() {
        return showAlertForNewTasks;
    }

    public boolean isShowAlertIconOnTaskWithSomeExecution() {
        return showAlertIconOnTaskWithSomeExecution;
    }

    public boolean isShowAnaliticalQueryOptionInTask() {
        return showAnaliticalQueryOptionInTask;
    }

    public boolean isShowDashboards() {
        return showDashboards;
    }

    public boolean isShowEndDateInCreateTask() {
        return showEndDateInCreateTask;
    }

    public boolean isShowFilterPeopleAnaliticalQuery() {
        return showFilterPeopleAnaliticalQuery;
    }

    public boolean isShowFirstTaskOnlyData() {
        return ShowFirstTaskOnlyData;
    }

    public boolean isShowHeaderDataLocationAndTask() {
        return isShowHeaderDataLocationAndTask;
    }

    public boolean isShowMapOptionInTask() {
        return showMapOptionInTask;
    }

    public boolean isShowPendingHistoricalsToDelete() {
        return showPendingHistoricalsToDelete;
    }

    public boolean isShowQueriesButton() {
        return showQueriesButton;
    }

    public boolean isShowWebRouter() {
        return showWebRouter;
    }

    public boolean isUpdateTaskDateTimeOnRouting() {
        return updateTaskDateTimeOnRouting;
    }

    public boolean isUsesSmallSizeForIconDownloads() {
        return usesSmallSizeForIconDownloads;
    }

    public boolean isValidateUserDisponibility() {
        return validateUserDisponibility;
    }

    /**
     * Like canCreateTask, these three accessors use a verb in place of is. Each reads a flag that
     * starts false.
     */
    public boolean mustDownloadLogo1() {
        return mustDownloadLogo1;
    }

    public boolean mustDownloadLogo2() {
        return mustDownloadLogo2;
    }

    public boolean mustShowRoutesButton() {
        return mustShowRoutesButton;
    }

    /**
     * Either interval alone is enough. For example, time 0 with distance 10 gives true; both 0, or
     * both negative, gives false.
     */
    public boolean environmentHasGpsTracking() {
        return this.gpsTrackingTimeInterval > 0 || this.gpsTrackingDistanceInterval > 0;
    }

    public void setActivitiesSourceForNewTasks(int activitiesSourceForNewTasks) {
        this.activitiesSourceForNewTasks = activitiesSourceForNewTasks;
    }

    public void setActivityIncompletedFill(long activityIncompletedFill) {
        this.activityIncompletedFill = activityIncompletedFill;
    }

    public void setActivityTaskViewType(ActivityTaskViewType activityTaskViewType) {
        this.activityTaskViewType = activityTaskViewType;
    }

    public void setAllowsGoogleRouting(boolean allowsGoogleRouting) {
        this.allowsGoogleRouting = allowsGoogleRouting;
    }

    public void setAllowsManualRouting(boolean allowsManualRouting) {
        this.allowsManualRouting = allowsManualRouting;
    }

    /**
     * @param alternativeIdLocationOnlineQuery the systemParameters alternativeIdLocationOnlineQuery to set
     */
    public void setAlternativeIdLocationOnlineQuery(String alternativeIdLocationOnlineQuery) {
        this.alternativeIdLocationOnlineQuery = alternativeIdLocationOnlineQuery;
    }

    public void setAppStartTime(String appStartTime) {
        this.appStartTime = appStartTime;
    }

    public void setApplicationDescription(String applicationDescription) {
        this.applicationDescription = applicationDescription;
    }

    public void setAuthenticationTypes(int authenticationTypes) {
        this.authenticationTypes = authenticationTypes;
    }

    public void setAutomaticDateTimeSettings(boolean automaticDateTimeSettings) {
        this.automaticDateTimeSettings = automaticDateTimeSettings;
    }

    /**
     * A value of 0 or below makes hasAutomaticBackgroundSync return false. Any positive value
     * turns it on.
     */
    public void setAutomaticSyncPeriod(int automaticSyncPeriod) {
        this.automaticSyncPeriod = automaticSyncPeriod;
    }

    public void setAvailableSpaceInSdCard(int availableSpaceInSdCard) {
        this.availableSpaceInSdCard = availableSpaceInSdCard;
    }

    /**
     * @param backupPhotosInPublicDirectory the backupPhotosInPublicDirectory to set
     */
    public void setBackupPhotosInPublicDirectory(boolean backupPhotosInPublicDirectory) {
        this.backupPhotosInPublicDirectory = backupPhotosInPublicDirectory;
    }

    /**
     * @param backupPhotosLimit the backupPhotosLimit to set
     */
    public void setBackupPhotosLimit(int backupPhotosLimit) {
        this.backupPhotosLimit = backupPhotosLimit;
    }

    public void setBarcodeScannerModeItemSearch(int barcodeScannerModeItemSearch) {
        this.barcodeScannerModeItemSearch = barcodeScannerModeItemSearch;
    }

    public void setBarcodeScannerModeTaskSearch(int barcodeScannerModeTaskSearch) {
        this.barcodeScannerModeTaskSearch = barcodeScannerModeTaskSearch;
    }

    public void setCanCreateLocation(boolean canCreateLocation) {
        this.canCreateLocation = canCreateLocation;
    }

    public void setCanCreateTask(boolean canCreateTask) {
        this.canCreateTask = canCreateTask;
    }

    public void setCanEditLocation(boolean canEditLocation) {
        this.canEditLocation = canEditLocation;
    }

    /**
     * Converts text to the boolean flag. There is no matching String getter, so the original text
     * is not kept.
     */
    public void setChangePassword(String changePassword) {

        // Null is tested first so equals is never called on a null reference. Only the exact text
        // "1" matches, so "01", " 1" or "true" all give false.
        if ((changePassword != null) && (changePassword.equals("1"))) {
            this.changePasswordFlag = true;
        } else {
            // Any other input, null included, resets the flag to false rather than leaving the
            // earlier value.
            this.changePasswordFlag = false;
        }

    }

    public void setComplement1(String complement1) {
        this.complement1 = complement1;
    }

    public void setComplement2(String complement2) {
        this.complement2 = complement2;
    }

    public void setComplement3(String complement3) {
        this.complement3 = complement3;
    }

    public void setConvertKilometersToMiles(boolean convertKilometersToMiles) {
        this.convertKilometersToMiles = convertKilometersToMiles;
    }

    public void setCreateOperationLog(boolean createOperationLog) {
        this.createOperationLog = createOperationLog;
    }

    public void setCreateSystemLog(boolean createSystemLog) {
        this.createSystemLog = createSystemLog;
    }

    /**
     * No range check; any int replaces the initial 1.
     */
    public void setCurrentUrlIndex(int currentUrlIndex) {
        this.currentUrlIndex = currentUrlIndex;
    }

    public void setDataCompressionEnable(boolean dataCompressionEnable) {
        this.dataCompressionEnable = dataCompressionEnable;
    }

    public void setDefaultItemId(long defaultItemId) {
        this.defaultItemId = defaultItemId;
    }

    public void setDisableSearchTasks(boolean disableSearchTasks) {
        this.disableSearchTasks = disableSearchTasks;
    }

    public void setDisableShowInitialDateWhenCreateNewTask(
            boolean disableShowInitialDateWhenCreateNewTask) {
        this.disableShowInitialDateWhenCreateNewTask = disableShowInitialDateWhenCreateNewTask;
    }

    public void setDocumentSectionFieldMaxSize(int documentSectionFieldMaxSize) {
        this.documentSectionFieldMaxSize = documentSectionFieldMaxSize;
    }

    public void setDontExecuteSimultaneousTask(boolean dontExecuteSimultaneousTask) {
        this.dontExecuteSimultaneousTask = dontExecuteSimultaneousTask;
    }

    public void setDownloadAfterExtractionCustomImageAgent(
            boolean downloadAfterExtractionCustomImageAgent) {
        this.downloadAfterExtractionCustomImageAgent = downloadAfterExtractionCustomImageAgent;
    }

    public void setDownloadAfterExtractionCustomImageItem(
            boolean downloadAfterExtractionCustomImageItem) {
        this.downloadAfterExtractionCustomImageItem = downloadAfterExtractionCustomImageItem;
    }

    public void setDownloadAfterExtractionCustomImageLocation(
            boolean downloadAfterExtractionCustomImageLocation) {
        this.downloadAfterExtractionCustomImageLocation = downloadAfterExtractionCustomImageLocation;
    }

    public void setDownloadAfterExtractionCustomImageTask(
            boolean downloadAfterExtractionCustomImageTask) {
        this.downloadAfterExtractionCustomImageTask = downloadAfterExtractionCustomImageTask;
    }

    public void setDownloadAfterExtractionDefaultImageActivityTask(
            boolean downloadAfterExtractionDefaultImageActivityTask) {
        this.downloadAfterExtractionDefaultImageActivityTask = downloadAfterExtractionDefaultImageActivityTask;
    }

    public void setDownloadAfterExtractionDefaultImageItem(
            boolean downloadAfterExtractionDefaultImageItem) {
        this.downloadAfterExtractionDefaultImageItem = downloadAfterExtractionDefaultImageItem;
    }

    public void setDownloadAfterExtractionDefaultImageItemGroup(
            boolean downloadAfterExtractionDefaultImageItemGroup) {
        this.downloadAfterExtractionDefaultImageItemGroup = downloadAfterExtractionDefaultImageItemGroup;
    }

    public void setDownloadAfterExtractionDefaultImageLocation(
            boolean downloadAfterExtractionDefaultImageLocation) {
        this.downloadAfterExtractionDefaultImageLocation = downloadAfterExtractionDefaultImageLocation;
    }

    public void setDownloadAfterExtractionDefaultImageMasterGroup(
            boolean downloadAfterExtractionDefaultImageMasterGroup) {
        this.downloadAfterExtractionDefaultImageMasterGroup = downloadAfterExtractionDefaultImageMasterGroup;
    }

    public void setDownloadAfterExtractionDefaultImageSection(
            boolean downloadAfterExtractionDefaultImageSection) {
        this.downloadAfterExtractionDefaultImageSection = downloadAfterExtractionDefaultImageSection;
    }

    public void setDownloadAfterExtractionDefaultImageTask(
            boolean downloadAfterExtractionDefaultImageTask) {
        this.downloadAfterExtractionDefaultImageTask = downloadAfterExtractionDefaultImageTask;
    }

    public void setEnableLockWithRoot(boolean enableLockWithRoot) {
        this.enableLockWithRoot = enableLockWithRoot;
    }

    public void setEnablePushNotification(boolean enablePushNotification) {
        this.enablePushNotification = enablePushNotification;
    }

    public void setEnableTimeOutConnection(boolean enableTimeOutConnection) {
        this.enableTimeOutConnection = enableTimeOutConnection;
    }

    public void setExhibitionWayTask(int exhibitionWayTask) {
        this.exhibitionWayTask = exhibitionWayTask;
    }

    public void setExpirationDaysForInactivatedActivities(
            int expirationDaysForInactivatedActivities) {
        this.expirationDaysForInactivatedActivities = expirationDaysForInactivatedActivities;
    }

    /**
     * @param geoPositionComplement the geoPositionComplement to set
     */
    public void setGeoPositionComplement(String geoPositionComplement) {
        this.geoPositionComplement = geoPositionComplement;
    }

    /**
     * @param geoPositionPort the geoPositionPort to set
     */
    public void setGeoPositionPort(String geoPositionPort) {
        this.geoPositionPort = geoPositionPort;
    }

    /**
     * @param geoPositionUrl the geoPositionUrl to set
     */
    public void setGeoPositionUrl(String geoPositionUrl) {
        // Changes the base of the secure-branch address that getUrlGeoPosition builds.
        this.geoPositionUrl = geoPositionUrl;
    }

    public void setGpsExecutionMinimalCoordinatePrecision(
            int gpsExecutionMinimalCoordinatePrecision) {
        this.gpsExecutionMinimalCoordinatePrecision = gpsExecutionMinimalCoordinatePrecision;
    }

    public void setGpsExecutionNativeCaptureAccuracy(int gpsExecutionNativeCaptureAccuracy) {
        this.gpsExecutionNativeCaptureAccuracy = gpsExecutionNativeCaptureAccuracy;
    }

    public void setGpsExecutionUsesGooglePlayService(boolean gpsExecutionUsesGooglePlayService) {
        this.gpsExecutionUsesGooglePlayService = gpsExecutionUsesGooglePlayService;
    }

    /**
     * A null argument replaces the initialized provider type, and getGpsProviderType then returns
     * null.
     */
    public void setGpsProviderType(GPSProviderType gpsProviderType) {
        this.gpsProviderType = gpsProviderType;
    }

    public void setGpsRetryAfterFinishActivityTimeInSeconds(
            int gpsRetryAfterFinishActivityTimeInSeconds) {
        this.gpsRetryAfterFinishActivityTimeInSeconds = gpsRetryAfterFinishActivityTimeInSeconds;
    }

    /**
     * Any value above 0 makes environmentHasGpsTracking true regardless of the time interval.
     */
    public void setGpsTrackingDistanceInterval(int gpsTrackingDistanceInterval) {
        this.gpsTrackingDistanceInterval = gpsTrackingDistanceInterval;
    }

    public void setGpsTrackingMinimalCoordinatePrecision(int gpsTrackingMinimalCoordinatePrecision) {
        this.gpsTrackingMinimalCoordinatePrecision = gpsTrackingMinimalCoordinatePrecision;
    }

    public void setGpsTrackingMinimalDistanceBetweenTwoCoordinates(
            int gpsTrackingMinimalDistanceBetweenTwoCoordinates) {
        this.gpsTrackingMinimalDistanceBetweenTwoCoordinates = gpsTrackingMinimalDistanceBetweenTwoCoordinates;
    }

    public void setGpsTrackingNativeCaptureAccuracy(int gpsTrackingNativeCaptureAccuracy) {
        this.gpsTrackingNativeCaptureAccuracy = gpsTrackingNativeCaptureAccuracy;
    }

    /**
     * Any value above 0 makes environmentHasGpsTracking true regardless of the distance interval.
     */
    public void setGpsTrackingTimeInterval(int gpsTrackingTimeInterval) {
        this.gpsTrackingTimeInterval = gpsTrackingTimeInterval;
    }

    public void setGpsTrackingUsesGooglePlayService(boolean gpsTrackingUsesGooglePlayService) {
        this.gpsTrackingUsesGooglePlayService = gpsTrackingUsesGooglePlayService;
    }

    /**
     * Stores the given value even if it is lower than the current one.
     */
    public void setGreatestTaskId(long greatestTaskId) {
        this.greatestTaskId = greatestTaskId;
    }

    public void setGroupingActivityTaskByActivityType(boolean groupingActivityTaskByActivityType) {
        this.groupingActivityTaskByActivityType = groupingActivityTaskByActivityType;
    }

    public void setHasCreateLeastOneTask(boolean hasCreateLeastOneTask) {
        this.hasCreateLeastOneTask = hasCreateLeastOneTask;
    }

    /**
     * @param imageDownloadMode the imageDownloadMode to set
     */
    public void setImageDownloadMode(int imageDownloadMode) {
        this.imageDownloadMode = imageDownloadMode;
    }

    public void setImageLoaderThreadPoolSize(int imageLoaderThreadPoolSize) {
        this.imageLoaderThreadPoolSize = imageLoaderThreadPoolSize;

    }

    /**
     * @param imageMemoryCacheSize the imageMemoryCacheSize to set
     */
    public void setImageMemoryCacheSize(int imageMemoryCacheSize) {
        this.imageMemoryCacheSize = imageMemoryCacheSize;

    }

    /**
     * @param imageQuality the imageQuality to set
     */
    public void setImageQuality(int imageQuality) {
        this.imageQuality = imageQuality;
    }

    /**
     * @param imageSize the imageSize to set
     */
    public void setImageSize(int imageSize) {
        this.imageSize = imageSize;
    }

    public void setIncompleteExtraction(boolean incompleteExtraction) {
        this.incompleteExtraction = incompleteExtraction;
    }

    public void setItemGroupIncompletedFill(long itemGroupIncompletedFill) {
        this.itemGroupIncompletedFill = itemGroupIncompletedFill;
    }

    public void setItemIncompletedFill(long itemIncompletedFill) {
        this.itemIncompletedFill = itemIncompletedFill;
    }

    public void setLastGecoordinatesTimeToLiveInMinutes(int lastGecoordinatesTimeToLiveInMinutes) {
        this.lastGecoordinatesTimeToLiveInMinutes = lastGecoordinatesTimeToLiveInMinutes;
    }

    public void setLimitListItems(int limitListItems) {
        this.limitListItems = limitListItems;
    }

    public void setLimitListTasks(int limitListTasks) {
        this.limitListTasks = limitListTasks;
    }

    public void setLoadItensBatchSize(int loadItensBatchSize) {
        this.loadItensBatchSize = loadItensBatchSize;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    /**
     * @param managementPanelUrl the managementPanelUrl to set
     */
    public void setManagementPanelUrl(String managementPanelUrl) {
        this.managementPanelUrl = managementPanelUrl;
    }

    public void setMandatorySyncOnFirstDayOperation(boolean mandatorySyncOnFirstDayOperation) {
        this.mandatorySyncOnFirstDayOperation = mandatorySyncOnFirstDayOperation;
    }

    public void setMaxPercentageExternalStorageUsage(int maxPercentageExternalStorageUsage) {
        this.maxPercentageExternalStorageUsage = maxPercentageExternalStorageUsage;
    }

    public void setMaxRecordTimeForActivityTaskInMinutes(int maxRecordTimeForActivityTaskInMinutes) {
        this.maxRecordTimeForActivityTaskInMinutes = maxRecordTimeForActivityTaskInMinutes;
    }

    public void setMediaPartMaxSize(int mediaPartMaxSize) {
        this.mediaPartMaxSize = mediaPartMaxSize;
    }

    public void setMinimalVersionSupported(String minimalVersionSupported) {
        this.minimalVersionSupported = minimalVersionSupported;
    }

    public void setMustDownloadBackgroundImage(boolean mustDownloadBackgroundImage) {
        this.mustDownloadBackgroundImage = mustDownloadBackgroundImage;
    }

    public void setMustDownloadLogo1(boolean mustDownloadLogo1) {
        this.mustDownloadLogo1 = mustDownloadLogo1;
    }

    public void setMustDownloadLogo2(boolean mustDownloadLogo2) {
        this.mustDownloadLogo2 = mustDownloadLogo2;
    }

    public void setMustExecuteTaskByPriority(boolean mustExecuteTaskByPriority) {
        this.mustExecuteTaskByPriority = mustExecuteTaskByPriority;
    }

    public void setOnlyDoAutomaticSyncWhenAgentIsActiveToWork(
            boolean onlyDoAutomaticSyncWhenAgentIsActiveToWork) {
        this.onlyDoAutomaticSyncWhenAgentIsActiveToWork = onlyDoAutomaticSyncWhenAgentIsActiveToWork;
    }

    public void setOnlyGetTrackingGeocoordinatesWhenAgentIsActiveToWork(
            boolean onlyGetTrackingGeocoordinatesWhenAgentIsActiveToWork) {
        this.onlyGetTrackingGeocoordinatesWhenAgentIsActiveToWork = onlyGetTrackingGeocoordinatesWhenAgentIsActiveToWork;
    }

    /**
     * @param operationLogLimit the operationLogLimit to set
     */
    public void setOperationLogLimit(int operationLogLimit) {
        this.operationLogLimit = operationLogLimit;
    }

    public void setOrderByTasksForDesc(boolean orderByTasksForDesc) {
        this.orderByTasksForDesc = orderByTasksForDesc;
    }

    public void setOrdinationWayTask(int ordinationWayTask) {
        this.ordinationWayTask = ordinationWayTask;
    }

    /**
     * @param paymentApiUrl the paymentApiUrl to set
     */
    public void setPaymentApiUrl(String paymentApiUrl) {
        this.paymentApiUrl = paymentApiUrl;
    }

    public void setPaymentWebUrl(String paymentWebUrl) {
        this.paymentWebUrl = paymentWebUrl;
    }

    public void setPhotoSectionFieldMaxSize(int photoSectionFieldMaxSize) {
        this.photoSectionFieldMaxSize = photoSectionFieldMaxSize;
    }

    /**
     * Writes the field spelled phtosSyncInBackground, the one isPhotoSyncInBackground reads.
     */
    public void setPhotoSyncInBackground(boolean photoSyncInBackground) {
        this.phtosSyncInBackground = photoSyncInBackground;
    }

    public void setPort1(int port1) {
        this.port1 = port1;
    }

    public void setPort2(int port2) {
        this.port2 = port2;
    }

    public void setPort3(int port3) {
        this.port3 = port3;
    }

    public void setRadiusKmForRouting(int radiusKmForRouting) {
        this.radiusKmForRouting = radiusKmForRouting;
    }

    /**
     * @param routingMachineUrl the routingMachineUrl to set
     */
    public void setRoutingMachineUrl(String routingMachineUrl) {
        this.routingMachineUrl = routingMachineUrl;
    }

    /**
     * Drives both routing checks. Storing 3 makes isRoutingFormTypeIsUntilCurrentDate true;
     * storing 1 or 2 makes isRoutingFormTypeIsRoutingByRadius true.
     */
    public void setRoutingOfFormType(int routingOfFormType) {
        this.routingOfFormType = routingOfFormType;
    }

    public void setSectionIncompletedFill(long sectionIncompletedFill) {
        this.sectionIncompletedFill = sectionIncompletedFill;
    }

    /**
     * Switches which fields getUrlGeoPosition reads: true uses geoPositionUrl with its complement,
     * false uses urlGeoPosition.
     */
    public void setSecureConnection(boolean secureConnection) {
        this.secureConnection = secureConnection;
    }

    public void setServerType(int serverType) {
        this.serverType = serverType;
    }

    public void setServletComplement(String servletComplement) {
        this.servletComplement = servletComplement;
    }

    public void setServletPort(int servletPort) {
        this.servletPort = servletPort;
    }

    public void setShouldDoRoutingWithRadius(boolean shouldDoRoutingWithRadius) {
        this.shouldDoRoutingWithRadius = shouldDoRoutingWithRadius;
    }

    public void setShowActivityType(boolean showActivityType) {
        this.showActivityType = showActivityType;
    }

    public void setShowAlertForNewTasks(boolean showAlertForNewTasks) {
        this.showAlertForNewTasks = showAlertForNewTasks;
    }


    public void setShowAlertIconOnTaskWithSomeExecution(
            boolean showAlertIconOnTaskWithSomeExecution) {
        this.showAlertIconOnTaskWithSomeExecution = showAlertIconOnTaskWithSomeExecution;
    }

    public void setShowAnaliticalQueryOptionInTask(boolean showAnaliticalQueryOptionInTask) {
        this.showAnaliticalQueryOptionInTask = showAnaliticalQueryOptionInTask;
    }

    public void setShowDashboards(boolean showDashboards) {
        this.showDashboards = showDashboards;
    }

    public void setShowEndDateInCreateTask(boolean showEndDateInCreateTask) {
        this.showEndDateInCreateTask = showEndDateInCreateTask;
    }

    public void setShowFilterPeopleAnaliticalQuery(boolean showFilterPeopleAnaliticalQuery) {
        this.showFilterPeopleAnaliticalQuery = showFilterPeopleAnaliticalQuery;
    }

    public void setShowFirstTaskOnlyData(boolean showFirstTaskOnlyData) {
        // Assigns the capitalized field; the lower-case parameter name keeps the two distinct
        // without this.
        ShowFirstTaskOnlyData = showFirstTaskOnlyData;
    }

    public void setShowHeaderDataLocationAndTask(boolean isShowHeaderDataLocationAndTask) {
        // The this. qualifier is required here because the parameter has the same name as the
        // field.
        this.isShowHeaderDataLocationAndTask = isShowHeaderDataLocationAndTask;
    }

    public void setShowMapOptionInTask(boolean showMapOptionInTask) {
        this.showMapOptionInTask = showMapOptionInTask;
    }

    public void setShowPendingHistoricalsToDelete(boolean showPendingHistoricalsToDelete) {
        this.showPendingHistoricalsToDelete = showPendingHistoricalsToDelete;
    }

    public void setShowQueriesButton(boolean showQueriesButton) {
        this.showQueriesButton = showQueriesButton;
    }

    /**
     * Writes mustShowRoutesButton, read back through mustShowRoutesButton(), not an
     * isShowRoutesButton getter.
     */
    public void setShowRoutesButton(boolean mustShowRoutesButton) {
        this.mustShowRoutesButton = mustShowRoutesButton;
    }

    public void setShowWebRouter(boolean showWebRouter) {
        this.showWebRouter = showWebRouter;
    }

    public void setSizePackageSync(int sizePackageSync) {
        this.sizePackageSync = sizePackageSync;
    }

    public void setSyncModeTaskBeginHistorical(int syncModeTaskBeginHistorical) {
        this.syncModeTaskBeginHistorical = syncModeTaskBeginHistorical;
    }

    public void setSystemLogLimit(int systemLogLimit) {
        this.systemLogLimit = systemLogLimit;
    }

    public void setTaskExhibitionField1(String taskExhibitionField1) {
        this.taskExhibitionField1 = taskExhibitionField1;
    }

    public void setTaskExhibitionField2(String taskExhibitionField2) {
        this.taskExhibitionField2 = taskExhibitionField2;
    }

    public void setTaskExhibitionField3(String taskExhibitionField3) {
        this.taskExhibitionField3 = taskExhibitionField3;
    }

    public void setTaskExhibitionField4(String taskExhibitionField4) {
        this.taskExhibitionField4 = taskExhibitionField4;
    }

    /**
     * Passing null replaces the LIST default.
     */
    public void setTaskExhibitionType(TasksExhibitionType taskExhibitionType) {
        this.taskExhibitionType = taskExhibitionType;
    }

    public void setTaskIncompletedFill(long taskIncompletedFill) {
        this.taskIncompletedFill = taskIncompletedFill;
    }

    public void setTaskListGroupingField(String taskListGroupingField) {
        this.taskListGroupingField = taskListGroupingField;
    }

    public void setTimeOutGps(int timeOutGps) {
        this.timeOutGps = timeOutGps;
    }

    /**
     * Stored whether or not enableTimeOutConnection is true.
     */
    public void setTimeTimeOutConnection(int timeTimeOutConnection) {
        this.timeTimeOutConnection = timeTimeOutConnection;
    }

    public void setTransactionControlCompleteHistorical(int transactionControlCompleteHistorical) {
        this.transactionControlCompleteHistorical = transactionControlCompleteHistorical;
    }

    public void setTypeViewListItems(int typeViewListItems) {
        this.typeViewListItems = typeViewListItems;
    }

    public void setTypeViewListTasks(int typeViewListTasks) {
        this.typeViewListTasks = typeViewListTasks;
    }

    public void setUpdateTaskDateTimeOnRouting(boolean updateTaskDateTimeOnRouting) {
        this.updateTaskDateTimeOnRouting = updateTaskDateTimeOnRouting;
    }

    public void setUrl1(String url1) {
        this.url1 = url1;
    }

    public void setUrl2(String url2) {
        this.url2 = url2;
    }

    public void setUrl3(String url3) {
        this.url3 = url3;
    }

    public void setUrlActivityImageDefault(String urlActivityImageDefault) {
        this.urlActivityImageDefault = urlActivityImageDefault;
    }

    public void setUrlActivityTypeImageDefault(String urlActivityTypeImageDefault) {
        this.urlActivityTypeImageDefault = urlActivityTypeImageDefault;
    }

    public void setUrlBaseFromHistoricals(String urlBaseFromHistoricals) {
        this.urlBaseFromHistoricals = urlBaseFromHistoricals;
    }

    public void setUrlBusiness(String urlBusiness) {
        this.urlBusiness = urlBusiness;
    }

    public void setUrlEmptyMedia(String urlEmptyMedia) {
        this.urlEmptyMedia = urlEmptyMedia;
    }

    /**
     * @param urlGeoPosition the urlGeoPosition to set
     */
    public void setUrlGeoPosition(String urlGeoPosition) {
        // Affects getUrlGeoPosition only while secureConnection is false. Under a secure
        // connection this value is stored but not read.
        this.urlGeoPosition = urlGeoPosition;
    }

    public void setUrlItemImageDefault(String urlItemImageDefault) {
        this.urlItemImageDefault = urlItemImageDefault;
    }

    public void setUrlLocationDataImageDefault(String urlLocationDataImageDefault) {
        this.urlLocationDataImageDefault = urlLocationDataImageDefault;
    }

    public void setUrlLocationImageDefault(String urlLocationImageDefault) {
        this.urlLocationImageDefault = urlLocationImageDefault;
    }

    public void setUrlLogo1(String urlLogo1) {
        this.urlLogo1 = urlLogo1;
    }

    public void setUrlLogo2(String urlLogo2) {
        this.urlLogo2 = urlLogo2;
    }

    public void setUrlMapImageDefault(String urlMapImageDefault) {
        this.urlMapImageDefault = urlMapImageDefault;
    }

    public void setUrlMasterGroupImageDefault(String urlMasterGroupImageDefault) {
        this.urlMasterGroupImageDefault = urlMasterGroupImageDefault;
    }

    public void setUrlSectionImageDefault(String urlSectionImageDefault) {
        this.urlSectionImageDefault = urlSectionImageDefault;
    }

    /**
     * Stored as given; no protocol is added here, unlike the geo position URL that the getter
     * builds.
     */
    public void setUrlServlet(String urlServlet) {
        this.urlServlet = urlServlet;
    }

    public void setUrlSubgroupImageDefault(String urlSubgroupImageDefault) {
        this.urlSubgroupImageDefault = urlSubgroupImageDefault;
    }

    public void setUrlToDownloadBarcodeScannerAPK(String urlToDownloadBarcodeScannerAPK) {
        this.urlToDownloadBarcodeScannerAPK = urlToDownloadBarcodeScannerAPK;
    }

    public void setUrlToDownloadScanAPK(String urlToDownloadScanAPK) {
        this.urlToDownloadScanAPK = urlToDownloadScanAPK;
    }

    public void setUrlToDownloadSendSMSServiceApk(String urlToDownloadSendSMSServiceApk) {
        this.urlToDownloadSendSMSServiceApk = urlToDownloadSendSMSServiceApk;
    }

    public void setUrlToDownloadUMovMeLabelPrinter(String urlToDownloadUMovMeLabelPrinter) {
        this.urlToDownloadUMovMeLabelPrinter = urlToDownloadUMovMeLabelPrinter;
    }

    public void setUrlToDownloadUmovPrinterApk(String urlToDownloadUmovPrinterApk) {
        this.urlToDownloadUmovPrinterApk = urlToDownloadUmovPrinterApk;
    }


    public void setUsesSmallSizeForIconDownloads(boolean usesSmallSizeForIconDownloads) {
        this.usesSmallSizeForIconDownloads = usesSmallSizeForIconDownloads;
    }

    public void setValidateUserDisponibility(boolean validateUserDisponibility) {
        this.validateUserDisponibility = validateUserDisponibility;
    }

    public void setVideoSectionFieldMaxSize(int videoSectionFieldMaxSize) {
        this.videoSectionFieldMaxSize = videoSectionFieldMaxSize;
    }

    /**
     * A null argument replaces the NOT_DEFINED default; setActivityTaskViewType above behaves the
     * same way.
     */
    public void setViewTaskTypeLR(TaskViewType viewTaskTypeLR) {
        this.viewTaskTypeLR = viewTaskTypeLR;
    }

    /**
     * Passing null replaces the initialized list layout, and the getter then returns null.
     */
    public void setViewTypeTaskOnListOrGrid(ViewTaskOnListOrGridType viewTypeTaskOnListOrGrid) {
        this.viewTypeTaskOnListOrGrid = viewTypeTaskOnListOrGrid;
    }

    public void setWebRouterUrl(String webRouterUrl) {
        this.webRouterUrl = webRouterUrl;
    }

    /**
     * Passing null replaces the "" default, so the getter can return null afterwards.
     */
    public void setuMovActivityCreateTime(String uMovActivityCreateTime) {
        this.uMovActivityCreateTime = uMovActivityCreateTime;
    }


}
