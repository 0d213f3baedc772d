/*
 * Specializes ActionFinalizeActivityTask1PrePhotos for sharing: goAhead chains to
 * ActionShareDataAsPrint, and both mandatory-section texts come from share-specific string
 * resources.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.gda.R;

public class ActionValidadeActivityShareData extends ActionFinalizeActivityTask1PrePhotos {

	public ActionValidadeActivityShareData(Activity activity) {
		super(activity);
	}

	@Override
	protected void goAhead() {
		getResult().setNextAction(new ActionShareDataAsPrint(getActivity()));
	}

	@Override
	protected String getMandatorySectionPart2() {
		return getActivity().getResources().getString(R.string.mandatorySectionPart2Share);
	}

	@Override
	protected String getMandatorySectionsPart2() {
		return getActivity().getResources().getString(R.string.mandatorySectionsPart2Share);
	}

}
