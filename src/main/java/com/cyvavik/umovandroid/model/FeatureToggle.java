package com.cyvavik.umovandroid.model;

/**
 * Flags of the features enabled for the workspace. A flag is on when a FEATURETOGGLE row holds its
 * feature id (see FeatureToggleService); a stored row carries only that id.
 */
public class FeatureToggle {

    /**
     * Starts at 0 on a new instance. The setter takes any long and does no range check.
     */
    private long featureId;
    /**
     * Every flag field starts false, so a flag that is never set reads as off. Fields are in
     * alphabetical order of name and the accessors below keep that order, so new flags are easy to
     * find if placed the same way.
     */
    private boolean allowsExecuteItemOnExactSearchWhenSectionUsesDupicatedItem;
    private boolean checkIfCustomFieldHasCustomEntityRelationshipOnCustomEntityMultipleFilterFunction;
    /**
     * For the disable, hide and dontAllow flags, true turns a behaviour or control off. Because
     * the default is false, an instance where such a flag was never set keeps that behaviour or
     * control on.
     */
    private boolean disableBlockActivityTaskExecutionEdit;
    /**
     * Not the same as disableCounterFooterOnGridSectionField on the next line, despite the similar
     * name. Each has its own setter.
     */
    private boolean disableCountItemsWhenGroupingMasterAndItemGroup;
    private boolean disableCounterFooterOnGridSectionField;
    /**
     * Default false: cropping from the draw field stays available unless this is set.
     */
    private boolean disableCropFromDrawField;
    private boolean disableDateFormatOnConcatenationExpressionValue;
    /**
     * Double negative: true disables the deletion this name refers to. The default false leaves it
     * enabled.
     */
    private boolean disableDeletePhotosAfterCapture;
    /**
     * Default false: high-quality audio recording stays on unless this is set.
     */
    private boolean disableHighQualityAudioRecording;
    /**
     * One of three multimedia URL section field flags, together with the chrome tab flag and the
     * external browser flag. All three are independent and may be true together.
     */
    private boolean disableMultimediaUrlSectionFieldAsFullScreenMode;
    private boolean disableQuantityItemsValidationOnOldUi;
    /**
     * Default false: the reset named here stays active unless the flag is set.
     */
    private boolean disableResetVerbasAndDataOnChangeVersion;
    private boolean disableValidationOfDeleteOrInsertSectionWithDependSection;
    /**
     * True blocks leaving the fields screen while GPS is ongoing. The default false allows it.
     */
    private boolean dontAllowExitFromFieldsScreenWhileHasGpsOnGoing;
    private boolean enableAutomaticFowardAfterBarcodeReader;
    private boolean enableBlockTaskExecutionByActivityType;
    private boolean enableChoiceImageViewer;
    /**
     * Legacy mode here is an opt-in. The default false keeps the non-legacy behaviour.
     */
    private boolean enableContainsLegacyMode;
    private boolean enableControlOverOnAndOffZebraBarcodeReader;
    private boolean enableDarcyPachecoRules;
    private boolean enableDownloadOriginalEntityImages;
    private boolean enableEmptyForegroundService;
    private boolean enableFastestIntervalOnGooglePlayServicesGpsTracking;
    private boolean enableFinalizeActivityTaskOnFieldsScreenMenuItem;
    private boolean enableKeyboardImeActionNextOnSectionFields;
    private boolean enableLaRepublicaInterface;
    private boolean enableLoadAndCaptureBigImages;
    private boolean enableLoadManagementPanelByWebview;
    private boolean enableLogoOnActivityTasks;
    private boolean enableManagementPanel;
    /**
     * This flag and enableLaRepublicaInterface are separate fields. Nothing here stops both from
     * being true at once, and isOldUIVersion then reports false.
     */
    private boolean enableMaterialDesignInterface;
    private boolean enableMessaging;
    /**
     * This is an opt-in. The default false keeps the numeric section field behaviour that this
     * flag would replace.
     */
    private boolean enableNewNumericSectionFieldBehavior;
    /**
     * This is an opt-in to the old resize strategy. The default false leaves the other strategy in
     * use.
     */
    private boolean enableOldResizePhotosStrategy;
    private boolean enableOpenChrometabWhenMultimediaUrlFieldIsSingleFieldOnSection;
    private boolean enableOpenGeocoordinatesOrAddressOnlyOnGoogleMaps;
    private boolean enableOpenSignatureFieldOnLandscapeMode;
    private boolean enableOptimizedDistanceAndTimeCaptureOnWorkingJourney;
    private boolean enablePhotoEditor;
    private boolean enableQuickModeOfCreateViews;
    private boolean enableReceiveCustomFieldItemAsJson;
    private boolean enableRemoveDuplicateDataOnCustomEntityListField;
    private boolean enableSaveAndRestoreAndroidContext;
    private boolean enableSaveTroubleLog;
    /**
     * The barcode reader choice flags (this one, the one two fields below, and the QR and EAN13
     * flags near the end) are independent booleans. Any mix of them can be true at once; this
     * class sets no order or exclusivity.
     */
    private boolean enableScanditAsBarcodeReader;
    private boolean enableSearchItemsEverWithoutConsiderMasterGroupAndGroup;
    private boolean enableSoftTransitionOnImages;
    private boolean enableSolvilioAsBarcodeReader;
    /**
     * The high-resolution flag is separate from the reader flag above. It can be true while that
     * reader flag is false, because this class does not link them.
     */
    private boolean enableSolvilioHighResolution;
    /**
     * The GPS and photo sync route flags are set and read separately. Turning on one leaves the
     * other as it was.
     */
    private boolean enableSyncGpsUsingLoginRoute;
    private boolean enableSyncPhotoUsingLoginRoute;
    private boolean enableTaskCreationAccordingToTheAgent;
    private boolean enableValidateMandatoryFieldsOnActivityTask;
    private boolean enableValidatePreviousSectionAllItemsFilledWhenMandatory;
    /**
     * Covers items shown by SQL. The custom entity list case is the separate flag on the next
     * line, and each must be set on its own.
     */
    private boolean enableValidationExpressionOnShowItemsBySql;
    private boolean enableValidationExpressionOnShowListByCustomEntityBySql;
    /**
     * The working journey flag does not gate enableWorkingJourneyLog or
     * enableOptimizedDistanceAndTimeCaptureOnWorkingJourney in this class. Each keeps its own
     * value whatever this one holds.
     */
    private boolean enableWorkingJourney;
    private boolean enableWorkingJourneyLog;
    private boolean forceUrlFromMultimediaUrlSectionFieldOpenOnExternalBrowser;
    /**
     * The three hide-menu flags are separate. With all left false, every one of those menus stays
     * visible.
     */
    private boolean hideAppStatusMenu;
    private boolean hideSettingsMenu;
    private boolean hideSyncMenu;
    private boolean hideTrashIconFromFieldsScreen;
    /**
     * Default false: the tracking GPS precision is not ignored in the traveled distance
     * calculation unless this is set.
     */
    private boolean ignoreTrackingGpsPrecisionOnTraveledDistanceCalculation;
    /**
     * Same polarity as enableContainsLegacyMode: true selects legacy mode for list expressions,
     * and the default false does not.
     */
    private boolean legacyModeOnListExpressions;
    private boolean mustRetryGetGeocoordinatesWithAnotherProvider;
    private boolean showItemsWithLimitedHeightOnMobileCommerceMode;
    /**
     * Show flags default to false, so the logoff button, media sync status, task menu and
     * higher-quality thumbnail all stay off until set.
     */
    private boolean showLogoffButtonInSettingsMenu;
    private boolean showMediaSyncStatusOnTasksScreen;
    private boolean showMenuTaskInExecutionActivity;
    private boolean showThumbnailImageWithMoreQuality;
    private boolean useCoordinatesBeforeAddressOnShowMap;
    /**
     * Default false: the embedded camera is not required unless this is set.
     */
    private boolean useEmbeddedCamera;
    private boolean useQRDroidAppToReadQRCode;
    private boolean useReadBarcodeWithBarcodeTypeEAN13;

    public long getFeatureId() {
        return featureId;
    }

    /**
     * Sets only the id. No flag field changes, so setting an id alone turns on nothing.
     */
    public void setFeatureId(long featureId) {
        this.featureId = featureId;
    }

    /**
     * The original interface is in use when neither the material design nor the La Republica
     * interface is enabled.
     */
    public boolean isOldUIVersion() {
        // Worked cases: both flags off gives true; material design on alone, La Republica on
        // alone, or both on all give false. When both are on, this method does not choose between
        // them.
        return !enableMaterialDesignInterface && !enableLaRepublicaInterface;
    }

    public boolean isAllowsExecuteItemOnExactSearchWhenSectionUsesDupicatedItem() {
        return allowsExecuteItemOnExactSearchWhenSectionUsesDupicatedItem;
    }

    public void setAllowsExecuteItemOnExactSearchWhenSectionUsesDupicatedItem(boolean allowsExecuteItemOnExactSearchWhenSectionUsesDupicatedItem) {
        this.allowsExecuteItemOnExactSearchWhenSectionUsesDupicatedItem = allowsExecuteItemOnExactSearchWhenSectionUsesDupicatedItem;
    }

    public boolean isCheckIfCustomFieldHasCustomEntityRelationshipOnCustomEntityMultipleFilterFunction() {
        return checkIfCustomFieldHasCustomEntityRelationshipOnCustomEntityMultipleFilterFunction;
    }

    public void setCheckIfCustomFieldHasCustomEntityRelationshipOnCustomEntityMultipleFilterFunction(boolean checkIfCustomFieldHasCustomEntityRelationshipOnCustomEntityMultipleFilterFunction) {
        this.checkIfCustomFieldHasCustomEntityRelationshipOnCustomEntityMultipleFilterFunction = checkIfCustomFieldHasCustomEntityRelationshipOnCustomEntityMultipleFilterFunction;
    }

    public boolean isDisableBlockActivityTaskExecutionEdit() {
        return disableBlockActivityTaskExecutionEdit;
    }

    public void setDisableBlockActivityTaskExecutionEdit(boolean disableBlockActivityTaskExecutionEdit) {
        this.disableBlockActivityTaskExecutionEdit = disableBlockActivityTaskExecutionEdit;
    }

    public boolean isDisableCountItemsWhenGroupingMasterAndItemGroup() {
        return disableCountItemsWhenGroupingMasterAndItemGroup;
    }

    public void setDisableCountItemsWhenGroupingMasterAndItemGroup(boolean disableCountItemsWhenGroupingMasterAndItemGroup) {
        this.disableCountItemsWhenGroupingMasterAndItemGroup = disableCountItemsWhenGroupingMasterAndItemGroup;
    }

    public void setDisableCounterFooterOnGridSectionField(boolean disableCounterFooterOnGridSectionField) {
        this.disableCounterFooterOnGridSectionField = disableCounterFooterOnGridSectionField;
    }

    public boolean isDisableCropFromDrawField() {
        return disableCropFromDrawField;
    }

    public void setDisableCropFromDrawField(boolean disableCropFromDrawField) {
        this.disableCropFromDrawField = disableCropFromDrawField;
    }

    public boolean isDisableDateFormatOnConcatenationExpressionValue() {
        return disableDateFormatOnConcatenationExpressionValue;
    }

    public void setDisableDateFormatOnConcatenationExpressionValue(boolean disableDateFormatOnConcatenationExpressionValue) {
        this.disableDateFormatOnConcatenationExpressionValue = disableDateFormatOnConcatenationExpressionValue;
    }

    public boolean isDisableDeletePhotosAfterCapture() {
        return disableDeletePhotosAfterCapture;
    }

    public void setDisableDeletePhotosAfterCapture(boolean disableDeletePhotosAfterCapture) {
        this.disableDeletePhotosAfterCapture = disableDeletePhotosAfterCapture;
    }

    public boolean isDisableHighQualityAudioRecording() {
        return disableHighQualityAudioRecording;
    }

    public void setDisableHighQualityAudioRecording(boolean disableHighQualityAudioRecording) {
        this.disableHighQualityAudioRecording = disableHighQualityAudioRecording;
    }

    public void setDisableMultimediaUrlSectionFieldAsFullScreenMode(boolean disableMultimediaUrlSectionFieldAsFullScreenMode) {
        this.disableMultimediaUrlSectionFieldAsFullScreenMode = disableMultimediaUrlSectionFieldAsFullScreenMode;
    }

    public boolean isDisableQuantityItemsValidationOnOldUi() {
        return disableQuantityItemsValidationOnOldUi;
    }

    public void setDisableQuantityItemsValidationOnOldUi(boolean disableQuantityItemsValidationOnOldUi) {
        this.disableQuantityItemsValidationOnOldUi = disableQuantityItemsValidationOnOldUi;
    }

    public boolean isDisableResetVerbasAndDataOnChangeVersion() {
        return disableResetVerbasAndDataOnChangeVersion;
    }

    public void setDisableResetVerbasAndDataOnChangeVersion(boolean disableResetVerbasAndDataOnChangeVersion) {
        this.disableResetVerbasAndDataOnChangeVersion = disableResetVerbasAndDataOnChangeVersion;
    }

    public void setDisableValidationOfDeleteOrInsertSectionWithDependSection(boolean disableValidationOfDeleteOrInsertSectionWithDependSection) {
        this.disableValidationOfDeleteOrInsertSectionWithDependSection = disableValidationOfDeleteOrInsertSectionWithDependSection;
    }

    public void setDontAllowExitFromFieldsScreenWhileHasGpsOnGoing(boolean dontAllowExitFromFieldsScreenWhileHasGpsOnGoing) {
        this.dontAllowExitFromFieldsScreenWhileHasGpsOnGoing = dontAllowExitFromFieldsScreenWhileHasGpsOnGoing;
    }

    public void setEnableAutomaticFowardAfterBarcodeReader(boolean enableAutomaticFowardAfterBarcodeReader) {
        this.enableAutomaticFowardAfterBarcodeReader = enableAutomaticFowardAfterBarcodeReader;
    }

    public boolean isEnableBlockTaskExecutionByActivityType() {
        return enableBlockTaskExecutionByActivityType;
    }

    public void setEnableBlockTaskExecutionByActivityType(boolean enableBlockTaskExecutionByActivityType) {
        this.enableBlockTaskExecutionByActivityType = enableBlockTaskExecutionByActivityType;
    }

    public boolean isEnableChoiceImageViewer() {
        return enableChoiceImageViewer;
    }

    public void setEnableChoiceImageViewer(boolean enableChoiceImageViewer) {
        this.enableChoiceImageViewer = enableChoiceImageViewer;
    }

    public boolean isEnableContainsLegacyMode() {
        return enableContainsLegacyMode;
    }

    public void setEnableContainsLegacyMode(boolean enableContainsLegacyMode) {
        this.enableContainsLegacyMode = enableContainsLegacyMode;
    }

    public void setEnableControlOverOnAndOffZebraBarcodeReader(boolean enableControlOverOnAndOffZebraBarcodeReader) {
        this.enableControlOverOnAndOffZebraBarcodeReader = enableControlOverOnAndOffZebraBarcodeReader;
    }

    public boolean isEnableDarcyPachecoRules() {
        return enableDarcyPachecoRules;
    }

    public void setEnableDarcyPachecoRules(boolean enableDarcyPachecoRules) {
        this.enableDarcyPachecoRules = enableDarcyPachecoRules;
    }

    public void setEnableDownloadOriginalEntityImages(boolean enableDownloadOriginalEntityImages) {
        this.enableDownloadOriginalEntityImages = enableDownloadOriginalEntityImages;
    }

    public boolean isEnableEmptyForegroundService() {
        return enableEmptyForegroundService;
    }

    public void setEnableEmptyForegroundService(boolean enableEmptyForegroundService) {
        this.enableEmptyForegroundService = enableEmptyForegroundService;
    }

    public boolean isEnableFastestIntervalOnGooglePlayServicesGpsTracking() {
        return enableFastestIntervalOnGooglePlayServicesGpsTracking;
    }

    public void setEnableFastestIntervalOnGooglePlayServicesGpsTracking(boolean enableFastestIntervalOnGooglePlayServicesGpsTracking) {
        this.enableFastestIntervalOnGooglePlayServicesGpsTracking = enableFastestIntervalOnGooglePlayServicesGpsTracking;
    }

    public void setEnableFinalizeActivityTaskOnFieldsScreenMenuItem(boolean enableFinalizeActivityTaskOnFieldsScreenMenuItem) {
        this.enableFinalizeActivityTaskOnFieldsScreenMenuItem = enableFinalizeActivityTaskOnFieldsScreenMenuItem;
    }

    public void setEnableKeyboardImeActionNextOnSectionFields(boolean enableKeyboardImeActionNextOnSectionFields) {
        this.enableKeyboardImeActionNextOnSectionFields = enableKeyboardImeActionNextOnSectionFields;
    }

    public boolean isEnableLaRepublicaInterface() {
        return enableLaRepublicaInterface;
    }

    public void setEnableLaRepublicaInterface(boolean enableLaRepublicaInterface) {
        this.enableLaRepublicaInterface = enableLaRepublicaInterface;
    }

    public boolean isEnableLoadAndCaptureBigImages() {
        return enableLoadAndCaptureBigImages;
    }

    public void setEnableLoadAndCaptureBigImages(boolean enableLoadAndCaptureBigImages) {
        this.enableLoadAndCaptureBigImages = enableLoadAndCaptureBigImages;
    }

    public boolean isEnableLoadManagementPanelByWebview() {
        return enableLoadManagementPanelByWebview;
    }

    public void setEnableLoadManagementPanelByWebview(boolean enableLoadManagementPanelByWebview) {
        this.enableLoadManagementPanelByWebview = enableLoadManagementPanelByWebview;
    }

    public void setEnableLogoOnActivityTasks(boolean enableLogoOnActivityTasks) {
        this.enableLogoOnActivityTasks = enableLogoOnActivityTasks;
    }

    public boolean isEnableManagementPanel() {
        return enableManagementPanel;
    }

    public void setEnableManagementPanel(boolean enableManagementPanel) {
        this.enableManagementPanel = enableManagementPanel;
    }

    public boolean isEnableMaterialDesignInterface() {
        return enableMaterialDesignInterface;
    }

    public void setEnableMaterialDesignInterface(boolean enableMaterialDesignInterface) {
        this.enableMaterialDesignInterface = enableMaterialDesignInterface;
    }

    public boolean isEnableMessaging() {
        return enableMessaging;
    }

    public void setEnableMessaging(boolean enableMessaging) {
        this.enableMessaging = enableMessaging;
    }

    public boolean isEnableNewNumericSectionFieldBehavior() {
        return enableNewNumericSectionFieldBehavior;
    }

    public void setEnableNewNumericSectionFieldBehavior(boolean enableNewNumericSectionFieldBehavior) {
        this.enableNewNumericSectionFieldBehavior = enableNewNumericSectionFieldBehavior;
    }

    public boolean isEnableOldResizePhotosStrategy() {
        return enableOldResizePhotosStrategy;
    }

    public void setEnableOldResizePhotosStrategy(boolean enableOldResizePhotosStrategy) {
        this.enableOldResizePhotosStrategy = enableOldResizePhotosStrategy;
    }

    public void setEnableOpenChrometabWhenMultimediaUrlFieldIsSingleFieldOnSection(boolean enableOpenChrometabWhenMultimediaUrlFieldIsSingleFieldOnSection) {
        this.enableOpenChrometabWhenMultimediaUrlFieldIsSingleFieldOnSection = enableOpenChrometabWhenMultimediaUrlFieldIsSingleFieldOnSection;
    }

    public boolean isEnableOpenGeocoordinatesOrAddressOnlyOnGoogleMaps() {
        return enableOpenGeocoordinatesOrAddressOnlyOnGoogleMaps;
    }

    public void setEnableOpenGeocoordinatesOrAddressOnlyOnGoogleMaps(boolean enableOpenGeocoordinatesOrAddressOnlyOnGoogleMaps) {
        this.enableOpenGeocoordinatesOrAddressOnlyOnGoogleMaps = enableOpenGeocoordinatesOrAddressOnlyOnGoogleMaps;
    }

    public boolean isEnableOpenSignatureFieldOnLandscapeMode() {
        return enableOpenSignatureFieldOnLandscapeMode;
    }

    public void setEnableOpenSignatureFieldOnLandscapeMode(boolean enableOpenSignatureFieldOnLandscapeMode) {
        this.enableOpenSignatureFieldOnLandscapeMode = enableOpenSignatureFieldOnLandscapeMode;
    }

    public void setEnableOptimizedDistanceAndTimeCaptureOnWorkingJourney(boolean enableOptimizedDistanceAndTimeCaptureOnWorkingJourney) {
        this.enableOptimizedDistanceAndTimeCaptureOnWorkingJourney = enableOptimizedDistanceAndTimeCaptureOnWorkingJourney;
    }

    public boolean isEnablePhotoEditor() {
        return enablePhotoEditor;
    }

    public void setEnablePhotoEditor(boolean enablePhotoEditor) {
        this.enablePhotoEditor = enablePhotoEditor;
    }

    public void setEnableQuickModeOfCreateViews(boolean enableQuickModeOfCreateViews) {
        this.enableQuickModeOfCreateViews = enableQuickModeOfCreateViews;
    }

    public boolean isEnableReceiveCustomFieldItemAsJson() {
        return enableReceiveCustomFieldItemAsJson;
    }

    public void setEnableReceiveCustomFieldItemAsJson(boolean enableReceiveCustomFieldItemAsJson) {
        this.enableReceiveCustomFieldItemAsJson = enableReceiveCustomFieldItemAsJson;
    }

    public boolean isEnableRemoveDuplicateDataOnCustomEntityListField() {
        return enableRemoveDuplicateDataOnCustomEntityListField;
    }

    public void setEnableRemoveDuplicateDataOnCustomEntityListField(boolean enableRemoveDuplicateDataOnCustomEntityListField) {
        this.enableRemoveDuplicateDataOnCustomEntityListField = enableRemoveDuplicateDataOnCustomEntityListField;
    }

    public boolean isEnableSaveAndRestoreAndroidContext() {
        return enableSaveAndRestoreAndroidContext;
    }

    public void setEnableSaveAndRestoreAndroidContext(boolean enableSaveAndRestoreAndroidContext) {
        this.enableSaveAndRestoreAndroidContext = enableSaveAndRestoreAndroidContext;
    }

    public boolean isEnableSaveTroubleLog() {
        return enableSaveTroubleLog;
    }

    public void setEnableSaveTroubleLog(boolean enableSaveTroubleLog) {
        this.enableSaveTroubleLog = enableSaveTroubleLog;
    }

    public boolean isEnableScanditAsBarcodeReader() {
        return enableScanditAsBarcodeReader;
    }

    public void setEnableScanditAsBarcodeReader(boolean enableScanditAsBarcodeReader) {
        this.enableScanditAsBarcodeReader = enableScanditAsBarcodeReader;
    }

    public void setEnableSearchItemsEverWithoutConsiderMasterGroupAndGroup(boolean enableSearchItemsEverWithoutConsiderMasterGroupAndGroup) {
        this.enableSearchItemsEverWithoutConsiderMasterGroupAndGroup = enableSearchItemsEverWithoutConsiderMasterGroupAndGroup;
    }

    public void setEnableSoftTransitionOnImages(boolean enableSoftTransitionOnImages) {
        this.enableSoftTransitionOnImages = enableSoftTransitionOnImages;
    }

    public boolean isEnableSolvilioAsBarcodeReader() {
        return enableSolvilioAsBarcodeReader;
    }

    public void setEnableSolvilioAsBarcodeReader(boolean enableSolvilioAsBarcodeReader) {
        this.enableSolvilioAsBarcodeReader = enableSolvilioAsBarcodeReader;
    }

    public void setEnableSolvilioHighResolution(boolean enableSolvilioHighResolution) {
        this.enableSolvilioHighResolution = enableSolvilioHighResolution;
    }

    public boolean isEnableSyncGpsUsingLoginRoute() {
        return enableSyncGpsUsingLoginRoute;
    }

    public void setEnableSyncGpsUsingLoginRoute(boolean enableSyncGpsUsingLoginRoute) {
        this.enableSyncGpsUsingLoginRoute = enableSyncGpsUsingLoginRoute;
    }

    public boolean isEnableSyncPhotoUsingLoginRoute() {
        return enableSyncPhotoUsingLoginRoute;
    }

    public void setEnableSyncPhotoUsingLoginRoute(boolean enableSyncPhotoUsingLoginRoute) {
        this.enableSyncPhotoUsingLoginRoute = enableSyncPhotoUsingLoginRoute;
    }

    public boolean isEnableTaskCreationAccordingToTheAgent() {
        return enableTaskCreationAccordingToTheAgent;
    }

    public void setEnableTaskCreationAccordingToTheAgent(boolean enableTaskCreationAccordingToTheAgent) {
        this.enableTaskCreationAccordingToTheAgent = enableTaskCreationAccordingToTheAgent;
    }

    /**
     * Reads enableValidateMandatoryFieldsOnActivityTask. The getter and setter names differ, so
     * look for both names when tracing where this flag is read or written.
     */
    public boolean isEnableValidateMandatoryFieldsOnFinalizeActivityTask() {
        return enableValidateMandatoryFieldsOnActivityTask;
    }

    public void setEnableValidateMandatoryFieldsOnActivityTask(boolean enableValidateMandatoryFieldsOnActivityTask) {
        this.enableValidateMandatoryFieldsOnActivityTask = enableValidateMandatoryFieldsOnActivityTask;
    }

    public void setEnableValidatePreviousSectionAllItemsFilledWhenMandatory(boolean enableValidatePreviousSectionAllItemsFilledWhenMandatory) {
        this.enableValidatePreviousSectionAllItemsFilledWhenMandatory = enableValidatePreviousSectionAllItemsFilledWhenMandatory;
    }

    public void setEnableValidationExpressionOnShowItemsBySql(boolean enableValidationExpressionOnShowItemsBySql) {
        this.enableValidationExpressionOnShowItemsBySql = enableValidationExpressionOnShowItemsBySql;
    }

    public boolean isEnableValidationExpressionOnShowListByCustomEntityBySql() {
        return enableValidationExpressionOnShowListByCustomEntityBySql;
    }

    public void setEnableValidationExpressionOnShowListByCustomEntityBySql(boolean enableValidationExpressionOnShowListByCustomEntityBySql) {
        this.enableValidationExpressionOnShowListByCustomEntityBySql = enableValidationExpressionOnShowListByCustomEntityBySql;
    }

    public boolean isEnableWorkingJourney() {
        return enableWorkingJourney;
    }

    public void setEnableWorkingJourney(boolean enableWorkingJourney) {
        this.enableWorkingJourney = enableWorkingJourney;
    }

    public void setEnableWorkingJourneyLog(boolean enableWorkingJourneyLog) {
        this.enableWorkingJourneyLog = enableWorkingJourneyLog;
    }

    public boolean isForceUrlFromMultimediaUrlSectionFieldOpenOnExternalBrowser() {
        return forceUrlFromMultimediaUrlSectionFieldOpenOnExternalBrowser;
    }

    public void setForceUrlFromMultimediaUrlSectionFieldOpenOnExternalBrowser(boolean forceUrlFromMultimediaUrlSectionFieldOpenOnExternalBrowser) {
        this.forceUrlFromMultimediaUrlSectionFieldOpenOnExternalBrowser = forceUrlFromMultimediaUrlSectionFieldOpenOnExternalBrowser;
    }

    public boolean isHideAppStatusMenu() {
        return hideAppStatusMenu;
    }

    public void setHideAppStatusMenu(boolean hideAppStatusMenu) {
        this.hideAppStatusMenu = hideAppStatusMenu;
    }

    public boolean isHideSettingsMenu() {
        return hideSettingsMenu;
    }

    public void setHideSettingsMenu(boolean hideSettingsMenu) {
        this.hideSettingsMenu = hideSettingsMenu;
    }

    public void setHideSyncMenu(boolean hideSyncMenu) {
        this.hideSyncMenu = hideSyncMenu;
    }

    public void setHideTrashIconFromFieldsScreen(boolean hideTrashIconFromFieldsScreen) {
        this.hideTrashIconFromFieldsScreen = hideTrashIconFromFieldsScreen;
    }

    public boolean isIgnoreTrackingGpsPrecisionOnTraveledDistanceCalculation() {
        return ignoreTrackingGpsPrecisionOnTraveledDistanceCalculation;
    }

    public void setIgnoreTrackingGpsPrecisionOnTraveledDistanceCalculation(boolean ignoreTrackingGpsPrecisionOnTraveledDistanceCalculation) {
        this.ignoreTrackingGpsPrecisionOnTraveledDistanceCalculation = ignoreTrackingGpsPrecisionOnTraveledDistanceCalculation;
    }

    public boolean isLegacyModeOnListExpressions() {
        return legacyModeOnListExpressions;
    }

    public void setLegacyModeOnListExpressions(boolean legacyModeOnListExpressions) {
        this.legacyModeOnListExpressions = legacyModeOnListExpressions;
    }

    public void setMustRetryGetGeocoordinatesWithAnotherProvider(boolean mustRetryGetGeocoordinatesWithAnotherProvider) {
        this.mustRetryGetGeocoordinatesWithAnotherProvider = mustRetryGetGeocoordinatesWithAnotherProvider;
    }

    public void setShowItemsWithLimitedHeightOnMobileCommerceMode(boolean showItemsWithLimitedHeightOnMobileCommerceMode) {
        this.showItemsWithLimitedHeightOnMobileCommerceMode = showItemsWithLimitedHeightOnMobileCommerceMode;
    }

    public boolean isShowLogoffButtonInSettingsMenu() {
        return showLogoffButtonInSettingsMenu;
    }

    public void setShowLogoffButtonInSettingsMenu(boolean showLogoffButtonInSettingsMenu) {
        this.showLogoffButtonInSettingsMenu = showLogoffButtonInSettingsMenu;
    }

    public boolean isShowMediaSyncStatusOnTasksScreen() {
        return showMediaSyncStatusOnTasksScreen;
    }

    public void setShowMediaSyncStatusOnTasksScreen(boolean showMediaSyncStatusOnTasksScreen) {
        this.showMediaSyncStatusOnTasksScreen = showMediaSyncStatusOnTasksScreen;
    }

    public void setShowMenuTaskInExecutionActivity(boolean showMenuTaskInExecutionActivity) {
        this.showMenuTaskInExecutionActivity = showMenuTaskInExecutionActivity;
    }

    public boolean isShowThumbnailImageWithMoreQuality() {
        return showThumbnailImageWithMoreQuality;
    }

    public void setShowThumbnailImageWithMoreQuality(boolean showThumbnailImageWithMoreQuality) {
        this.showThumbnailImageWithMoreQuality = showThumbnailImageWithMoreQuality;
    }

    public boolean isUseCoordinatesBeforeAddressOnShowMap() {
        return useCoordinatesBeforeAddressOnShowMap;
    }

    public void setUseCoordinatesBeforeAddressOnShowMap(boolean useCoordinatesBeforeAddressOnShowMap) {
        this.useCoordinatesBeforeAddressOnShowMap = useCoordinatesBeforeAddressOnShowMap;
    }

    /**
     * Reads useEmbeddedCamera. No isUseEmbeddedCamera getter is declared, so callers reach this
     * flag only under the must prefix.
     */
    public boolean mustUseEmbeddedCamera() {
        return useEmbeddedCamera;
    }

    public void setUseEmbeddedCamera(boolean useEmbeddedCamera) {
        this.useEmbeddedCamera = useEmbeddedCamera;
    }

    public boolean isUseQRDroidAppToReadQRCode() {
        return useQRDroidAppToReadQRCode;
    }

    public void setUseQRDroidAppToReadQRCode(boolean useQRDroidAppToReadQRCode) {
        this.useQRDroidAppToReadQRCode = useQRDroidAppToReadQRCode;
    }

    public boolean isUseReadBarcodeWithBarcodeTypeEAN13() {
        return useReadBarcodeWithBarcodeTypeEAN13;
    }

    public void setUseReadBarcodeWithBarcodeTypeEAN13(boolean useReadBarcodeWithBarcodeTypeEAN13) {
        this.useReadBarcodeWithBarcodeTypeEAN13 = useReadBarcodeWithBarcodeTypeEAN13;
    }
}
