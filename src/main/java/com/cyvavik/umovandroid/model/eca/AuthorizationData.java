package com.cyvavik.umovandroid.model.eca;

/**
 * Remote endpoint credentials of a connector, read with Gson from its authentication data JSON
 * ({"url": ..., "user": ..., "password": ...}).
 */
public class AuthorizationData {
	/**
	 * Gson binds fields by name, so these names must stay equal to the JSON keys url, user and
	 * password.
	 */
	private String url;
	private String user;
	private String password;

	public String getUrl() {
		return url;
	}
	public String getUser() {
		return user;
	}
	public String getPassword() {
		return password;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public void setUser(String user) {
		this.user = user;
	}
	public void setPassword(String password) {
		this.password = password;
	}
}
