/*
 * Sends one HTTP request per call and turns its outcome into an HttpConnectorResult instead of
 * throwing. The connect variants log the URL with credentials removed and store per-call settings
 * in fields: timeout, retry count, gzip, encoding and byte output. They then pass the encoded body
 * to doConnection. doConnection opens the connection, applies timeouts and headers, optionally
 * checks the certificate with SSLPinningService, writes the body, and reads the status and
 * response. A failure at any stage becomes a localized message on the result. A socket timeout can
 * re-run doConnection after a pause, and the nested result replaces the outer one through
 * retryResult.
 */
package com.cyvavik.umovandroid.sync;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.sslpinning.SSLPinningService;
import com.cyvavik.umovandroid.util.UMovUtils;

import org.apache.commons.lang3.StringUtils;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

public class HttpConnector {

    /**
     * Used to look up localized error texts, build SSLPinningService and read the certificate
     * error string.
     */
    private Context context;
    /**
     * Connect timeout in milliseconds; the read timeout is twice this value. A value of zero or
     * less keeps the connection defaults and skips the write watchdog in sendData.
     */
    private int timeoutMillis;
    /**
     * Charset used both to encode string bodies and to decode string responses; setEncoding or the
     * three-argument connect overload changes it.
     */
    private String encoding = "ISO-8859-1";
    /**
     * Written at the end of doConnection, or at the pinning early return, and returned by
     * getResult.
     */
    private HttpConnectorResult lastResult;
    /**
     * When true, a non-empty response body is gunzipped before it is stored.
     */
    private boolean gzipEnabled;
    /**
     * Chooses byte-array storage over a decoded string; only connectAndGetResponseAsByteArray sets
     * it.
     */
    private boolean returnBytes;
    /**
     * Decremented on each socket timeout, and a retry happens only while it stays above zero. With
     * the default 1, the first timeout drops it to 0, so there is no retry. With 3, the first two
     * timeouts retry and the third ends the request.
     */
    private int retryCount;
    /**
     * Headers copied onto each connection; setUrlAuthorization also stores the Authorization
     * header here, so it persists for retries and later calls.
     */
    private HashMap<String, String> requestProperties;
    /**
     * When true, doConnection skips the SSLPinningService check.
     */
    private boolean bypassSslPinning = false;
    /**
     * True only while doConnection runs; closeConnection clears it.
     */
    private boolean inUse;
    /**
     * Holds the result of a nested retry so the outer doConnection can return it in place of its
     * own.
     */
    private HttpConnectorResult retryResult;

    static {
        // Runs once when the class loads; any exception is printed and class loading continues.
        try {
            setupToTrustSelfSignedCertificate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes the timeout from the stored system parameters' connection timeout.
     */
    public HttpConnector(Context context) {
        this(context, new SystemParametersService(context).getSystemParameters().getTimeTimeOutConnection());
    }

    /**
     * A retry count of 1 means a single attempt with no retry on timeout.
     */
    public HttpConnector(Context context, int timeout) {
        this.context = context;
        this.timeoutMillis = timeout;
        this.retryCount = 1;
        this.gzipEnabled = false;
        this.returnBytes = false;
        this.requestProperties = new HashMap<>();
    }

    /**
     * A repeated key replaces the earlier value; it takes effect on the next request.
     */
    public void addRequestProperty(String key, String value) {
        this.requestProperties.put(key, value);
    }

    private void addConnectionProperties(HttpURLConnection connection) {
        for (String key : requestProperties.keySet()) {
            connection.setRequestProperty(key, requestProperties.get(key));
        }
    }

    /**
     * Throws when called during a request in progress, which includes re-entry without the release
     * that closeConnection performs.
     */
    private void checkAlreadyExecuted() {
        if (inUse) {
            throw new IllegalStateException("HttpConnector was already used, create a new instance to use it again.");
        }
        inUse = true;
    }

    /**
     * Sends the bytes unchanged and without logging them; a non-empty array makes a POST, while
     * null or empty makes a GET.
     */
    public HttpConnectorResult connect(final String url, byte[] data) {
        Log.i("uMov", hideUrlCredentials(url));
        return doConnection(url, data);
    }

    /**
     * The new timeout stays on the instance for later calls.
     */
    public HttpConnectorResult connect(final String url, String data, int timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
        return connect(url, data);
    }

    public HttpConnectorResult connect(final String url, final String data) {

        Log.i("uMov", hideUrlCredentials(url));
        if (!TextUtils.isEmpty(data)) {
            Log.i("uMov", data);
        }

        // The string is encoded with the current encoding field before sending.
        return doConnection(url, UMovUtils.getEncodedData(data, encoding));
    }

    /**
     * Timeout, retry count and gzip setting all remain on the instance after this call.
     */
    public HttpConnectorResult connect(final String url, final String data, int timeoutMillis, int retryCount, boolean gzipEnabled) {

        Log.i("uMov", hideUrlCredentials(url));
        if (data != null)
            Log.i("uMov", data);

        this.timeoutMillis = timeoutMillis;
        this.retryCount = retryCount;
        this.gzipEnabled = gzipEnabled;

        return doConnection(url, UMovUtils.getEncodedData(data, encoding));
    }

    public HttpConnectorResult connectAndGetResponseAsByteArray(final String url) {

        Log.i("uMov", hideUrlCredentials(url));
        // Stays true for the rest of the instance's life, so later string calls also store bytes.
        returnBytes = true;

        return doConnection(url, null);
    }

    public HttpConnectorResult connectWithoutEncodingData(final String url, final String data) {

        Log.i("uMov", hideUrlCredentials(url));

        if (!TextUtils.isEmpty(data)) {
            Log.i("uMov", data);
        }

        // Uses the platform default charset rather than the encoding field; data must be non-null.
        return doConnection(url, data.getBytes());
    }

    /**
     * The stored encoding also decodes the response and later requests.
     */
    public HttpConnectorResult connect(final String url, final String data, String encoding) {
        this.encoding = encoding;

        Log.i("uMov", hideUrlCredentials(url));

        if (!TextUtils.isEmpty(data)) {
            Log.i("uMov", data);
        }

        return doConnection(url, UMovUtils.getEncodedData(data, encoding));
    }


    /**
     * Retorna um HttpURLConnection caso o status code seja 200, caso contrário
     * retorna null. Você deve chamar disconnect quando receber a resposta.
     */
    public HttpURLConnection getConnection(String url) {

        HttpURLConnection connection = null;

        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setDoInput(true);

            // getResponseCode sends the request. Any status other than 200 lands in the catch,
            // which disconnects and returns null. This connection gets none of this instance's
            // timeouts or headers.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
                throw new Exception();

        } catch (Exception e) {
            if (connection != null)
                connection.disconnect();

            return null;
        }

        return connection;
    }

    /**
     * Null until a doConnection call has finished.
     */
    public HttpConnectorResult getResult() {
        return lastResult;
    }

    /**
     * Matches URLs ending in "=1", for example "x?p=1" but not "x?p=10"; such requests are never
     * retried on timeout.
     */
    private boolean isFirstPackage(String url) {
        return url != null && url.endsWith("=1");
    }

    // Removes user credentials from the URL authority so they are not written to the log
    private String hideUrlCredentials(String url) {
        if (url == null) {
            return null;
        }
        return url.replaceFirst("://[^/]*@", "://");
    }

    /**
     * True only for a non-null, non-empty message.
     */
    private boolean showExceptionDetails(Exception exception) {
        return exception != null && exception.getMessage() != null && !exception.getMessage().equals("");
    }

    private HttpConnectorResult doConnection(String url, byte[] data) {
        // This call is outside the try, so the IllegalStateException reaches the caller.
        checkAlreadyExecuted();

        HttpURLConnection connection = null;
        // success starts false and becomes true only when every stage completes.
        HttpConnectorResult result = new HttpConnectorResult();

        try {
            URL urlObject;
            try {
                urlObject = new URL(url);
                // The Basic header goes into requestProperties before configureConnection copies
                // them onto the connection.
                setUrlAuthorization(urlObject);
            } catch (MalformedURLException exception) {
                configureGeneralMessageError(result, LanguageService.getValue(context, "connection.error.url"), exception);
                // Each stage records its message and rethrows so that the outer catch skips the
                // remaining stages.
                throw exception;
            }

            try {
                connection = (HttpURLConnection) urlObject.openConnection();
            } catch (IOException exception) {
                configureGeneralMessageError(result, LanguageService.getValue(context, "connection.error.openConnection"), exception);
                throw exception;
            }

            setTimeOutConnection(connection);

            try {
                configureConnection(connection, data);
                // Connecting before the pinning check makes the server certificate available to
                // validate, and no body has been written yet.
                connection.connect();

                if (!bypassSslPinning) {
                    SSLPinningService sslPinningService = new SSLPinningService(context);
                    boolean isValid = sslPinningService.validate(connection, connection.getURL().toString());
                    if (!isValid) {
                        result.setSuccess(false);
                        result.setSslPinningError(true);
                        result.setMessage(context.getResources().getString(R.string.certificateErrorMessage));
                        // Set here because this early return skips the assignment at the end; the
                        // finally block still closes the connection and clears inUse.
                        lastResult = result;
                        return result;
                    }
                }

                this.sendData(connection, data);
            } catch (SocketTimeoutException exception) {
                // This call may recursively retry the whole request; the rethrow then only reaches
                // the outer catch, and the retried result is passed back to this caller at the end.
                configureSocketTimeoutMessageError(result, LanguageService.getValue(context, "connection.error.sendData"), url, data, connection, exception);
                throw exception;
            } catch (ProtocolException exception) {
                // ProtocolException is an IOException, so this and the next handler behave the
                // same.
                configureGeneralMessageError(result, LanguageService.getValue(context, "connection.error.sendData"), exception);
                throw exception;
            } catch (IOException exception) {
                configureGeneralMessageError(result, LanguageService.getValue(context, "connection.error.sendData"), exception);
                throw exception;
            }

            try {
                // A timeout while waiting for the status also goes through the retry logic.
                result.setResponseCode(connection.getResponseCode());
            } catch (SocketTimeoutException exception) {
                configureSocketTimeoutMessageError(result, LanguageService.getValue(context, "connection.error.responseCode"), url, data, connection, exception);
                throw exception;
            } catch (IOException exception) {
                configureGeneralMessageError(result, LanguageService.getValue(context, "connection.error.responseCode"), exception);
                throw exception;
            }

            try {
                // For error statuses, the input stream read fails, so readErrorData stores the
                // server's error body as the string response next to the failure message.
                receiveData(connection, result);
            } catch (IOException exception) {
                readErrorData(connection, result);
                configureGeneralMessageError(result, LanguageService.getValue(context, "connection.error.receiveData"), exception);
                throw exception;
            } catch (Exception exception) {
                readErrorData(connection, result);
                configureGeneralMessageError(result, LanguageService.getValue(context, "connection.error.receiveData"), exception);
                throw exception;
            }

            result.setSuccess(true);

        } catch (Exception exception) {
            // Exceptions end here, and callers learn of failures only through the result.
            exception.printStackTrace();
        } finally {
            closeConnection(connection);
        }
        // A retry's result replaces this one and is cleared, so a later call on the instance does
        // not pick it up.
        if (retryResult != null) {
            result = retryResult;
            retryResult = null;
        }
        lastResult = result;

        return result;
    }

    /**
     * Also clears inUse, which is why it is called before a retry re-enters doConnection.
     */
    private void closeConnection(HttpURLConnection connection) {
        if (connection != null) {
            connection.disconnect();
        }
        inUse = false;
    }

    /**
     * A null exception gives empty details.
     */
    private void configureGeneralMessageError(HttpConnectorResult result, String message, Exception exception) {
        configureGeneralMessageError(result, message, exception != null ? exception.getMessage() : "");
    }

    /**
     * setConnectionError first sets the message to the details, then the localized text overwrites
     * it. Details go to detailsMessage, with a localized label, only when they are not blank.
     */
    private void configureGeneralMessageError(HttpConnectorResult result, String message, String details) {
        StringBuilder sb = new StringBuilder();
        setConnectionError(result, details);
        Log.e("uMov", message + " >>> " + details);
        sb.append(message);
        if (!StringUtils.isBlank(details)) {
            result.setDetailsMessage(getDetails(details));
        }
        result.setMessage(sb.toString());
    }

    /**
     * Consumes one retry per call. On the final timeout it marks the result with code 999 and a
     * message that includes the exception details. Otherwise it closes the connection, waits,
     * reruns the whole request and returns, leaving the outer result to be replaced.
     */
    private void configureSocketTimeoutMessageError(HttpConnectorResult result, String message, String url, byte[] data,
                                                    HttpURLConnection connection, SocketTimeoutException exception) {
        StringBuilder sb = new StringBuilder();
        retryCount--;

        if (isFirstPackage(url) || retryCount <= 0) {
            result.setResponseCode(999);
            setConnectionError(result, exception.toString());

        } else {
            closeConnection(connection);
            waitForNewConnection();
            Log.i("uMov", "Tentativas restantes: " + retryCount + " - " + hideUrlCredentials(url));
            // Runs on the same thread with the same body. Because retryCount is a shared field,
            // the nested timeouts keep counting down until the recursion stops.
            retryResult = doConnection(url, data);
            return;
        }

        Log.e("uMov", message + " >>> " + exception.getMessage());
        sb.append(message);
        if (showExceptionDetails(exception)) {
            sb.append(getDetails(exception.getMessage()));
        }

        result.setMessage(sb.toString());
    }

    /**
     * Produces the localized label, a colon and a newline, followed by the details.
     */
    private String getDetails(String details) {
        return LanguageService.getValue(context, "connection.error.details") + ":\n" + details;
    }

    /**
     * Blocks the calling thread for 3000 ms before a retry; an interruption only ends the wait
     * early.
     */
    private void waitForNewConnection() {
        try {
            Thread.sleep(3000);
        } catch (Exception ignored) {
        }
    }

    /**
     * Clears success; callers overwrite the message afterwards.
     */
    private void setConnectionError(HttpConnectorResult result, String errorMessage) {
        result.setSuccess(false);
        result.setMessage(errorMessage);
    }

    /**
     * For an authority such as "u:p@host:8080", "u:p" is Base64-encoded without line breaks into a
     * Basic header, using the default charset.
     */
    private void setUrlAuthorization(URL url) {
        String authority = url.getAuthority();
        if (authority.contains("@")) {
            String code = authority.substring(0, authority.indexOf('@'));
            addRequestProperty("Authorization", "Basic " + Base64.encodeToString(code.getBytes(), Base64.NO_WRAP));
        }
    }

    /**
     * Sends "Connection: close" on API 14 and above. A non-empty body selects a POST with
     * fixed-length streaming; otherwise the method is GET. A ProtocolException is only printed.
     */
    private void configureConnection(HttpURLConnection connection, byte[] data) {

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                connection.setRequestProperty("Connection", "close");
            }

            connection.setDoInput(true);
            addConnectionProperties(connection);

            if (data != null && data.length > 0) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setFixedLengthStreamingMode(data.length);

            } else
                connection.setRequestMethod("GET");

        } catch (ProtocolException e) {
            e.printStackTrace();
        }
    }

    /**
     * Content-Length only presizes the buffer; the stream is always read to its end. A value of -1
     * for an unknown length falls back to the default size.
     */
    private byte[] readDataFromStream(DataInputStream streamToRead, int sizeLength) throws Exception {
        ByteArrayOutputStream byteArrayStream;

        if (sizeLength > 0) {
            byteArrayStream = new ByteArrayOutputStream(sizeLength);
        } else {
            byteArrayStream = new ByteArrayOutputStream();
        }

        byte[] buffer = new byte[1024];
        int n;

        while ((n = streamToRead.read(buffer)) != -1) {
            byteArrayStream.write(buffer, 0, n);
        }

        return byteArrayStream.toByteArray();
    }

    private void readErrorData(HttpURLConnection connection, HttpConnectorResult result) {
        DataInputStream stream = null;

        try {
            // Lê a mensagem de erro enviada pelo Servidor quando ocorre um Erro.
            stream = new DataInputStream(connection.getErrorStream());
            // A missing error stream or any read failure is only logged, and the result's string
            // stays unchanged.
            byte[] receivedData = readDataFromStream(stream, connection.getContentLength());
            result.setReceivedDataStringFormat(UMovUtils.getDecodedData(receivedData, encoding));

        } catch (Exception e) {
            Log.i("uMov", "Error while error data.");
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * The whole body is buffered first, then gzip decoding, when enabled, runs over the buffered
     * bytes. An empty body skips decompression. returnBytes decides whether the result holds bytes
     * or a string decoded with the encoding field.
     */
    private void receiveData(HttpURLConnection connection, HttpConnectorResult result) throws Exception {

        DataInputStream stream = null;
        byte[] receivedData;

        try {
            stream = new DataInputStream(connection.getInputStream());
            receivedData = readDataFromStream(stream, connection.getContentLength());

            if (gzipEnabled && receivedData.length > 0) {
                ByteArrayInputStream is = new ByteArrayInputStream(receivedData);
                GZIPInputStream gzipIS = new GZIPInputStream(is);
                ByteArrayOutputStream output = new ByteArrayOutputStream();
                int b;
                while ((b = gzipIS.read()) != -1) {
                    output.write(b);
                }

                if (returnBytes) {
                    result.setReceivedDataByteArrayFormat(output.toByteArray());
                } else {
                    result.setReceivedDataStringFormat(UMovUtils.getDecodedData(output.toByteArray(), encoding));
                }

            } else {
                if (returnBytes) {
                    result.setReceivedDataByteArrayFormat(receivedData);
                } else {
                    result.setReceivedDataStringFormat(UMovUtils.getDecodedData(receivedData, encoding));
                }
            }
        } finally {
            if (stream != null) {
                stream.close();
            }
        }
    }

    /**
     * Does nothing for a null or empty body.
     */
    private void sendData(HttpURLConnection connection, byte[] data) throws SocketTimeoutException, ProtocolException, IOException {
        if (data != null && data.length > 0) {
            OutputStream outputStream = null;
            // The watchdog takes whole seconds, so 2500 ms becomes 2. It is started only for a
            // positive timeout and checked after every byte, and any timeout it reports is
            // rethrown as SocketTimeoutException.
            TimeOutController timeOutController = new TimeOutController((this.timeoutMillis / 1000));

            if (this.timeoutMillis > 0) {
                timeOutController.start();
            }
            try {
                // The buffer is sized to the whole body, so the bytes stay buffered until the
                // flush below.
                outputStream = new BufferedOutputStream(connection.getOutputStream(), data.length);

                for (int i = 0; i < data.length; i++) {
                    byte a = data[i];
                    outputStream.write(a);

                    // This SocketTimeoutException is passed on by the catch below, so a write
                    // timeout reaches doConnection.
                    if (timeOutController.wasTimeOutExceeded()) {
                        throw new SocketTimeoutException();
                    }
                }

                outputStream.flush();

            } catch (Exception e) {
                e.printStackTrace();
                throw e;
            } finally {
                timeOutController.stop();
                try {
                    if (outputStream != null) {
                        outputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * For example, 15000 gives a 15 s connect timeout and a 30 s read timeout.
     */
    private void setTimeOutConnection(HttpURLConnection connection) {
        if (this.timeoutMillis > 0) {
            connection.setConnectTimeout(this.timeoutMillis);
            connection.setReadTimeout(this.timeoutMillis * 2);
        }
    }

    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }

    public void setForceByPassSslPinning(boolean forceByPassSslPinning) {
        this.bypassSslPinning = forceByPassSslPinning;
    }


    /**
     * Installs the socket factory of a "TLS" SSLContext as the HttpsURLConnection default;
     * exceptions propagate to the static block.
     */
    private static void setupToTrustSelfSignedCertificate() throws NoSuchAlgorithmException, KeyManagementException {

        SSLContext sc = SSLContext.getInstance("TLS");
        HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
    }

}
