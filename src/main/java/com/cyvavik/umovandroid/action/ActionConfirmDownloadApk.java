/*
 * Asks the user to confirm downloading and installing a companion APK, choosing the prompt text by
 * download type, and on a yes answer chains ActionDownloadApk with the stored URL and APK name. An
 * empty or null URL produces an error message instead of the prompt.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.text.TextUtils;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.type.ActionMessageType;
import com.cyvavik.umovandroid.type.ApplicationDownloadType;

public class ActionConfirmDownloadApk extends LinkedAction  {

	private String downloadUrl;
	private String apkName;
	private ApplicationDownloadType type;

	public ActionConfirmDownloadApk(Activity activity, String downloadUrl, String apkName, ApplicationDownloadType type) {
		super(activity);

		this.downloadUrl = downloadUrl;
		this.apkName = apkName;
		this.type = type;
	}

	@Override
	public void saveStateForRestore() {

	}

	private void confirmDownloadAndInstall() {
		String message;

		// Types are matched by id, so type must be non-null. Any id not listed here falls through
		// to the barcode scanner prompt in the final else.
		if (type.getId() == ApplicationDownloadType.SCAN.getId()) {
			message = getActivity().getResources().getString(R.string.noScanApp);
		}else if (type.getId() == ApplicationDownloadType.UMOV_PRINTER.getId()) {
			message = LanguageService.getValue(getActivity(), "message.downloadumovprinter.wanttodownloadandinstall");
		}else if (type.getId() == ApplicationDownloadType.SEND_SMS_SERVICE.getId()) {
			message = getActivity().getResources().getString(R.string.message_downloadsendsmsservice_wanttodownloadandinstall);
		}else if(type.getId() == ApplicationDownloadType.UMOV_LABEL_PRINTER.getId()){
			message = getActivity().getResources().getString(R.string.message_downloaddplprinterapk_wanttodownloadandinstall);
		} else{
			message = LanguageService.getValue(getActivity(), "message.downloadbarcodescanner.wanttodownloadandinstall");
		}

		getResult().setMessage(new ActionMessage("", message, ActionMessageType.CONFIRMATION, new ActionMessage.ActionMessageCallback() {
			@Override
			public void onMessageDismissed(boolean isAnswerYes) {
				// A no answer leaves the result without a next action, so the flow stops after the
				// dialog.
				if (isAnswerYes) {
					getResult().setNextAction(new ActionDownloadApk(getActivity(), downloadUrl, apkName));
				}
			}
		}));
		
	}

	@Override
	public void doAction() {
		
		if (TextUtils.isEmpty(this.downloadUrl)) {
			getResult().setMessage(getActivity().getResources().getString(R.string.noUrlToDownloadAPK));
		}else {
			confirmDownloadAndInstall();
		}
	}

	@Override
	public void undoAction() {

	}

}
