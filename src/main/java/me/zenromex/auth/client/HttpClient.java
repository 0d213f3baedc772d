/*
 * Sends HTTP GET requests, and POST requests with a form-style body, over HttpURLConnection,
 * returning the response body as one string. It returns null when a connection cannot be opened,
 * written or read; these failures are logged rather than thrown. A POST writes "data=" followed by
 * the XML, then reads the reply through the same path as a GET, from either the error or the
 * normal stream. Constructing an instance replaces the JVM-wide default HTTPS socket factory.
 */
package me.zenromex.auth.client;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.nio.charset.Charset;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HttpClient {

	private static final String HTTP = "http";

	private static final String HTTPS = "https";

	private static final Charset DEFAULT_AUTH_CHARSET = Charset.forName("UTF-8");

	/**
	 * TLS setup exceptions are only printed, so construction still succeeds and the previous
	 * default socket factory stays in place.
	 */
	public HttpClient() {
		try {
			setupToTrustSelfSignedCertificate();
		} catch (KeyManagementException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
	}

	private static void applySSLSocket() throws NoSuchAlgorithmException, KeyManagementException {
		final SSLContext sslContext = SSLContext.getInstance("TLS");

		// Null key and trust managers make the context use the JDK defaults. The next line
		// installs its factory as the static default for every HttpsURLConnection created
		// afterwards in the process.
		sslContext.init(null, null, new SecureRandom());

		HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
	}

	private HttpURLConnection connectionFor(final String url, final String requestMethod) {
		try {
			return openConnection(new URL(url), url, requestMethod);
		} catch (MalformedURLException e) {
			logErrorMessage(String.format("Malformed url: %s", url), e);
		}

		return null;
	}

	private String getResponseFor(final HttpURLConnection connection) {
		String response = null;

		InputStream inputStream = null;

		if (connection == null) {
			return null;
		}

		try {
			// Reading the status forces the exchange to complete. After that, getErrorStream
			// returns the body of a 4xx or 5xx reply, and for a success it is null, so the normal
			// stream is read.
			connection.getResponseCode();
			inputStream = connection.getErrorStream();

			if (inputStream == null) {
				inputStream = connection.getInputStream();
			}

			response = readInputResponse(inputStream);
		} catch (IOException e) {
			logErrorMessage("Connection response input is unavailable", e);
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					logErrorMessage("Can't close InputStream", e);
				}
			}
		}

		return response;
	}

	private void logErrorMessage(final String message, final Throwable t) {
		final Logger logger = LoggerFactory.getLogger(getClass());

		logger.error(message, t);
	}

	private HttpURLConnection openConnection(final URL url, final String urlAsString, final String requestMethod) {
		try {
			final HttpURLConnection connection = (HttpURLConnection) url.openConnection();

			setRequestMethod(connection, urlAsString, requestMethod);

			return connection;
		} catch (IOException e) {
			logErrorMessage(String.format("Connection url output is unavailable: %s", urlAsString), e);
		}

		return null;
	}

	private String readInputResponse(final InputStream inputStream) throws IOException {
		StringBuilder response = null;

		BufferedReader reader;

		reader = new BufferedReader(new InputStreamReader(inputStream, DEFAULT_AUTH_CHARSET));

		response = new StringBuilder();

		String line;

		// readLine strips line terminators, so a multi-line reply comes back joined into one line.
		while ((line = reader.readLine()) != null) {
			response.append(line);
		}

		return response.toString();
	}

	private String requestFor(final String xmlString, final HttpURLConnection connection) {
		String response = null;

		DataOutputStream writer = null;

		try {
			writer = new DataOutputStream(connection.getOutputStream());

			// The body is the literal prefix "data=" followed by the XML text as given.
			writer.writeBytes(String.format("data=%s", xmlString));
			writer.flush();

			// The reply is read before the finally block closes the output stream.
			response = getResponseFor(connection);
		} catch (IOException e) {
			logErrorMessage("Connection request output is unavailable", e);
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
					logErrorMessage("Can't close DataOutputStream writer", e);
				}
			}
		}

		return response;
	}

	private void setRequestMethod(final HttpURLConnection connection, final String urlAsString, final String requestMethod) {
		try {
			// https is tested first because every https URL also starts with "http". A URL with
			// neither prefix keeps the connection's default method.
			if (urlAsString.startsWith(HTTPS)) {
				final HttpsURLConnection httpsConnection = (HttpsURLConnection) connection;
				httpsConnection.setRequestMethod(requestMethod);
			}
			else if (urlAsString.startsWith(HTTP)) {
				connection.setRequestMethod(requestMethod);
			}
		} catch (ProtocolException e) {
			logErrorMessage(String.format("Invalid request method: %s", requestMethod), e);
		}
	}

	private static void setupToTrustSelfSignedCertificate() throws NoSuchAlgorithmException, KeyManagementException {
		applySSLSocket();
	}

	public String get(final String url) {
		return getResponseFor(connectionFor(url, "GET"));
	}

	public String post(final String url, final String xmlString) {
		final HttpURLConnection connection = connectionFor(url, "POST");

		if (connection == null) {
			return null;
		}

		connection.setDoOutput(true);

		return requestFor(xmlString, connection);
	}

	public String get(String url, Map<String, String> header) {
		final HttpURLConnection connection = connectionFor(url, "GET");

		if (connection == null) {
			return null;
		}

		// The header map must not be null. Each entry becomes one request property set before the
		// response is read.
		for (final Map.Entry<String, String> entry : header.entrySet()) {
			connection.setRequestProperty(entry.getKey(), entry.getValue());
		}

		return getResponseFor(connection);
	}
}
