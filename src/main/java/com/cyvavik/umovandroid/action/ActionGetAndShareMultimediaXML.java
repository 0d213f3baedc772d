/*
 * Sends XML content to the printer app as an NFe print job, using an ACTION_SEND intent of type
 * "text/umovme". When no app handles the printer action, the printer-download action runs instead.
 * Any exception is printed and dropped.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;

import com.cyvavik.umovandroid.util.UMovUtils;

public class ActionGetAndShareMultimediaXML extends LinkedAction {
	
	private String alternativeId;
	private String xmlContent;
	private static final String IS_PRINT_MULTIMEDIA_XML = "isPrintMultimediaXML";
	private static final String XML_PRINT_TYPE = "xmlImpressType";
	/**
	 * Public value of the print-type extra, and the only type this class sends.
	 */
	public static final String NFE_PRINT = "nfe";
	private static final String XML_CONTENT = "xmlContent";	
	
	public ActionGetAndShareMultimediaXML(Activity activity, String xmlContent) {
		super(activity, true);
		
		alternativeId = alternativeId;
		this.xmlContent = xmlContent;
	}
	
	@Override
	public void doAction() {
		try {
			if (UMovUtils.isLibraryExists(new Intent("me.zenromex.umovprinterandroid.PRINTER"), getActivity())) {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_SEND);
				// The marker extra carries its own key string as its value, unlike the image
				// action, whose flag is a Boolean.
				intent.putExtra(IS_PRINT_MULTIMEDIA_XML, IS_PRINT_MULTIMEDIA_XML);
				intent.putExtra(XML_PRINT_TYPE, NFE_PRINT);
				// The full XML text travels uncompressed in the intent, unlike the query-result
				// action, which gzips it first.
				intent.putExtra(XML_CONTENT, this.xmlContent);
				intent.setType("text/umovme");
				getActivity().startActivity(intent);
			} else {
				new ActionDownloadUmovPrinter(getActivity()).executeOnCurrentThread();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}	
	}

	@Override
	public void undoAction() {
		// Do nothing.
	}

	@Override
	public void saveStateForRestore() {
		// Do nothing.
	}

}
