/*
 * Sends a form's value as a text/plain POST to a stored URI and turns the reply into a
 * ConnectorResponse, retrying failed attempts. Callers set the connector and timeout and call go
 * with the URI before doPost. The connector supplies the retry count, whether an authorization
 * code is fetched, and JSON endpoint credentials forwarded as remote-* headers.
 */
package com.cyvavik.umovandroid.eca.business;

import android.content.Context;
import android.os.StrictMode;
import android.text.TextUtils;

import br.com.alrorel.umov.eca.connector.Connector;
import br.com.alrorel.umov.eca.exception.InvalidURIException;
import br.com.alrorel.umov.eca.exception.NotFoundURIException;
import br.com.alrorel.umov.eca.exception.TimeoutException;
import br.com.alrorel.umov.eca.http.ConnectorResponse;
import br.com.alrorel.umov.eca.http.Form;
import br.com.alrorel.umov.eca.http.HttpClient;

import com.cyvavik.umovandroid.model.Agent;
import com.cyvavik.umovandroid.model.eca.AuthorizationData;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.AuthService;
import com.cyvavik.umovandroid.sync.HttpConnector;
import com.cyvavik.umovandroid.sync.HttpConnectorResult;

import com.google.gson.Gson;

import me.zenromex.auth.client.model.LoginResponse;

public class HttpClientImpl implements HttpClient {

	private final Context context;

	private String uri;
	private Integer timeout;
	private final String encoding;

	private Connector connector;

	public HttpClientImpl(Context context, String encoding) {
		this.context = context;
		this.encoding = encoding;
	}

	/**
	 * Returns an empty string unless the connector asks for a code and the login response,
	 * requested with the current agent's token, succeeds with a non-null code.
	 */
	private String getAuthorizationCode() {

		String codeAuth = "";

		if (connector != null && connector.isUseAuthorizationCode()) {
			AgentService agentService = new AgentService(context);
			Agent agent = agentService.getCurrentAgent();
			AuthService authServ = new AuthService(context);
			LoginResponse loginResponse = authServ
					.getAuthorizationCodeForProxyConnector(agent.getToken());

			if (loginResponse != null && loginResponse.isSuccess()
					&& loginResponse.getAuthorizationCode() != null) {
				codeAuth = loginResponse.getAuthorizationCode();
			}

		}

		return codeAuth;
	}

	/**
	 * Blank authentication data or any JSON parse exception yields null, which makes doPost skip
	 * the remote-* headers.
	 */
	private AuthorizationData getAuthorizationData() {
		if (this.connector != null
				&& !TextUtils.isEmpty(this.connector.getAuthenticationData())) {
			Gson gson = new Gson();

			try {
				return gson.fromJson(this.connector.getAuthenticationData(),
						AuthorizationData.class);
			} catch (Exception e) {
				return null;
			}
		}
		return null;
	}

	@Override
	public ConnectorResponse doPost(Form form) throws TimeoutException,
			NotFoundURIException {
		ConnectorResponse response = new ConnectorResponse();

		// Verificar se isto é necessário...
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		// Lifts every StrictMode restriction on the calling thread, so the network call is not
		// flagged there.
		StrictMode.setThreadPolicy(policy);

		HttpConnector httpConnector;
		HttpConnectorResult connectorResult;
		// Requires setConnector first. Attempts total max(retryNumber, 1): with 3 the loop
		// condition decrements to 2, 1, then 0 and stops after three calls.
		int numberOfCalls = getConnector().getRetryNumber();

		// Connector and headers are rebuilt on each attempt, so the authorization code is
		// requested again for every retry.
		do {
			httpConnector = new HttpConnector(context, timeout);
			httpConnector.addRequestProperty("Content-Type", "text/plain");

			String codeAuth = getAuthorizationCode();
			if (!TextUtils.isEmpty(codeAuth)) {
				httpConnector.addRequestProperty("Authorization", codeAuth);
			}

			AuthorizationData authorizationData = getAuthorizationData();
			if (authorizationData != null) {
				httpConnector.addRequestProperty("remote-endpoint",
						authorizationData.getUrl());
				httpConnector.addRequestProperty("remote-user",
						authorizationData.getUser());
				httpConnector.addRequestProperty("remote-password",
						authorizationData.getPassword());
			}

			if (!TextUtils.isEmpty(encoding)) {
				httpConnector.setEncoding(encoding);
			}

			connectorResult = httpConnector.connect(uri, form.getValue(),
					timeout, 0, false);

		} while (!connectorResult.isSuccess() && numberOfCalls > 0
				&& --numberOfCalls > 0);

		if (connectorResult.isSuccess()) {
			response.setStatus(connectorResult.getResponseCode());
			response.setContent(connectorResult.getReceivedDataAsString());
			return response;
		}

		// A final timeout maps to TimeoutException; any other failure becomes
		// NotFoundURIException.
		if (connectorResult.isFailedByTimeout()) {
			throw new TimeoutException();
		} else {
			throw new NotFoundURIException();
		}

	}

	@Override
	public Connector getConnector() {
		return this.connector;
	}

	/**
	 * Rejects null or empty URIs and returns this so doPost can follow in a chain.
	 */
	@Override
	public HttpClient go(String uri) throws InvalidURIException {
		if (TextUtils.isEmpty(uri)) {
			throw new InvalidURIException();
		}
		this.uri = uri;

		return this;
	}

	@Override
	public void setConnector(Connector connector) {
		this.connector = connector;
	}

	@Override
	public void setTimeout(Integer timeout) {
		this.timeout = timeout;
	}

	/**
	 * The media type is ignored; requests always go out as text/plain.
	 */
	@Override
	public HttpClient accepting(String mediaType) {
		return this;
	}

}
