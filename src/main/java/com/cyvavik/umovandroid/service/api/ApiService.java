/*
 * Generic client that posts a model, serialized to XML with XStream, as the form field "data" to a
 * URL chosen by an operation code. connect sends the request and, when the transport succeeds,
 * parses the response body into an ApiResult kept in a field. Each operation method then reads its
 * error text from that field. Success is judged by the HTTP status: 201 for create, route and
 * local, 200 for update and task schedules. Subclasses supply the XML body and, for UPDATE, the
 * alternative identifier in the URL.
 */
package com.cyvavik.umovandroid.service.api;

import android.content.Context;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;
import com.thoughtworks.xstream.security.NoTypePermission;
import com.thoughtworks.xstream.security.NullPermission;
import com.thoughtworks.xstream.security.PrimitiveTypePermission;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.api.ApiResult;
import com.cyvavik.umovandroid.service.SettingsPropertiesService;
import com.cyvavik.umovandroid.sync.HttpConnector;
import com.cyvavik.umovandroid.sync.HttpConnectorResult;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Collection;
import java.util.Map;

public class ApiService<T> {

	/**
	 * Protected so subclasses can switch on it in parseModelToXML; the other codes stay private.
	 */
	protected static final int CREATE = 0;
	private static final int UPDATE = 1;
	private static final int ADD_AGENT_ON_SSHAMPOO_ROUTE = 2;
	private static final int CREATE_SSHAMPOO_LOCAL = 3;
	private static final int CREATE_SSHAMPOO_TASK_SCHEDULES = 4;
	private Context context;
	private String resourceName;
	/**
	 * Replaced only when a request succeeds, so after a failure it still holds the previous
	 * response; callers read it only on success.
	 */
	private ApiResult apiResult;

	protected ApiService(Context context, String resourceName) {
		this.context = context;
		this.resourceName = resourceName;
	}

	/**
	 * The XML is URL encoded as UTF-8, matching the form-urlencoded content the request declares.
	 */
	private String getPostData(T object, int operation) {
		String xml = parseModelToXML(object, operation);

		try {
			return "data=" + URLEncoder.encode(xml, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is always supported by the Java platform, so the checked exception is rethrown
			// unchecked.
			throw new IllegalStateException(e);
		}
	}

	protected DataResult<T> addAgentOnSshampooRoute(T object) {
		HttpConnectorResult result = connect(object, ADD_AGENT_ON_SSHAMPOO_ROUTE);
		// Server errors come from the parsed ApiResult when the transport succeeded, otherwise
		// from the connector. The ok flag depends only on the 201 status.
		String message = result.isSuccess() ? getApiResult().getErrors() : result.getMessage();
		return new DataResult<>(result.getResponseCode() == HttpURLConnection.HTTP_CREATED, message, Arrays.asList(object));
	}

	protected HttpConnectorResult connect(T object, int operation) {
		String url = getUrl(object, operation);
		String data = getPostData(object, operation);
		HttpConnector httpConnector = new HttpConnector(getContext());
		httpConnector.setEncoding("UTF-8");
		httpConnector.addRequestProperty("Content-Type", "application/x-www-form-urlencoded");

		// Must run before getApiResult is read, since the operation methods take their message
		// from the result parsed here.
		HttpConnectorResult result = httpConnector.connect(url, data);
		if (result.isSuccess()) {
			apiResult = parseXMLToApiResult(result.getReceivedDataAsString());
		}
		return result;
	}

	protected DataResult<T> create(T object) {
		HttpConnectorResult result = connect(object, CREATE);
		String message = result.isSuccess() ? getApiResult().getErrors() : result.getMessage();
		return new DataResult<>(result.getResponseCode() == HttpURLConnection.HTTP_CREATED, message, Arrays.asList(object));
	}

	protected DataResult<T> createSshampooLocalWhenAgentIsSalaoType(T object){
		HttpConnectorResult result = connect(object, CREATE_SSHAMPOO_LOCAL);
		String message = result.isSuccess() ? getApiResult().getErrors() : result.getMessage();
		return new DataResult<>(result.getResponseCode() == HttpURLConnection.HTTP_CREATED, message, Arrays.asList(object));
	}

	protected DataResult<T> createSshampooTaskWhenAgentIsSalaoType(T object){
		HttpConnectorResult result = connect(object, CREATE_SSHAMPOO_TASK_SCHEDULES);
		String message = result.isSuccess() ? getApiResult().getErrors() : result.getMessage();
		// Unlike the other creations, the batch schedules call counts 200 as success.
		return new DataResult<>(result.getResponseCode() == HttpURLConnection.HTTP_OK, message, Arrays.asList(object));
	}

	protected String getApiBaseUrl() {
		return new SettingsPropertiesService(getContext()).getSettingsProperties().getApiUrl();
	}

	protected ApiResult getApiResult() {
		return apiResult;
	}

	protected String getApiToken() {
		return new SettingsPropertiesService(getContext()).getSettingsProperties().getApiToken();
	}

	protected Context getContext() {
		return context;
	}

	public String getAlternativeIdentifier() {
		// The UPDATE URL calls this, so any subclass used with update must override it.
		throw new NullPointerException();
	}

	protected String getUrl(T object, int operation) {
		switch (operation) {
			case CREATE:
				return getApiBaseUrl() + "/" + getApiToken() + "/" + resourceName + ".xml";
			case UPDATE:
				return getApiBaseUrl() + "/" + getApiToken() + "/" + resourceName + "/alternativeIdentifier/" + getAlternativeIdentifier() + ".xml";
			case ADD_AGENT_ON_SSHAMPOO_ROUTE:
				return getApiBaseUrl() + "/" + getApiToken() + "/itineraryAgent.xml";
			case CREATE_SSHAMPOO_LOCAL:
				return getApiBaseUrl() + "/" + getApiToken() + "/serviceLocal.xml";
			case CREATE_SSHAMPOO_TASK_SCHEDULES:
				return getApiBaseUrl() + "/" + getApiToken() + "/batch/schedules.xml";
			default:
				// An unknown operation code yields an empty URL.
				return "";
		}
	}

	protected String parseModelToXML(T object, int operation) {
		XStream xstream = new XStream();
		// Annotations are read from the runtime class, so aliases declared on a subclass of T
		// apply.
		xstream.processAnnotations(object.getClass());
		xstream.ignoreUnknownElements();
		return xstream.toXML(object);
	}

	protected ApiResult parseXMLToApiResult(String xml) {
		XStream xstream = new XStream(new DomDriver());
		// Deserialization starts with no types allowed. It then admits null, primitives, String,
		// ApiResult, collections, maps and classes under the model.api package.
		xstream.addPermission(NoTypePermission.NONE);
		xstream.addPermission(NullPermission.NULL);
		xstream.addPermission(PrimitiveTypePermission.PRIMITIVES);
		xstream.allowTypes(new Class[] { String.class, ApiResult.class });
		xstream.allowTypeHierarchy(Collection.class);
		xstream.allowTypeHierarchy(Map.class);
		xstream.allowTypesByWildcard(new String[] { "com.cyvavik.umovandroid.model.api.**" });
		xstream.processAnnotations(ApiResult.class);
		xstream.ignoreUnknownElements();

		// Elements that ApiResult does not map are skipped because of ignoreUnknownElements above.
		return (ApiResult) xstream.fromXML(xml);
	}

	protected DataResult<T> update(T object) {
		HttpConnectorResult result = connect(object, UPDATE);
		String message = result.isSuccess() ? getApiResult().getErrors() : result.getMessage();
		return new DataResult<>(result.getResponseCode() == HttpURLConnection.HTTP_OK, message, Arrays.asList(object));
	}

}
