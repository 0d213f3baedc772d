/*
 * Mutable set of login inputs: workspace, user, password, display name, a login type, sync
 * options, and flags for first login, forced online login and device validation. It can be built
 * empty or filled from LoginNFCData. createCopy gives a separate top-level copy, so one login can
 * be altered without touching another.
 */
package com.cyvavik.umovandroid.model;

import com.cyvavik.umovandroid.model.sync.SyncOptions;
import com.cyvavik.umovandroid.type.LoginType;

import java.io.Serializable;

public class Login implements Cloneable, Serializable {

	private SyncOptions syncOptions;
	private LoginType loginType;
	/**
	 * The text fields start as empty strings, so a fresh Login returns null for them only after a
	 * setter passes null.
	 */
	private String workspace = "";
	private String user = "";
	private String password = "";
	private boolean firstLogin;
	private boolean forceOnlineLogin = false;
	/**
	 * Device validation is on by default, while forced online login is off.
	 */
	private boolean validateDevice = true;
	private String name = "";

	public Login() {
		super();
	}

	/**
	 * Makes a shallow copy through Object.clone: strings and flags are copied, but the SyncOptions
	 * and LoginType references are shared with the source. The class is Cloneable, so the catch
	 * branch is not reached.
	 */
	public Login createCopy() {
		try {
			return (Login) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
			return null;
		}
	}

	public LoginType getLoginType() {
		return loginType;
	}

	public String getName() {
		return name;
	}

	public String getPassword() {
		return password;
	}
	
	public SyncOptions getSyncOptions() {
		return syncOptions;
	}
	
	public String getUser() {
		return user;
	}

	public String getWorkspace() {
		return workspace;
	}
	
	public boolean isFirstLogin() {
		return firstLogin;
	}
	
	public boolean mustForceOnlineLogin() {
		return forceOnlineLogin;
	}

	public boolean mustValidateDevice() {
		return validateDevice;
	}

	public void setFirstLogin(boolean firstLogin) {
		this.firstLogin = firstLogin;
	}

	public void setForceOnlineLogin(boolean forceOnlineLogin) {
		this.forceOnlineLogin = forceOnlineLogin;
	}

	public void setLoginType(LoginType logonType) {
		this.loginType = logonType;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	
	public void setSyncOptions(SyncOptions syncOptions) {
		this.syncOptions = syncOptions;
	}
	
	
	public void setUser(String user) {
		this.user = user;
	}
	
	public void setValidateDevice(boolean validateDevice) {
		this.validateDevice = validateDevice;
	}
	
	public void setWorkspace(String workspace) {
		this.workspace = workspace;
	}
	
	/**
	 * Copies only workspace, user and password from the NFC data. name keeps its empty default,
	 * loginType and syncOptions stay null, firstLogin stays false and validateDevice stays true.
	 */
	public Login(LoginNFCData loginNFCData){
		super();
		workspace = loginNFCData.getWorkspace();
		user = loginNFCData.getUser();
		password = loginNFCData.getPassword();
	}
	
	
	

}
