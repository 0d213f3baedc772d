package com.cyvavik.umovandroid.sslpinning;

/**
 * One entry of the certificates endpoint's JSON array: the public key to pin.
 */
public class CertificateResponse {
	/**
	 * Only a getter: the value comes from the parsed JSON entry.
	 */
	private String key;

	public String getKey() {
		return key;
	}
}
