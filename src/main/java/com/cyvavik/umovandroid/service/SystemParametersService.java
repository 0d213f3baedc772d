/*
 * Provides the app's single system parameters record through a static cache shared by all
 * instances and guarded by one lock. When the table is empty, the first getSystemParameters call
 * creates the record from built-in defaults and then applies the settings-file overrides. Later
 * calls return the cached object until releaseInstanceSystemParameters clears it. Other methods
 * read that cached record to decide sync on the first day, web router display, barcode scanner
 * icons and logo download flags. update writes changes under the same lock and logs failures.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;
import android.text.TextUtils;

import com.cyvavik.umovandroid.Version;
import com.cyvavik.umovandroid.dao.SystemParametersDAO;
import com.cyvavik.umovandroid.lib.util.DateFormatter;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.Login;
import com.cyvavik.umovandroid.model.MobileParameters;
import com.cyvavik.umovandroid.model.SyncCounterAndVerbas;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.model.settingsproperties.SettingsProperties;
import com.cyvavik.umovandroid.type.UMovTroublesOnExecutionLogCategory;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SystemParametersService extends CrudService<SystemParameters> {

	/**
	 * Static, so every instance sees the same cached record; null means the next
	 * getSystemParameters call must load it.
	 */
	private static SystemParameters systemParameters;
	/**
	 * Shared monitor for loading the cache and for update, so a load never runs while an update is
	 * in progress.
	 */
	private static Object lock = new Object();

	public SystemParametersService(Context context) {
		super(new SystemParametersDAO(context));
	}

	/**
	 * Runs only when the table has no rows; the defaults are filled in before create, so the first
	 * stored record is complete.
	 */
	private void createLoadedSystemParameters() {
		SystemParameters systemParameters = new SystemParameters();
		loadInitialSystemParameters(systemParameters);

		DataResult<SystemParameters> systemParametersService = create(systemParameters);

		if(!systemParametersService.isOk()) {
			systemParametersService.getMessage();
		}
	}

	/**
	 * Order matters: these built-in values are set first, and the settings properties file then
	 * overrides the server address, ports, complement, secure connection and geo-position address.
	 * App start time and activity creation time get the same timestamp in the internal date
	 * format.
	 */
	private void loadInitialSystemParameters(SystemParameters systemParameters) {
		// When Version.enabled is set, the development server defaults are used instead of the
		// production ones.
		if (Version.enabled) {
			systemParameters.setUrl1("dev-sync.example");
			systemParameters.setPort1(8020);
			systemParameters.setComplement1("devPlatform");
		} else {
			systemParameters.setUrl1("sync.example");
			systemParameters.setPort1(80);
			systemParameters.setComplement1("platform");
		}

		systemParameters.setSizePackageSync(200000);
		systemParameters.setTimeOutGps(60);
		systemParameters.setTimeTimeOutConnection(60000);
		systemParameters.setImageSize(2);
		systemParameters.setGpsRetryAfterFinishActivityTimeInSeconds(60);
		systemParameters.setDataCompressionEnable(true);
		systemParameters.setEnableTimeOutConnection(true);

		String currentDateAndTime = new DateFormatter().convertDateAndTimeToStringInternalFormat(new Date());
		systemParameters.setAppStartTime(currentDateAndTime);
		systemParameters.setuMovActivityCreateTime(currentDateAndTime);
		systemParameters.setSecureConnection(true);

		loadInitialSystemParametersFromSettingsPropertiesFile(systemParameters);
	}

	/**
	 * An empty or null ip keeps the default url1 and copies nothing to url2, while the port is
	 * always written to both port fields. A non-null complement, even an empty one, replaces both
	 * complements. Secure connection is always taken from the file, replacing the true set
	 * earlier.
	 */
	private void loadInitialSystemParametersFromSettingsPropertiesFile(SystemParameters params) {

		SettingsPropertiesService propertiesService = new SettingsPropertiesService(getContext());
		SettingsProperties propertiesFile = propertiesService.getSettingsProperties();

		String ip = propertiesFile.getIp();
		int port = propertiesFile.getPort();
		String complement = propertiesFile.getComplement();

		if (!TextUtils.isEmpty(ip)) {
			params.setUrl1(ip);
			params.setUrl2(ip);
		}
		params.setPort1(port);
		params.setPort2(port);
		if (complement != null) {
			params.setComplement1(complement);
			params.setComplement2(complement);
		}

		params.setSecureConnection(propertiesFile.isSecureConnection());

		// Matching ignores case; any value other than dev or homo selects the production
		// geo-position address.
		String environment = propertiesFile.getEnvironment();
		if (environment.equalsIgnoreCase("dev")) {
			params.setGeoPositionUrl("https://dev-syncgps.example/ServerGPS/sync_gps");
		} else if (environment.equalsIgnoreCase("homo")) {
			params.setGeoPositionUrl("https://homo-syncgps.example/ServerGPS/sync_gps");
		} else {
			params.setGeoPositionUrl("https://syncgps.example/ServerGPS/sync_gps");
		}
	}

	/**
	 * Forces the next getSystemParameters call to reload from the database.
	 */
	public static void releaseInstanceSystemParameters() {
		systemParameters = null;
	}

	/**
	 * Applies the locale of the extracted parameters, persists them through the locked update,
	 * then reconfigures the image loader.
	 */
	public void afterExtraction(SystemParameters systemParameters) {
		LanguageService languageService = getServiceProvider().getService(LanguageService.class);
		MultimediaLinksService multimediaLinksService = getServiceProvider().getService(MultimediaLinksService.class);
		languageService.setDefaultLocale(systemParameters.getLocale());
		update(systemParameters);

		multimediaLinksService.configureGlobalImageLoaderSettings();
	}

	/**
	 * A taskType other than 1 or 0 leaves the mode at 0, which falls to the default case and
	 * returns the generic reader icon. Modes 1, 2 and 3 select the barcode, QR code and data
	 * matrix icons; for example, taskType 0 with item mode 2 gives the QR code drawable.
	 */
	public int getResourceIDDefaultBarcodeScanner(int taskType) {
		int barcodeScannerMode = 0;
		
		// 1: task search, 0: item search
		if (taskType == 1) {
			barcodeScannerMode = getSystemParameters().getBarcodeScannerModeTaskSearch();
		} else if (taskType == 0) {
			barcodeScannerMode = getSystemParameters().getBarcodeScannerModeItemSearch();
		}
		
		int resourceID = -1;
		switch (barcodeScannerMode) {
		case 1:
			CustomThemeService themeService = new CustomThemeService(getContext());
			String iconName = "icon_barcode"; //$NON-NLS-1$
			resourceID = themeService.getDrawableIdByButtonsIconsGroup(iconName);
			break;
			
		case 2:
			themeService = new CustomThemeService(getContext());
			iconName = "icon_qrcode"; //$NON-NLS-1$
			resourceID = themeService.getDrawableIdByButtonsIconsGroup(iconName);
			break;
			
		case 3:

			themeService = new CustomThemeService(getContext());
			iconName = "icon_datamatrix"; //$NON-NLS-1$
			resourceID = themeService.getDrawableIdByButtonsIconsGroup(iconName);
			break;

		default:
			themeService = new CustomThemeService(getContext());
			iconName = "icon_reader_all"; //$NON-NLS-1$
			resourceID = themeService.getDrawableIdByButtonsIconsGroup(iconName);
			break;
		}

		return resourceID;
	}

	/**
	 * Reads the values through the DAO rather than the cached record; SyncCounterAndVerbasService
	 * calls this to copy them into its preferences.
	 */
	public SyncCounterAndVerbas getSyncCounterAndVerbasFromSystemParameters() {
		SystemParametersDAO dao = (SystemParametersDAO) getDAO();
		return dao.getSyncCounterAndVerbasFromSystemParameters();
	}

	/**
	 * Creates the default row first when the table is empty, then caches the first row returned.
	 * If retrieval throws, the exception is swallowed, the cache stays null, null is returned, and
	 * the next call tries again.
	 */
	public SystemParameters getSystemParameters() {
		synchronized (lock){
			if(systemParameters == null){
				int recordCount = getRecordsCount();
				if (recordCount == 0) {
					createLoadedSystemParameters();
				}
				try {
					List<SystemParameters> systemParametersList = retrieveAll().getQueryResult();
					systemParameters = systemParametersList.get(0);
				} catch (Exception e) {
					e.toString();
				}
			}
			return systemParameters;
		}

	}
	
	/**
	 * True only when the web router flag is on and at least one of manual or Google routing is
	 * allowed.
	 */
	public boolean mustShowWebRouter(){
		SystemParameters systemParameters = getSystemParameters();
		return systemParameters.isShowWebRouter() && 
				(systemParameters.isAllowsManualRouting() || systemParameters.isAllowsGoogleRouting());
	}

	/**
	 * Returns false without reading mobile parameters when the flag is off. Otherwise both dates
	 * are truncated to midnight so only calendar days are compared: a last sync at 23:50 yesterday
	 * and a check at 00:10 today gives true, while an earlier sync today gives false. When the
	 * result is true and a login is given, that login is marked to force online login.
	 */
	public boolean mustSyncOnFirstDayOperation(Login login) {

		boolean mustSyncOnFirstDayOperation = getSystemParameters().isMandatorySyncOnFirstDayOperation();
		if (mustSyncOnFirstDayOperation) {
			MobileParametersService mobileParametersService = new MobileParametersService(getContext());
			MobileParameters mobileParametes = mobileParametersService.getMobileParameters();

			DateFormatter dateFormatter = new DateFormatter();
			Calendar lastSyncDateZeroHour = Calendar.getInstance();
			lastSyncDateZeroHour.setTime(dateFormatter.convertStringInternalFormatToDate(mobileParametes.getLastSyncDateAndTime()));
			// AM_PM, HOUR and HOUR_OF_DAY are all cleared so the time lands on midnight whichever
			// hour field the calendar resolves from.
			lastSyncDateZeroHour.set(Calendar.AM_PM, 0);
			lastSyncDateZeroHour.set(Calendar.HOUR_OF_DAY, 0);
			lastSyncDateZeroHour.set(Calendar.HOUR, 0);
			lastSyncDateZeroHour.set(Calendar.MINUTE, 0);
			lastSyncDateZeroHour.set(Calendar.SECOND, 0);
			lastSyncDateZeroHour.set(Calendar.MILLISECOND, 0);
			Date lastSyncDate = lastSyncDateZeroHour.getTime();

			Calendar currendDataZeroHour = Calendar.getInstance();
			currendDataZeroHour.setTime(new Date());
			currendDataZeroHour.set(Calendar.AM_PM, 0);
			currendDataZeroHour.set(Calendar.HOUR_OF_DAY, 0);
			currendDataZeroHour.set(Calendar.HOUR, 0);
			currendDataZeroHour.set(Calendar.MINUTE, 0);
			currendDataZeroHour.set(Calendar.SECOND, 0);
			currendDataZeroHour.set(Calendar.MILLISECOND, 0);
			Date currendData = currendDataZeroHour.getTime();

			mustSyncOnFirstDayOperation = currendData.after(lastSyncDate);

			if (mustSyncOnFirstDayOperation) {
				if (login != null) {
					login.setForceOnlineLogin(true);
				}
			}
		}

		return mustSyncOnFirstDayOperation;
	}

	/**
	 * Each logo is handled only when its URL differs from the previous one. A blank new URL
	 * deletes the stored logo file and clears its download flag; otherwise the flag is set so the
	 * logo is downloaded. The flags are set on the cached record, and this method does not persist
	 * them.
	 */
	public void onImageUrlChanges(String urlLogo1Antiga, String urlLogo2Antiga) {

		SystemParameters systemParameters = getSystemParameters();
		MultimediaLinksService multimediaLinksService = new MultimediaLinksService(getContext());

		if (!urlLogo1Antiga.equals(systemParameters.getUrlLogo1())) {
			if (TextUtils.isEmpty(systemParameters.getUrlLogo1().trim())) {
				File logo1 = multimediaLinksService.getFile("LOGO_1");
				logo1.delete();
				systemParameters.setMustDownloadLogo1(false);
			} else {
				systemParameters.setMustDownloadLogo1(true);
			}
		}

		if (!urlLogo2Antiga.equals(systemParameters.getUrlLogo2())) {
			if (TextUtils.isEmpty(systemParameters.getUrlLogo2().trim())) {
				File logo2 = multimediaLinksService.getFile("LOGO_2");
				logo2.delete();
				systemParameters.setMustDownloadLogo2(false);
			} else {
				systemParameters.setMustDownloadLogo2(true);
			}
		}
	}

	/**
	 * Runs under the same lock as the cache load; a failed result is logged to the
	 * troubles-on-execution log and still returned to the caller.
	 */
	@Override
	public DataResult<SystemParameters> update(SystemParameters entity) {
		synchronized (lock){
			DataResult<SystemParameters> result = super.update(entity);

			if (!result.isOk()) {
				new UMovTroublesOnExecutionLogService(getContext()).saveLogFile(" *** Erro ao fazer update nos parâmetros do sistema: " + result.getMessage(), UMovTroublesOnExecutionLogCategory.ERROR);
			}


			return result;
		}

	}

}
