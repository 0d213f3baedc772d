/*
 * Builds the SyncHeader sent with each sync. The fields that all headers share come from system
 * parameters, settings properties, phone parameters and the shared sync counter service. The
 * chosen entry point then adds credentials and status. createHeader(int, boolean) picks token or
 * login/password credentials from the current agent, and each credential variant blanks the fields
 * of the other.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;
import android.text.TextUtils;

import com.cyvavik.umovandroid.model.Agent;
import com.cyvavik.umovandroid.model.SyncHeader;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.model.settingsproperties.SettingsProperties;
import com.cyvavik.umovandroid.util.UMovUtils;

public class SyncHeaderService extends Service {

	private PhoneParametersService phoneParametersService;

	public SyncHeaderService(Context context) {
		super(context);
		this.phoneParametersService = new PhoneParametersService(context);
	}

	/**
	 * Fills the fields that are the same for both credential variants; device id validation is
	 * always requested. Counter and verbas come from the shared SyncCounterAndVerbasService
	 * instance, so they reflect its cached values at the moment of the call.
	 */
	private SyncHeader createHeaderWithDefaultValues() {

		SystemParametersService systemParametersService = getServiceProvider().getService(SystemParametersService.class);
		SystemParameters systemParameters = systemParametersService.getSystemParameters();
		SettingsPropertiesService settingsPropertiesService = getServiceProvider().getService(SettingsPropertiesService.class);
		SettingsProperties settingsProperties = settingsPropertiesService.getSettingsProperties();
		
		SyncHeader syncHeader = new SyncHeader();
		syncHeader.setDateAndTime(UMovUtils.getCurrentTime());
		syncHeader.setVerbas(SyncCounterAndVerbasService.getInstance(getContext()).getVerbas());
		syncHeader.setPackageSize(getSizePackageSyncByContext(systemParameters));
		syncHeader.setSyncCounter(SyncCounterAndVerbasService.getInstance(getContext()).getSyncCounter());
		syncHeader.setDataCompressionEnable(systemParameters.isDataCompressionEnable());
		syncHeader.setDeviceId(phoneParametersService.getDeviceId());
		syncHeader.setMustValidateDeviceId(true);
		syncHeader.setPartnerId(settingsProperties.getPartnerId());
		syncHeader.setCompilationName(settingsProperties.getCompilation());
		syncHeader.setBatteryLevel(phoneParametersService.retrievePhoneBateryLevel());
		syncHeader.setPushDeviceAlias(FenviLixService.getInstance().getDeviceAlias());
		
		return syncHeader;
	}
	
	/**
	 * A null or empty token means login and password are used instead.
	 */
	private boolean isAuthenticationByToken(String userToken) {
		return !TextUtils.isEmpty(userToken);
	}
	
	/**
	 * With no current agent all three values are empty, so the login/password variant is chosen
	 * with an empty login and password.
	 */
	public SyncHeader createHeader(int syncStatus, boolean shouldSendFile) {
		
		Agent agent = getServiceProvider().getService(AgentService.class).getCurrentAgent();
		String userLogin = agent == null ? "" : agent.getLogin();
		String userPassword = agent == null ? "" : agent.getPassword();
		String userToken = agent == null ? "" : agent.getToken();
		
		if(isAuthenticationByToken(userToken)) {
			return this.createHeader(syncStatus, userToken, shouldSendFile);
		} else {
			return this.createHeader(syncStatus, userLogin, userPassword, shouldSendFile);
		}
	}

	/**
	 * Low-profile devices get half the configured size by integer division: 200000 becomes 100000,
	 * and 200001 also becomes 100000.
	 */
	protected int getSizePackageSyncByContext(SystemParameters systemParameters) {

		int sizePackageSync = systemParameters.getSizePackageSync();
		if (phoneParametersService.isLowProfile()) {
			sizePackageSync = sizePackageSync / 2;
		}
		return sizePackageSync;
	}

	/**
	 * The SSO token is set to empty so the header carries only one kind of credential.
	 */
	public SyncHeader createHeader(int syncStatus, String userLogin, String userPassword, boolean shouldSendFile) {
		
		SyncHeader syncHeader = createHeaderWithDefaultValues();
		
		syncHeader.setLogin(userLogin);
		syncHeader.setPassword(userPassword);
		syncHeader.setStat(syncStatus);
		syncHeader.setSyncMustSendData(shouldSendFile);
		syncHeader.setSsoToken("");
		
		return syncHeader;
	}
		
	/**
	 * Login and password are blanked so the token is the only credential sent.
	 */
	public SyncHeader createHeader(int syncStatus, String userToken, boolean shouldSendFile) {
		
		SyncHeader syncHeader = createHeaderWithDefaultValues();
		
		syncHeader.setLogin("");
		syncHeader.setPassword("");
		syncHeader.setStat(syncStatus);
		syncHeader.setSyncMustSendData(shouldSendFile);
		syncHeader.setSsoToken(userToken);
		
		return syncHeader;
	}
}
