/*
 * Runs one server synchronization: it builds outgoing data from the historical manager, posts it,
 * pulls back numbered packages into the sync package store, extracts them, then starts the media,
 * geo-position and working-journey sends and reports to the SyncListener. The header's stat picks
 * the path at each stage. Stat 10 sends an online query whose single reply is parsed and shown.
 * Stat 24 sends basic data and skips extraction. Stats 23 and 24 skip the database transaction and
 * connect without a thread. A static field holds the running controller from the start of doSync
 * until each of its outcome paths clears it; subclasses supply the UI hooks and the media
 * controller.
 */
package com.cyvavik.umovandroid.sync;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.UMovApplication;
import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.androidservice.UMovForegroundService;
import com.cyvavik.umovandroid.db.DataBaseManager;
import com.cyvavik.umovandroid.lib.util.DateFormatter;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.DeviceChangedStatus;
import com.cyvavik.umovandroid.model.FeatureToggle;
import com.cyvavik.umovandroid.model.MobileParameters;
import com.cyvavik.umovandroid.model.SyncHeader;
import com.cyvavik.umovandroid.model.SyncPackage;
import com.cyvavik.umovandroid.model.SyncResult;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.model.onlinequery.ResultTypeOnlineQuery;
import com.cyvavik.umovandroid.model.sync.SyncOptions;
import com.cyvavik.umovandroid.service.ExtractionService;
import com.cyvavik.umovandroid.service.FeatureToggleService;
import com.cyvavik.umovandroid.service.GeoPositionHistoricalService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.LocalNotificationService;
import com.cyvavik.umovandroid.service.MediaHistoricalReadyToBeSentService;
import com.cyvavik.umovandroid.service.MobileParametersService;
import com.cyvavik.umovandroid.service.SettingsPropertiesService;
import com.cyvavik.umovandroid.service.SyncCounterAndVerbasService;
import com.cyvavik.umovandroid.service.SyncPackageService;
import com.cyvavik.umovandroid.service.SyncService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.service.WorkingJourneyReadyToBeSentService;
import com.cyvavik.umovandroid.service.downloadimagesentity.DownloadImagesEntityExecutor;
import com.cyvavik.umovandroid.sslpinning.SSLPinningService;
import com.cyvavik.umovandroid.sync.extraction.ExtractionListener;
import com.cyvavik.umovandroid.sync.extraction.ExtractionManager;
import com.cyvavik.umovandroid.sync.historical.HistoricalManager;
import com.cyvavik.umovandroid.util.UMovUtils;
import com.cyvavik.umovandroid.view.larepublica.expanableTaskSection.ExpandableTaskSection;
import com.cyvavik.umovandroid.view.onlinequery.ActivityOnlineQueryListNew;

import java.util.Date;
import java.util.Vector;

public abstract class SyncController implements ExtractionListener {

	
	/**
	 * Non-null only while doSync is between its start and one of its release calls;
	 * isSynchronizing reads nothing else.
	 */
	private static SyncController currentSyncController;

	/**
	 * Holds a connector only while connect is running, so getCurrentConnector returns null between
	 * requests.
	 */
	private CancelableHttpConnector connector;
	/**
	 * Set by onServerSyncResult and forced true for stat 24 extraction. For header stat 21 it is
	 * combined with the outcome of the immediate sends.
	 */
	private boolean connectionSucceeded;
	private boolean sslPinningError;
	/**
	 * Set with onlineQuery by finishOnlineQuery when a stat 10 reply parses without an extractor
	 * exception; finishProcessAfterSync reads it to open the query flow.
	 */
	private boolean onlineQueryPending;
	private boolean canceled;
	private ResultTypeOnlineQuery onlineQuery;
	private String onlineQueryData;
	/**
	 * When the joined text is non-empty, the end of the sync becomes a message dialog or toast
	 * instead of a direct onSyncEnd.
	 */
	private Vector<String> messages = new Vector<String>();
	private ServerUrlBuilder requestFactory = null;
	protected Context context;
	protected SyncHeader header;
	protected SyncOptions options;
	protected FeatureToggle featureToggle;
	/**
	 * Starts as a failed result. Extraction fills it in place, and onServerSyncResult may replace
	 * it.
	 */
	protected SyncResult result = new SyncResult(false);
	protected SystemParameters systemParameters;
	private SystemParametersService systemParametersService;
	private HistoricalManager historicalManager;
	private UMovApplication application;
	private SyncService syncService;
	private SyncPackageService syncPackageService;
	private MobileParametersService mobileParametersService;
	private MediaHistoricalReadyToBeSentService mediaReadyToBeSentService;
	/**
	 * Set only by addMessageToNewTasks and handed to the audible alert after a sendType 21
	 * transfer.
	 */
	private String newTasksMessage;
	private SyncListener listener;

	/**
	 * Every service is built here, but nothing is sent until sync is called.
	 */
	public SyncController(android.content.Context context, SyncHeader header, SyncOptions options, SyncListener listener) {
		this.context = context;
		this.header = header;
		this.options = options;
		this.listener = listener;
		this.systemParametersService = new SystemParametersService(context);
		this.systemParameters = this.systemParametersService.getSystemParameters();
		this.application = UMovApplication.getInstance();
		this.historicalManager = new HistoricalManager(context);
		this.requestFactory = new ServerUrlBuilder(context);
		this.syncPackageService = new SyncPackageService(context);
		this.syncService = new SyncService();
		this.featureToggle = new FeatureToggleService().getFeatureToggle();
		this.mobileParametersService = new MobileParametersService(context);
		this.mediaReadyToBeSentService = new MediaHistoricalReadyToBeSentService(context);
	}

	/**
	 * Adds the new-tasks text only when the parameters ask for the alert, report at least one
	 * created task, and the joined message text is still empty, so it never joins a result or
	 * error message.
	 */
	private void addMessageToNewTasks() {
		boolean showAlertForNewTasks = systemParameters.isShowAlertForNewTasks();
		boolean nextTaskExist = systemParameters.isHasCreateLeastOneTask();
		if (showAlertForNewTasks && nextTaskExist && getMessages().length() == 0){
			messages.add(LanguageService.getValue(context,"message.sync.newTasks"));
			newTasksMessage = LanguageService.getValue(context,"message.sync.newTasks");
		}
	}

	/**
	 * Picks one of two error strings by whether stat is 0.
	 */
	private void addTransferErrorMessages() {
		if(header.getStat() != 0)
		{
			messages.add(getContext().getResources().getString(R.string.transferDataErrorFromInsideApp));
		}
		else 
		{
			messages.add(getContext().getResources().getString(R.string.transferDataErrorFromLogin));
		}
	}

	/**
	 * Runs only when doSync returns true, and its branches are exclusive: an SSL pinning error
	 * outranks a deprecated-device status. Stat 0 also downloads entity images before finishing.
	 * For any other stat, nothing is reported without a listener.
	 */
	private void afterSync() {
		disableSyncPendingAndStopGetmoNotifications();

		if (sslPinningError) {
			new SSLPinningService(context).mustAppGoOutWhenHasSslError(result);
		} else if (result.getDeviceChangedStatus().getStatus() == DeviceChangedStatus.Status.DEPRECATED_DEVICE) {
			onDeprecatedDeviceDetected(result.getDeviceChangedStatus());
		} else if (header.getStat() == 0) {
			downloadImagesEntityAfterSync();
			finishProcessAfterSync();
		} else if (listener != null) {
			finishProcessAfterSync();
		}
	}

	/**
	 * Stat 10 keeps the package store untouched because its reply is held in memory. Every other
	 * stat starts from an empty store.
	 */
	private void beforeSync() {
		if (header.getStat() != 10) {
			syncPackageService.deleteAll();
		}
	}

	/**
	 * The sync counter is bumped before onSyncBegin, for every stat except 24.
	 */
	private void beforeTransferData() {
		if(header.getStat() != 24){
			SyncCounterAndVerbasService.getInstance(getContext()).incrementSyncCounter();
		}
		if (listener != null) {
			listener.onSyncBegin();
		}
	}

	/**
	 * Begin, commit and end all skip sendType 21 and stats 23 and 24, which keeps the three calls
	 * paired. A change to the condition in one must be made in all three.
	 */
	private void beginDatabaseTransactionOnlyForForegroundSync(DataBaseManager dataBase, int sendType){
		if (sendType == 21) {
			return;
		}
		int headerStat = header.getStat();
		if(headerStat != 23 && headerStat != 24){
			dataBase.beginDatabaseTransaction();
		}
	}

	private void commitDatabaseTransactionOnlyForForegroundSync(DataBaseManager dataBase, int sendType){
		if (sendType == 21) {
			return;
		}
		int headerStat = header.getStat();
		if(headerStat != 23 && headerStat != 24){
			dataBase.setTransactionSuccessful();
		}
	}

	/**
	 * A fresh connector is made for each request. The finally clears the field even when
	 * connecting throws. A non-empty SSO token is sent as the token request property.
	 */
	private HttpConnectorResult connect(String afterUrl, String dataToSend, int timeOut, boolean dataCompressionEnable) {
		HttpConnectorResult httpConnectorResult;
		connector = new CancelableHttpConnector(context);
		try
		{
			String token = header.getSsoToken();
			if (!TextUtils.isEmpty(token)) {
				connector.addRequestProperty("token", token);
			}

			if(header.getStat() == 23 || header.getStat() == 24){
				httpConnectorResult = connector.connectWithoutThread(afterUrl, dataToSend, timeOut, 0, dataCompressionEnable);
			}else{
				httpConnectorResult = connector.connect(afterUrl, dataToSend, timeOut, 0, dataCompressionEnable);
			}
		}
		finally
		{
			connector = null;
		}
		return httpConnectorResult;
	}

	private boolean connectionAndExtractionResultsAreOk(){
		return connectionSucceeded && result.isStatusOk();
	}

	private void deleteAllReceivedPackagesOnBackgroundSyncOnlyReceiveData() {
		if (header.getStat() == 24) {
			syncPackageService.deleteAll();
		}
	}

	/**
	 * Stops the local notification built with id 444.
	 */
	private void disableSyncPendingAndStopGetmoNotifications() {
		LocalNotificationService notificationService = new LocalNotificationService(context, "", 444);
		notificationService.stopNotification();
	}

	private void doGeoPositionSync() {
		onStartSendingData();
		GeoPositionHistoricalService geoPositionHistoricalService = new GeoPositionHistoricalService(context);
		geoPositionHistoricalService.markCompletedActivitiesAsSynchronized();

		GeoPositionSyncController geoPositionSyncController = new GeoPositionSyncController(context);
		geoPositionSyncController.sync();
	}

	/**
	 * Runs the three sends in turn on the calling thread and judges each by its queue being empty
	 * afterwards. For example, two geo-position records left over make the whole result false even
	 * if every media item was sent.
	 */
	private boolean doGeoPositionSyncMediaSyncAndWorkingJourneysSyncNow() {
		doGeoPositionSync();
		boolean geoPositionSendedWithSuccess = new GeoPositionHistoricalService(context).getRecordsCount() == 0;
		boolean mediaSendedWithSuccess = doMediaSyncNow();
		doWorkingJourneysAndTimeWorkIntervalsSync();
		boolean workingJourneysSendedWithSuccess;
		WorkingJourneyReadyToBeSentService workingJourneyReadyToBeSentService = new WorkingJourneyReadyToBeSentService(context);
		workingJourneysSendedWithSuccess = workingJourneyReadyToBeSentService.getRecordsCount() == 0;
		return geoPositionSendedWithSuccess && mediaSendedWithSuccess && workingJourneysSendedWithSuccess;
	}

	/**
	 * Blocks the caller until sending stops and returns true only if the media queue is then
	 * empty.
	 */
	private boolean doMediaSyncNow() {
		MediaSyncController mediaSyncController = createMediaSyncController();
		mediaSyncController.sendMediasAsynchronously();
		// The send runs on its own thread; the queue is counted only once it has ended.
		while (mediaSyncController.isSynchronizing()) {
			UMovUtils.sleep(250);
		}
		return mediaReadyToBeSentService.getRecordsCount() == 0;
	}

	/**
	 * Returns whether afterSync should run. It returns true after extraction, and also after a
	 * failed transfer once the error is recorded; it returns false only when extraction fails. The
	 * last sync date is saved and tasks are confirmed before the controller is released, and the
	 * follow-up sends start after release, so isSynchronizing is already false while they run.
	 */
	private boolean doSync() {
		currentSyncController = this;

		beforeTransferData();
		startForegroundServiceOnLogin();

		if(transferData()){
			if (extractReceivedData()) {
				setLastSyncDateAndTime(connectionSucceeded);
				confirmTasks();
				releaseCurrentSyncController();
				boolean connectionAndExtractionResultsAreOk = connectionAndExtractionResultsAreOk();
				// Stats 10 and 24 send nothing more. Stat 23 and other stats start the follow-up
				// sends only when connection and extraction were both OK; the default path also
				// downloads images first. Header stat 21 runs its sends in place so their outcome
				// can be folded into connectionSucceeded.
				switch (header.getStat()){
					case 10:{
						break;
					}
					case 23:{
						if(connectionAndExtractionResultsAreOk){
							startMediaSyncService();
							doGeoPositionSync();
							doWorkingJourneysAndTimeWorkIntervalsSync();
						}
						break;
					}
					case 24:{
						break;
					}
					default:{
						if(connectionAndExtractionResultsAreOk){
							new ImageSync(context).downloadImages();
							if(header.getStat() != 21){
								startMediaSyncService();
								doGeoPositionSync();
								doWorkingJourneysAndTimeWorkIntervalsSync();
							}else{
								connectionSucceeded = connectionSucceeded & doGeoPositionSyncMediaSyncAndWorkingJourneysSyncNow();
							}
						}
						break;
					}
				}
				return true;
			} else {
				releaseCurrentSyncController();
				SystemParametersService.releaseInstanceSystemParameters();
				disableSyncPendingAndStopGetmoNotifications();
				return false;
			}
		}else{
			// A failed transfer still returns true so that afterSync reports it.
			// onServerSyncResult gets false and queues nothing, which leaves only the transfer
			// error message.
			addTransferErrorMessages();
			releaseCurrentSyncController();
			SystemParametersService.releaseInstanceSystemParameters();
			onServerSyncResult(false, new SyncResult(false));
			syncService.saveLastSyncDateTime(context);
			return true;
		}
	}

	private void doWorkingJourneysAndTimeWorkIntervalsSync() {
		WorkingJourneySyncController.getInstance(context).sendData();
		TimeWorkIntervalsSyncController.getInstance(context).sendData();
	}

	private void downloadImagesEntityAfterSync() {
		DownloadImagesEntityExecutor executor = new DownloadImagesEntityExecutor(context);
		executor.processDownload();
	}

	private void endDatabaseTransactionOnlyForForegroundSync(DataBaseManager dataBase, int sendType){
		if (sendType == 21) {
			return;
		}
		int headerStat = header.getStat();
		if(headerStat != 23 && headerStat != 24){
			dataBase.endDataBaseTransaction();
		}
	}

	/**
	 * Sends data with the first request, then keeps pulling packages while each reply ends in "+".
	 * With a timeout of 30, request 1 gets 30 and later ones get 10 (integer 30/3). Once package 1
	 * returns "+", packageNumber becomes 2 and a package-count request runs once; if it fails,
	 * paging stops. sendType 21 and stat 10 stop after one request. Only a final successful reply
	 * commits the transaction.
	 */
	private boolean executeConnections(String data, int sendType) {
		boolean transferSucceeded = false;

		this.canceled = false;
		result.setPackagesCount(0);

		HttpConnectorResult lastConnectorResult = null;
		int packageNumber = 1;
		int timeOut = systemParameters.getTimeTimeOutConnection();
		int timeOutPackages = timeOut / 3;
		boolean dataCompressionEnable = isDataCompressionEnable(systemParameters, sendType);
		DataBaseManager dataBase = DataBaseManager.getInstance(context);

		beginDatabaseTransactionOnlyForForegroundSync(dataBase, sendType);

		try
		{
			boolean mustRequestNextPackage;
			onStartSendingData();
			
			do
			{
				mustRequestNextPackage = false;
				onSendingPackage(packageNumber);
				
				// Only request 1 carries the payload; clearing data here makes later requests send
				// none.
				if (!mustSendData(packageNumber, data)) {
					data = null;
				}
				// The first request, which carries the outgoing data, gets the full timeout.
				int packageTimeOut = (packageNumber == 1) ? timeOut : timeOutPackages;

				String afterUrl = requestFactory.buildSyncUrl(packageNumber, sendType, header);

				HttpConnectorResult connectorResult = connect(afterUrl, data, packageTimeOut, dataCompressionEnable);
				lastConnectorResult = connectorResult;

				// Any error, or sendType 21, ends the loop at once, and the last result then
				// decides the outcome below.
				boolean packageReceivedWithError = connectorResult.isSslPinningError() || connectorResult.wasCanceled() || connectorResult.isSuccess() == false;
				if (packageReceivedWithError || sendType == 21) {
					break;
				}else if (header.getStat() == 10) {
					onlineQueryData = connectorResult.getReceivedDataAsString();
					break;
				} else {
					mustRequestNextPackage = storeReceivedDataAndVerifyIfNeedMorePackages(connectorResult.getReceivedDataAsString());
					if (mustRequestNextPackage) {
						packageNumber++;
						if (packageNumber == 2) {
							mustRequestNextPackage = requestPackagesCount(packageTimeOut);
						}
					}
				}
			}
			while (mustRequestNextPackage);

			// lastConnectorResult is never null here because the do loop always runs at least
			// once.
			if (lastConnectorResult.isSslPinningError()) {
				sslPinningError = true;
				deleteAllReceivedPackagesOnBackgroundSyncOnlyReceiveData();
			} else if (lastConnectorResult.wasCanceled()) {
				canceled = true;
				deleteAllReceivedPackagesOnBackgroundSyncOnlyReceiveData();
			} else if (lastConnectorResult.isSuccess()) {
				playBeepOnConferenceTask(sendType);
				commitDatabaseTransactionOnlyForForegroundSync(dataBase, sendType);
				transferSucceeded = true;
			} else {
				deleteAllReceivedPackagesOnBackgroundSyncOnlyReceiveData();
			}
		}
		finally
		{
			endDatabaseTransactionOnlyForForegroundSync(dataBase, sendType);
		}
		return transferSucceeded;
	}
	
	/**
	 * Passes true as the dialog flag, unlike the direct onSyncEnd calls in finishProcessAfterSync,
	 * then lets the listener's action behaviour finish its activity.
	 */
	final void executeOnSyncEnd(SyncListener listener, boolean succeed, SyncResult result) {
		if (listener != null) {
			listener.onSyncEnd(succeed, result, true);
			ActionBehavior actionBehavior = listener.getActionBehavior();
			if (actionBehavior != null) {
				actionBehavior.finishActivity();
			}
		}
	}

	protected abstract MediaSyncController createMediaSyncController();

	/**
	 * Returns false only on the default path, when extraction reports an error or an in-app
	 * invalid login. The header stat 21 invalid-login case counts as handled. For stat 10 a parse
	 * exception becomes a transfer error message, not a failure. Stat 24 skips extraction, clears
	 * historicals and marks the connection as succeeded.
	 */
	private boolean extractReceivedData() {
		ResultTypeOnlineQuery resultOnlineQuery;
		
		onExtractingData(0);

		switch (header.getStat())
		{
			case 10:
				try 
				{
					resultOnlineQuery = new ExtractionManager(context, false).extractDataOnlineQuery(onlineQueryData);
					finishOnlineQuery(true, resultOnlineQuery);
				} 
				catch (Exception e) 
				{
					finishOnlineQuery(false, null);
				}
				return true;
			
			case 24:
				historicalManager.clearHistoricalsForBackgroundSyncOnlyReceiveData();
				connectionSucceeded = true;
				return true;
				
			default:
				new ExtractionService(getContext()).startExtraction(historicalManager, header, result, this);
				if (invalidLoginOnChangeUser()) {
					onServerSyncResult(true, result);
					return true;
				}
				else if (!result.isExtractionError() && !result.isInvalidLoginFromInsideApplication()) {
					onServerSyncResult(true, result);
					return true;
				}
				return false;
		}
	}

	/**
	 * An extractor exception inside a parsed reply is shown as its message, and no query flow
	 * starts.
	 */
	private void finishOnlineQuery(boolean extractWithSuccess, ResultTypeOnlineQuery resultOnlineQuery) {
		if (extractWithSuccess) {
			if (resultOnlineQuery.hasEntityExtractorException()) {
				messages.add(resultOnlineQuery.getEntityExtractorException().getMessage());
			} else {
				onlineQueryPending = true;
				onlineQuery = resultOnlineQuery;
			}
		} else {
			addTransferErrorMessages();
		}
	}

	/**
	 * A canceled sync drops its queued messages so the listener is told directly. With no message
	 * text the listener ends at once and its activity is finished; otherwise showSyncMessage
	 * defers the end to the main thread. Stats 23 and 24 only call onSyncEnd, with no message or
	 * toast.
	 */
	private void finishProcessAfterSync() {
		String message = "";

		switch (header.getStat()){
			case 0:{
				message = !canceled? getMessages(): "";
				if(TextUtils.isEmpty(message.trim())) {
					listener.onSyncEnd(connectionSucceeded, result, false);
					ActionBehavior actionBehavior = listener.getActionBehavior();
					if (actionBehavior != null) {
						actionBehavior.finishActivity();
					}
				}else{
					showSyncMessage(message, listener, connectionSucceeded, result, header.getStat());
				}
				showToastWithSuccessConnectionMessage(header.getStat() == 19);
				break;
			}
			case 10: {
				message = !canceled? getMessages(): "";
				if (onlineQueryPending) {
					startOnlineQueryFlow();
				} else {
					showOnlineQueryMessage(message);
				}
				showToastWithSuccessConnectionMessage(false);
				break;
			}
			case 23:{
				listener.onSyncEnd(connectionSucceeded, result, false);
				break;
			}
			case 24:{
				listener.onSyncEnd(connectionSucceeded, result, false);
				break;
			}
			default:{
				message = !canceled? getMessages(): "";
				if(TextUtils.isEmpty(message.trim())) {
					listener.onSyncEnd(connectionSucceeded, result, false);
					ActionBehavior actionBehavior = listener.getActionBehavior();
					if (actionBehavior != null) {
						actionBehavior.finishActivity();
					}
				}else{
					showSyncMessage(message, listener, connectionSucceeded, result, header.getStat());
				}
				// Stat 19 gets no success toast here.
				showToastWithSuccessConnectionMessage(header.getStat() == 19);
				break;
			}
		}
	}

	public static SyncController getCurrentSyncController() {
		return currentSyncController;
	}

	public Context getContext() {
		return context;
	}

	public CancelableHttpConnector getCurrentConnector() {
		return connector;
	}

	/**
	 * Joins messages with a blank line between them: for a and b the result is a, two newlines,
	 * then b. An empty list gives an empty string.
	 */
	public String getMessages() {
		StringBuffer buffer = new StringBuffer();
		for (String message : messages) {
			if (buffer.length() > 0)
				buffer.append("\n\n");
			buffer.append(message);
		}
		return buffer.toString();
	}

	/**
	 * Header stat 21 with an in-app invalid login is treated as a finished sync rather than an
	 * extraction failure, and its result message is not queued.
	 */
	private boolean invalidLoginOnChangeUser() {
		return header.getStat() == 21 && result.isInvalidLoginFromInsideApplication();
	}

	/**
	 * sendType 30, which transferData uses for stat 10, is always sent uncompressed.
	 */
	private boolean isDataCompressionEnable(SystemParameters systemParameters, int sendType) {
		return systemParameters.isDataCompressionEnable() && sendType != 30;
	}

	public static boolean isSynchronizing() {
		return currentSyncController != null;
	}

	private boolean mustSendData(int packageNumber, String data) {
		return packageNumber == 1 && data != null && data.length() > 0;
	}
	
	/**
	 * A dialog shows for every stat other than 0. For stat 0 it shows unless the settings mark the
	 * login screen as not shown.
	 */
	final boolean mustShowErrorDialog() {
		return header.getStat() != 0 || !new SettingsPropertiesService(context).isNotShowLoginScreen();
	}

	/**
	 * Replaces the shared result, so all later reads see this one. Stats 23 and 24 never queue its
	 * message, and neither does a failed result.
	 */
	private void onServerSyncResult(boolean succeeded, SyncResult result) {
		this.connectionSucceeded = succeeded;
		this.result = result;
		switch (header.getStat()){
			case 23:
			case 24:{
				break;
			}
			default:{
				if (succeeded && !invalidLoginOnChangeUser()) {
					messages.add(result.getMessage());
				}
				break;
			}
		}
	}

	@Override
	public void onBeginExtractPackage(int extractCounterNumber) {
		onExtractingData(extractCounterNumber);
	}

	protected abstract void onDeprecatedDeviceDetected(DeviceChangedStatus deviceChangedStatus);

	protected abstract void onEnding();

	protected abstract void onExtractingData(int packageNumber);

	protected abstract void onMessage(String message);

	protected abstract void onMessage(String message, String title, final Runnable onClose);

	protected abstract void onSendingPackage(int packageNumber);

	protected abstract void onStartSendingData();

	/**
	 * Alert failures are printed and swallowed so that they cannot skip the commit that follows in
	 * executeConnections.
	 */
	private void playBeepOnConferenceTask(int sendType) {
		if (sendType == 21) {
			try {
				new SyncAudibleAlert(context,newTasksMessage).executeAudibleAlert();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void releaseCurrentSyncController() {
		currentSyncController = null;
	}

	/**
	 * Stats 23 and 24 skip the request and keep paging. Otherwise the reply is extracted into the
	 * shared result and paging continues only if its status is OK. A failed request stops paging,
	 * and a canceled one returns true.
	 */
	private boolean requestPackagesCount(int timeOut) {
		if(header.getStat() != 24 && header.getStat() != 23) {
			HttpConnectorResult connectorResult = connect(requestFactory.buildSyncUrl(1, 60, header), null, timeOut, false);
			if (connectorResult.wasCanceled()) {
				return true;
			} else {
				if (connectorResult.isSuccess()) {
					SyncPackage syncPackage = new SyncPackage();
					syncPackage.setData(connectorResult.getReceivedDataAsString());
					ExtractionService extractionService = new ExtractionService(context);
					extractionService.extractSinglePackage(syncPackage, header, result);
					return result.isStatusOk();
				} else {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Stamps the current time in the internal format and pushes the updated parameters to
	 * TaskExecutionManager. It does nothing when the connection failed.
	 */
	private void setLastSyncDateAndTime(boolean connectionSucceeded) {
		if (connectionSucceeded) {
			MobileParameters mobileParameters = mobileParametersService.getMobileParameters();
			DateFormatter dateFormatter = new DateFormatter();
			String dateAndTime = dateFormatter.convertDateAndTimeToStringInternalFormat(new Date());
			mobileParameters.setLastSyncDateAndTime(dateAndTime);
			mobileParametersService.update(mobileParameters);

			TaskExecutionManager taskExecutionManager = TaskExecutionManager.getInstance();
			taskExecutionManager.setMobileParameters(mobileParameters);
		}
	}

	/**
	 * Posts to the main looper so the onMessage UI hook runs on the main thread, whatever thread
	 * sync is on.
	 */
	private void showOnlineQueryMessage(final String message) {
		if (TextUtils.isEmpty(message)) 
			return;

		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
			
			@Override
			public void run() {
				onMessage(message);
			}
		});
	}

	/**
	 * Stat 19 shows a toast and ends without the dialog flag. Other stats call executeOnSyncEnd
	 * when the dialog closes, or at once when no dialog should show.
	 */
	private void showSyncMessage(final String message, final SyncListener listener,final boolean succeeded, final SyncResult result, final int stat) {

		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {

			@Override
			public void run() {

				switch (stat){
					case 19:{
						onToastMessage(message);
						if(listener != null){
							listener.onSyncEnd(succeeded, result, false);
						}
						break;
					}
					default:{
						if (mustShowErrorDialog()) {
							onMessage(message, null, new Runnable() {

								@Override
								public void run() {
									executeOnSyncEnd(listener, succeeded, result);
								}

							});
						} else {
							executeOnSyncEnd(listener, succeeded, result);
						}
						break;
					}
				}
			}

		});
	}

	/**
	 * The toast appears only when the connection and the result status are both OK and the caller
	 * passes false.
	 */
	private void showToastWithSuccessConnectionMessage(boolean finishConferenceProcess) {
		if (!connectionSucceeded || result.isStatusOk()==false){
			return;
		}
		if(finishConferenceProcess){
			return;
		}
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
			@Override
			public void run() {
				onToastMessage(LanguageService.getValue(context, "general.messageSyncSuccessfully"));
			}
		});
	}

	protected abstract void onToastMessage(String message);

	/**
	 * Only stat 0 touches the foreground service, passing it the inverse of the disable setting.
	 */
	private void startForegroundServiceOnLogin() {
		if(this.header.getStat() == 0){
			SettingsPropertiesService sps = new SettingsPropertiesService(this.getContext());

			if(sps.getSettingsProperties().isDisableUMovForegroundService() == true){
				new UMovForegroundService().manageEmptyForegroundService(context, false);
			}else{
				new UMovForegroundService().manageEmptyForegroundService(context, true);
			}
		}
	}

	private void startMediaSyncService() {
    	MediaSyncController.getInstance(context).sendMediasAsynchronously();
	}

	/**
	 * Type 0 opens the list activity with the parsed query as an extra. Type 1 shows the form's
	 * data as a message. Any other type does nothing.
	 */
	private void startOnlineQueryFlow() {
		int typeOnlineQuery = onlineQuery.getTypeOnlineQuery();
		
		switch (typeOnlineQuery) 
		{
			case 0:
			{
				Intent intent = new Intent(context, ActivityOnlineQueryListNew.class);
				intent.putExtra("ID_EXTRA_RESULT_TYPE_ONLINE_QUERY", onlineQuery);
				context.startActivity(intent);
				break;
			}
			case 1:
			{
				String data = onlineQuery.getFormOnlineQuery().getData();
				showOnlineQueryMessage(data);
				break;
			}
		}
	}

	/**
	 * An empty reply stores nothing and stops paging. Otherwise the last character is cut off
	 * before storing, so "abc+" stores "abc" and returns true.
	 */
	private boolean storeReceivedDataAndVerifyIfNeedMorePackages(String receivedData) {
		if (!TextUtils.isEmpty(receivedData)) {
			// A trailing "+" marks that more packages are waiting on the server
			boolean mustRequestNextPackage = receivedData.endsWith("+");
			receivedData = receivedData.substring(0, receivedData.length() - 1);
			SyncPackage syncPackage = new SyncPackage();
			syncPackage.setData(receivedData);
			syncPackageService.create(syncPackage);
			System.gc();
			return mustRequestNextPackage;
		}
		return false;
	}

    /**
     * Stat 10 sends the listener's query data, or null without a listener, as sendType 30. Every
     * other stat uses sendType 50: stat 24 sends only basic data, and stat 2 first clears the
     * saved task list state.
     */
    private boolean transferData() {
		String data;
		int sendType;
		
		switch (header.getStat())
		{
			case 10:
			{
				sendType = 30;
				data = listener != null ? listener.getDataOnlineQuery() : null;
				break;
			}
			case 24:{
				data = historicalManager.generateBasicDataForBackgroundSyncOnlyReceiveData(header);
				sendType = 50;
				break;
			}
			default:
			{
				sendType = 50;
				if(header.getStat() == 2){
					ExpandableTaskSection.TaskListState taskListState = new ExpandableTaskSection.TaskListState(this.getContext());
					taskListState.removeTaskListState();
				}
				data = historicalManager.generateData(header, options);
				break;
			}
		}
		return executeConnections(data, sendType);
	}

	public void confirmTasks(){
		// The confirmation is sent only when there is conference data. Any error is ignored, and
		// the historical data is cleared only after a send that succeeded.
		final String conferenceData = historicalManager.generateConferenceData();
		if(!TextUtils.isEmpty(conferenceData.trim())){
			addMessageToNewTasks();
			onEnding();
			// Queued on the same synchronized executor as sync. With sendType 21 it fetches no
			// further packages, opens no database transaction and plays the audible alert when the
			// send succeeds.
			UMovApplication.getInstance().executeSynchronized(new Runnable() {
				@Override
				public void run() {
					try {
						if (executeConnections(conferenceData, 21)) {
							historicalManager.clearHistoricalTaskConference();
						}
					} catch (Exception e) {
						// errors while confirming tasks are ignored
					}
				}
			});
		}
	}

	/**
	 * Does nothing while an extraction is running. Otherwise beforeSync, doSync and afterSync run
	 * in that order inside one runnable on the application's synchronized executor.
	 */
	public void sync() {
		if(!ExtractionService.isExtracting()){
			UMovApplication.getInstance().executeSynchronized(new Runnable() {
				@Override
				public void run() {
					beforeSync();
					if (doSync()) {
						afterSync();
					}
				}
			});
		}
	}
}
