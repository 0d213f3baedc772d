/*
 * Keeps a set of Base64 SHA-256 hashes of server public keys in shared preferences and checks
 * HTTPS connections against them. loadCertificates fills the set on first use through
 * updatePublicKeys. validate reads the stored set and asks isTrustedDomain whether any certificate
 * the server sent matches it. When a check fails, mustAppGoOutWhenHasSslError flags the sync
 * result and returns the user to the login screen.
 */
package com.cyvavik.umovandroid.sslpinning;

import android.content.Context;
import android.util.Base64;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.model.SyncResult;
import com.cyvavik.umovandroid.model.settingsproperties.SettingsProperties;
import com.cyvavik.umovandroid.service.ClearDataService;
import com.cyvavik.umovandroid.service.SettingsPropertiesService;
import com.cyvavik.umovandroid.sync.HttpConnector;
import com.cyvavik.umovandroid.sync.HttpConnectorResult;
import com.cyvavik.umovandroid.util.AppRuntime;

import com.google.gson.Gson;

import java.net.HttpURLConnection;
import java.security.MessageDigest;
import java.security.cert.Certificate;
import java.util.HashSet;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;

public class SSLPinningService
{
	private final Context context;
	private final SettingsProperties settingsProperties;
	private final AppRuntime appRuntime;

	public SSLPinningService(Context context)
	{
		this.context = context;
		this.appRuntime = new AppRuntime(context);
		this.settingsProperties = new SettingsPropertiesService(context).getSettingsProperties(); 
	}
	
	/**
	 * Hashes each server certificate's encoded public key in chain order and returns true at the
	 * first hash found in allowedKeys. md.digest() resets the digest, so each key is hashed on its
	 * own. Any error, such as a failed handshake, is printed and yields false.
	 */
	private boolean isTrustedDomain(Set<String> allowedKeys, HttpsURLConnection con)
	{
	    try
	    {
	        MessageDigest md = MessageDigest.getInstance("SHA-256");
	        con.connect();
	        Certificate[] certs = con.getServerCertificates();
	        for (Certificate cert : certs)
	        {
	            byte[] publicKey = cert.getPublicKey().getEncoded();
	            md.update(publicKey, 0, publicKey.length);
	            if(allowedKeys.contains(Base64.encodeToString(md.digest(), Base64.NO_WRAP)))
	            {
	            	return true;
	            }
	        }
	    }
	    catch (Throwable e)
	    {
	        e.printStackTrace();
	    }
		return false;
	}

	public boolean loadCertificates()
	{
		// Keys are fetched only when pinning is on and nothing is stored yet. In every other case
		// it returns true with no network call, so stored keys are not refreshed here.
		if(settingsProperties.isVerifySSLPinning() && appRuntime.getPublicKeysFromSharedPreferences().isEmpty())
		{
			return updatePublicKeys();
		}
		return true;
	}

	public void mustAppGoOutWhenHasSslError(SyncResult syncResult)
	{
		// The stored keys are kept, so the next login is checked against the same pins and not
		// against keys fetched again with pinning bypassed.
		String message = context.getString(R.string.certificateErrorMessage);
		ClearDataService clearDataService = new ClearDataService(context);
		syncResult.setInvalidLoginFromInsideApplication(true);
		clearDataService.showMessageAndBackToLoginScreen(message, false);
	}

	public boolean updatePublicKeys()
	{
		try
		{
			HttpConnector httpConnector = new HttpConnector(context);
			// The key list itself is downloaded with the pin check turned off.
			httpConnector.setForceByPassSslPinning(true);
			String urlCertificates = settingsProperties.getUrlUmovCertificates();
			HttpConnectorResult result = httpConnector.connect(urlCertificates, "");
			if(result.isSuccess())
			{
				// The body is a JSON array whose key fields become the stored entries, and
				// duplicates collapse in the set. An empty or malformed body makes parsing or the
				// loop throw, which is caught, so the method returns false.
				CertificateResponse[] response = new Gson().fromJson(result.getReceivedDataAsString(), CertificateResponse[].class);
				Set<String> keySet = new HashSet<String>();
				for (CertificateResponse certificateResponse : response)
				{
					keySet.add(certificateResponse.getKey());
				}
				appRuntime.setPublicKeysInSharedPreferences(keySet);
				return true;
			}
		}
		catch (Throwable e)
		{
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Only https URLs containing "zenromex.me" are pinned while the setting is on; every other URL
	 * passes. Pinned URLs fail when no stored key matches.
	 */
	public boolean validate(HttpURLConnection conn, String url)
	{
		boolean verifySSL = settingsProperties.isVerifySSLPinning() && url.startsWith("https") && url.contains("zenromex.me");
		if(verifySSL)
		{
			Set<String> setPublicKeys = appRuntime.getPublicKeysFromSharedPreferences();
			// With an empty stored set no hash can match, so the connection is rejected.
			return isTrustedDomain(setPublicKeys, (HttpsURLConnection) conn);
		}
		return true;
	}
}
