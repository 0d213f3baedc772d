/*
 * Builds and caches one FeatureToggle object, shared by the whole process, whose boolean flags
 * show which feature rows are stored. getFeatureToggle builds it lazily. It creates an empty
 * FeatureToggle, reads every stored row through the inherited retrieveAll, and passes each row to
 * loadFeatureToggle, which compares the row's feature id with fixed ids and turns on the matching
 * flag. The cache is a static field, so every service instance reads and writes the same object.
 * releaseFeatureToogle clears it so the next getFeatureToggle call rebuilds it from storage.
 * retrieveAllFeatureIds reads the stored ids straight through the DAO and does not touch the
 * cache.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.UMovApplication;
import com.cyvavik.umovandroid.dao.FeatureToggleDAO;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.FeatureToggle;

import java.util.HashSet;

/**
 * Inherits generic storage operations from CrudService, including retrieveAll and getDAO, both
 * used below.
 */
public class FeatureToggleService extends CrudService<FeatureToggle> {
	
	/**
	 * @ojectType static property
	 */
	private static FeatureToggle cachedFeatureToggle;
	
	/**
	 * @objectType property
	 */
	private FeatureToggleDAO featureToggleDao;

	/**
	 * Takes its context from the application singleton, so it can only be used once that instance
	 * is available.
	 */
	public FeatureToggleService() {
		this(UMovApplication.getInstance().getApplicationContext());
	}

	public FeatureToggleService(Context context) {
		super(new FeatureToggleDAO(context));
		// Kept as the concrete DAO type so the DAO-specific retrieveAllIds call below can be made.
		featureToggleDao=(FeatureToggleDAO)getDAO();
	}
	
	/**
	 * Maps one stored row to one flag. Each test compares the row's feature id with a fixed id
	 * and, on a match, sets the matching flag to true. Flags are only ever set, never cleared, so
	 * a repeated row changes nothing and a row whose id matches no test is ignored. All the listed
	 * ids differ, so at most one test fires per row. It requires cachedFeatureToggle to be
	 * non-null, which getFeatureToggle ensures before calling.
	 */
	private void loadFeatureToggle(FeatureToggle featureToggle){
		// For example, a row whose feature id is 83 turns on only this flag, and every later test
		// for that row fails.
		if(featureToggle.getFeatureId()==83L)cachedFeatureToggle.setDisableBlockActivityTaskExecutionEdit(true);
		
		if(featureToggle.getFeatureId()==997L)cachedFeatureToggle.setLegacyModeOnListExpressions(true);
		
		if(featureToggle.getFeatureId()==1000L)cachedFeatureToggle.setShowMenuTaskInExecutionActivity(true);
		
		if(featureToggle.getFeatureId()==1002L)cachedFeatureToggle.setEnableMessaging(true);
		
		if(featureToggle.getFeatureId()==1003L)cachedFeatureToggle.setEnableMaterialDesignInterface(true);
		
		if(featureToggle.getFeatureId()==1008L)cachedFeatureToggle.setEnableLaRepublicaInterface(true);
		
		if(featureToggle.getFeatureId()==1009L)cachedFeatureToggle.setDisableDeletePhotosAfterCapture(true);
		
		if(featureToggle.getFeatureId()==1010L)cachedFeatureToggle.setEnableBlockTaskExecutionByActivityType(true);
		
		if(featureToggle.getFeatureId()==1011L)cachedFeatureToggle.setEnableSearchItemsEverWithoutConsiderMasterGroupAndGroup(true);
		
		if(featureToggle.getFeatureId()==1014L)cachedFeatureToggle.setEnableLogoOnActivityTasks(true);
		
		if(featureToggle.getFeatureId()==1015L)cachedFeatureToggle.setEnableSoftTransitionOnImages(true);
		
		if(featureToggle.getFeatureId()==1017L)cachedFeatureToggle.setEnableTaskCreationAccordingToTheAgent(true);
		
		if(featureToggle.getFeatureId()==1018L)cachedFeatureToggle.setShowMediaSyncStatusOnTasksScreen(true);
		
		if(featureToggle.getFeatureId()==1019L)cachedFeatureToggle.setEnableChoiceImageViewer(true);
		
		if(featureToggle.getFeatureId()==1021L)cachedFeatureToggle.setHideSyncMenu(true);
		
		if(featureToggle.getFeatureId()==1022L)cachedFeatureToggle.setHideTrashIconFromFieldsScreen(true);
		
		// Testing this id out of numeric order has no effect, because every test is independent
		// and runs for each row.
		if(featureToggle.getFeatureId()==1004L)cachedFeatureToggle.setEnableEmptyForegroundService(true);
		
		if(featureToggle.getFeatureId()==1024L)cachedFeatureToggle.setEnableLoadAndCaptureBigImages(true);
		
		if(featureToggle.getFeatureId()==1025L)cachedFeatureToggle.setForceUrlFromMultimediaUrlSectionFieldOpenOnExternalBrowser(true);
		
		if(featureToggle.getFeatureId()==1026L)cachedFeatureToggle.setDontAllowExitFromFieldsScreenWhileHasGpsOnGoing(true);
		
		if(featureToggle.getFeatureId()==1027L)cachedFeatureToggle.setUseQRDroidAppToReadQRCode(true);
		
		if(featureToggle.getFeatureId()==1028L)cachedFeatureToggle.setDisableValidationOfDeleteOrInsertSectionWithDependSection(true);
		
		if(featureToggle.getFeatureId()==1031L)cachedFeatureToggle.setEnableManagementPanel(true);
		
		if(featureToggle.getFeatureId()==1032L)cachedFeatureToggle.setShowThumbnailImageWithMoreQuality(true);
		
		if(featureToggle.getFeatureId()==1033L)cachedFeatureToggle.setShowLogoffButtonInSettingsMenu(true);
		
		if(featureToggle.getFeatureId()==1034L)cachedFeatureToggle.setEnableSaveAndRestoreAndroidContext(true);
		
		if(featureToggle.getFeatureId()==1035L)cachedFeatureToggle.setUseEmbeddedCamera(true);
		
		if(featureToggle.getFeatureId()==1036L)cachedFeatureToggle.setEnableValidationExpressionOnShowItemsBySql(true);
		
		if(featureToggle.getFeatureId()==1037L)cachedFeatureToggle.setShowItemsWithLimitedHeightOnMobileCommerceMode(true);
		
		if(featureToggle.getFeatureId()==1038L)cachedFeatureToggle.setDisableCropFromDrawField(true);
		
		if(featureToggle.getFeatureId()==1039L)cachedFeatureToggle.setEnableReceiveCustomFieldItemAsJson(true);
		
		if(featureToggle.getFeatureId()==1040L)cachedFeatureToggle.setUseCoordinatesBeforeAddressOnShowMap(true);
		
		if(featureToggle.getFeatureId()==1041L)cachedFeatureToggle.setEnableValidationExpressionOnShowListByCustomEntityBySql(true);
		
		if(featureToggle.getFeatureId()==1042L)cachedFeatureToggle.setEnableFinalizeActivityTaskOnFieldsScreenMenuItem(true);
		
		if(featureToggle.getFeatureId()==1044L)cachedFeatureToggle.setDisableCountItemsWhenGroupingMasterAndItemGroup(true);
		
		if(featureToggle.getFeatureId()==1047L)cachedFeatureToggle.setDisableQuantityItemsValidationOnOldUi(true);
		
		if(featureToggle.getFeatureId()==1048L)cachedFeatureToggle.setEnableDownloadOriginalEntityImages(true);
		
		if(featureToggle.getFeatureId()==1050L)cachedFeatureToggle.setDisableMultimediaUrlSectionFieldAsFullScreenMode(true);
		
		if(featureToggle.getFeatureId()==1051L)cachedFeatureToggle.setDisableDateFormatOnConcatenationExpressionValue(true);
		
		if(featureToggle.getFeatureId()==1052L)cachedFeatureToggle.setHideSettingsMenu(true);
		
		if(featureToggle.getFeatureId()==1053L)cachedFeatureToggle.setHideAppStatusMenu(true);
		
		if(featureToggle.getFeatureId()==1054L)cachedFeatureToggle.setEnableLoadManagementPanelByWebview(true);
		
		if(featureToggle.getFeatureId()==1055L)cachedFeatureToggle.setEnableScanditAsBarcodeReader(true);
		
		if(featureToggle.getFeatureId()==1056L)cachedFeatureToggle.setUseReadBarcodeWithBarcodeTypeEAN13(true);
		
		if(featureToggle.getFeatureId()==1057L)cachedFeatureToggle.setCheckIfCustomFieldHasCustomEntityRelationshipOnCustomEntityMultipleFilterFunction(true);
		
		if(featureToggle.getFeatureId()==1059L)cachedFeatureToggle.setEnableRemoveDuplicateDataOnCustomEntityListField(true);
		
		if(featureToggle.getFeatureId()==1060L)cachedFeatureToggle.setEnableWorkingJourney(true);
		
		if(featureToggle.getFeatureId()==1061L)cachedFeatureToggle.setEnableSolvilioAsBarcodeReader(true);
		
		if(featureToggle.getFeatureId()==1062L)cachedFeatureToggle.setEnableSolvilioHighResolution(true);
		
		if(featureToggle.getFeatureId()==1063L)cachedFeatureToggle.setAllowsExecuteItemOnExactSearchWhenSectionUsesDupicatedItem(true);
		
		if(featureToggle.getFeatureId()==1064L)cachedFeatureToggle.setEnableContainsLegacyMode(true);
		
		if(featureToggle.getFeatureId()==1065L)cachedFeatureToggle.setMustRetryGetGeocoordinatesWithAnotherProvider(true);
		
		if(featureToggle.getFeatureId()==1066L)cachedFeatureToggle.setEnableSyncGpsUsingLoginRoute(true);
		
		if(featureToggle.getFeatureId()==1067L)cachedFeatureToggle.setEnableSyncPhotoUsingLoginRoute(true);
		
		if(featureToggle.getFeatureId()==1069L)cachedFeatureToggle.setEnableOldResizePhotosStrategy(true);
		
		if(featureToggle.getFeatureId()==1070L)cachedFeatureToggle.setEnableFastestIntervalOnGooglePlayServicesGpsTracking(true);
		
		if(featureToggle.getFeatureId()==1071L)cachedFeatureToggle.setEnableWorkingJourneyLog(true);
		
		if(featureToggle.getFeatureId()==1072L)cachedFeatureToggle.setDisableCounterFooterOnGridSectionField(true);
		
		// This id is also out of numeric order, with no effect on the result.
		if(featureToggle.getFeatureId()==1068L)cachedFeatureToggle.setEnableValidateMandatoryFieldsOnActivityTask(true);
		
		if(featureToggle.getFeatureId()==1074L)cachedFeatureToggle.setIgnoreTrackingGpsPrecisionOnTraveledDistanceCalculation(true);
		
		if(featureToggle.getFeatureId()==1075L)cachedFeatureToggle.setEnableValidatePreviousSectionAllItemsFilledWhenMandatory(true);
		
		if(featureToggle.getFeatureId()==1077L)cachedFeatureToggle.setEnableQuickModeOfCreateViews(true);
		
		if(featureToggle.getFeatureId()==1078L)cachedFeatureToggle.setDisableHighQualityAudioRecording(true);
		
		if(featureToggle.getFeatureId()==1079L)cachedFeatureToggle.setEnableOptimizedDistanceAndTimeCaptureOnWorkingJourney(true);
		
		if(featureToggle.getFeatureId()==1080L)cachedFeatureToggle.setEnablePhotoEditor(true);
		
		if(featureToggle.getFeatureId()==1082L)cachedFeatureToggle.setEnableControlOverOnAndOffZebraBarcodeReader(true);
		
		if(featureToggle.getFeatureId()==1083L)cachedFeatureToggle.setEnableOpenChrometabWhenMultimediaUrlFieldIsSingleFieldOnSection(true);
		
		if(featureToggle.getFeatureId()==1084L)cachedFeatureToggle.setEnableOpenGeocoordinatesOrAddressOnlyOnGoogleMaps(true);
		
		if(featureToggle.getFeatureId()==1086L)cachedFeatureToggle.setEnableDarcyPachecoRules(true);
		
		if(featureToggle.getFeatureId()==1087L)cachedFeatureToggle.setEnableKeyboardImeActionNextOnSectionFields(true);
		
		if(featureToggle.getFeatureId()==1088L)cachedFeatureToggle.setEnableSaveTroubleLog(true);
		
		if(featureToggle.getFeatureId()==1089L)cachedFeatureToggle.setEnableAutomaticFowardAfterBarcodeReader(true);
		
		if(featureToggle.getFeatureId()==1091L)cachedFeatureToggle.setEnableNewNumericSectionFieldBehavior(true);
		
		if(featureToggle.getFeatureId()==1092L)cachedFeatureToggle.setDisableResetVerbasAndDataOnChangeVersion(true);
		
		if(featureToggle.getFeatureId()==1093L)cachedFeatureToggle.setEnableOpenSignatureFieldOnLandscapeMode(true);
	}

	/**
	 * Returns the shared flag object, building it from storage on the first call or on the first
	 * call after releaseFeatureToogle. It is synchronized so that two calls through the same
	 * service instance cannot both build it.
	 */
	public synchronized FeatureToggle getFeatureToggle(){
		// Only a null cache triggers a load. Once the object is built, later calls skip storage
		// entirely, so changes to stored rows are not seen until the cache is released.
		if (cachedFeatureToggle == null){
			// Created before the rows are read because loadFeatureToggle writes into this static
			// field. Every flag starts at the FeatureToggle default.
			cachedFeatureToggle = new FeatureToggle();
		
			// Reads every stored toggle row; with no rows, the object keeps all its default
			// values.
			DataResult<FeatureToggle> dataResult = retrieveAll();
		
			// Each row sets at most one flag, so the result covers every stored feature id that
			// has a matching test.
			for (FeatureToggle featureToggle : dataResult.getQueryResult()){
				loadFeatureToggle(featureToggle);
			}	
		}
		
		// Every caller gets the same instance, whether it was just built or was already cached.
		return cachedFeatureToggle;
	}
	
	/**
	 * Drops the cached object so the next getFeatureToggle call rebuilds it from the current rows.
	 * Objects already handed out keep their old values.
	 */
	public void releaseFeatureToogle(){
		cachedFeatureToggle = null;
	}

	public HashSet<Long> retrieveAllFeatureIds() {
		// Queries the featureId column through the DAO. The HashSet holds each id once even if
		// several rows share it.
		return featureToggleDao.retrieveAllIds("featureId");

	}
}
