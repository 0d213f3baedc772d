/*
 * Downloads an online query result from a URL, then either shows it as a message or forwards it
 * for printing. The body is parsed with XStream, limited to Result, String, collection and map
 * types and the Result package, and a successful parse shows the Result's message. When XStream
 * cannot resolve a class named in the XML, the raw XML is gzipped and sent to the printer app with
 * the print-from-query flag. If no app handles the printer action, the printer-download action
 * runs instead. A failed HTTP call shows the connector's message in a dialog.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;

import br.com.alrorel.umov.eca.connector.context.output.Result;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.mapper.CannotResolveClassException;
import com.thoughtworks.xstream.security.NoTypePermission;
import com.thoughtworks.xstream.security.NullPermission;
import com.thoughtworks.xstream.security.PrimitiveTypePermission;
import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.service.MaterialDesignShowMessageService;
import com.cyvavik.umovandroid.sync.HttpConnector;
import com.cyvavik.umovandroid.sync.HttpConnectorResult;
import com.cyvavik.umovandroid.util.GzipUtils;
import com.cyvavik.umovandroid.util.UMovUtils;

import java.util.Collection;
import java.util.Map;

public class ActionGetAndShareOnlineQueryResult extends ActionBehavior {

	/**
	 * Intent extra key that flags the data as coming from a query view.
	 */
	private static String EXTRA_PRINT_FROM_QUERY_VIEW = "me.zenromex.printer.PRINTFROMQUERYVIEW";
	
	/**
	 * Kept on the instance so the catch branch can reuse exactly the text that was received.
	 */
	private String xmlData = null;
	private String url;
	
	public ActionGetAndShareOnlineQueryResult(Activity activity, String url) {
		super(activity, true);
		this.url = url;
	}

	@Override
	public void run() {
		HttpConnectorResult httpConnectorResult = new HttpConnector(getActivity()).connect(this.url, "", "UTF-8");
		
		if (httpConnectorResult.isSuccess()) {
			this.xmlData = httpConnectorResult.getReceivedDataAsString();
			
			try {
				XStream xstream = new XStream();
				// Permissions start from none, and each later call widens the set of allowed
				// types.
				xstream.addPermission(NoTypePermission.NONE);
				xstream.addPermission(NullPermission.NULL);
				xstream.addPermission(PrimitiveTypePermission.PRIMITIVES);
				xstream.allowTypes(new Class[] { Result.class, String.class });
				xstream.allowTypeHierarchy(Collection.class);
				xstream.allowTypeHierarchy(Map.class);
				xstream.allowTypesByWildcard(new String[] { Result.class.getPackage().getName() + ".**" });
				// Unknown elements inside a result are skipped instead of failing the parse.
				xstream.ignoreUnknownElements();
				// The root tag "result" maps to Result, and a root tag that names no loadable
				// class raises CannotResolveClassException, which leads to the print path.
				xstream.alias("result", Result.class);
				
				Result result = (Result) xstream.fromXML(this.xmlData);
				
				String message = result.getMessage();
				
				showMessage(message);				
			} catch (CannotResolveClassException e) { // default print processing, its execute if cant deserialize
				if (UMovUtils.isLibraryExists(new Intent("me.zenromex.umovprinterandroid.PRINTER"), getActivity())) {
					
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_SEND);
					// The XML is gzipped and put into the intent as a byte array extra.
					byte[] compressedXMLData = GzipUtils.Companion.compress(this.xmlData);
					intent.putExtra(Intent.EXTRA_TEXT, compressedXMLData);
					intent.putExtra(EXTRA_PRINT_FROM_QUERY_VIEW, true);
					intent.setType("text/umovme");
					getActivity().startActivity(intent);
				} else {
					new ActionDownloadUmovPrinter(getActivity()).executeOnCurrentThread();
				}
				
			}
			
		} else {
			// An HTTP failure shows only the connector's message, with no OK callback.
			MaterialDesignShowMessageService.getInstance(getActivity()).showSimpleMessage("", httpConnectorResult.getMessage(), null, false, null);
		}
	}

}
