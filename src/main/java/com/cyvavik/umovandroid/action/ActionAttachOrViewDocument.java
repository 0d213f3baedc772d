/*
 * Either opens a document field's saved file or asks the calling screen to start a file picker. In
 * the picker case nothing is attached here: the result object carries the intent and request code,
 * and the caller starts it and receives the chosen file later.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;

import com.cyvavik.umovandroid.component.TTDocument;
import com.cyvavik.umovandroid.service.MultimediaLinksService;

import java.io.File;

/**
 * If the document component already has an answer, opens that file using {@link MultimediaLinksService#openMultimediaFile}, otherwise
 * requests a PDF document to attach using an Android Intent.
 *
 */
public class ActionAttachOrViewDocument extends LinkedAction {

	private TTDocument documentComponent;
	public ActionAttachOrViewDocument(Activity activity, TTDocument component) {
		super(activity, false);
		this.documentComponent = component;
	}

	@Override
	public void saveStateForRestore() {  }

	@Override
	public void undoAction() { }

	@Override
	public void doAction() {
		
		if (documentComponent.hasAnswer()) {
			// The stored answer is used as a file path, and the field's description and subtype
			// are passed with it to the viewer.
			File documentFile = new File (documentComponent.getAnswer());

			MultimediaLinksService multimediaLinksService = new MultimediaLinksService(getActivity());
			multimediaLinksService.openMultimediaFile(documentFile, documentComponent.getSectionField().getDescription(), documentComponent.getSectionField().getSubType());
		}
		else {
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("application/pdf");

			getResult().setStartActivityForResult(true);
			// The field's order index serves as the request code, so the returned result can be
			// matched back to this document field.
			getResult().setRequestCode(documentComponent.getSectionField().getOrderIndex());
			getResult().setIntent(intent);
		}
	}

}
