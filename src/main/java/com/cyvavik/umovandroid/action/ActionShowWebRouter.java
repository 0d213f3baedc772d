/*
 * Opens the web routing screen with the agent's schedules as JSON, filtered by the agent's
 * position when the routing settings call for one. doAction loads the schedules and an
 * authorization code, then either loads data at once with empty coordinates or starts a location
 * capture whose callbacks on this object carry the flow on. loadWebRouterData puts the JSON in the
 * TaskExecutionManager singleton and starts the screen itself on the UI thread. Failures end in a
 * result message or a dialog.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.text.TextUtils;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.action.constraint.DowntimeConstraint;
import com.cyvavik.umovandroid.component.GeocoordinateCaptureCallback;
import com.cyvavik.umovandroid.component.GettingGeocoordinate;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityType;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.model.webrouter.WebRouterSchedule;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.MaterialDesignShowMessageService;
import com.cyvavik.umovandroid.service.SettingsPropertiesService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.service.TaskService;
import com.cyvavik.umovandroid.service.WebRouterService;
import com.cyvavik.umovandroid.view.ActivityWebRouter;
import com.cyvavik.umovandroid.view.ProcessingDialog;

import java.util.List;

public class ActionShowWebRouter extends LinkedAction implements GeocoordinateCaptureCallback {

	private TaskService taskService;
	private WebRouterService webRouterService;
	private LanguageService languageService;
	private SettingsPropertiesService settingsPropertiesService;
	private MaterialDesignShowMessageService materialDesignShowMessageService;

	private ProcessingDialog processingDialog;
	private GettingGeocoordinate gettingGeocoordinate;

	private String authorizationCodeForWebRouterModule;
	private List<WebRouterSchedule> webRouterSchedules;
	private SystemParameters systemParameters;
	private ActivityType activityType;

	public ActionShowWebRouter(Activity activity, ActivityType activityType) {
		super(activity, true);

		this.addConstraint(new DowntimeConstraint(getActivity()));
		webRouterService = new WebRouterService(getActivity());
		// Passes this as the callback, so capture results arrive in the onCapture methods below.
		gettingGeocoordinate = new GettingGeocoordinate(getActivity(), this);
		languageService = new LanguageService(getActivity());
		settingsPropertiesService = new SettingsPropertiesService(getActivity());
		systemParameters = new SystemParametersService(getActivity()).getSystemParameters();

		materialDesignShowMessageService = MaterialDesignShowMessageService.getInstance(getActivity());
		taskService = new TaskService(getActivity());
		this.activityType = activityType;
	}

	@Override
	public void undoAction() {

	}

	@Override
	public void saveStateForRestore() {

	}

	/**
	 * With radius routing on, the radius is added; for a radius of 10 the text is the base
	 * message, a blank line, the radius label, a blank line, then "10 KM".
	 */
	private String getMessageWhenNotHasTaskBeRoute() {

		StringBuilder message = new StringBuilder(getActivity().getResources().getString(R.string.noTasksToBeScripted));

		if (systemParameters.isShouldDoRoutingWithRadius()) {
			message.append("\n\n");
			message.append(getActivity().getResources().getString(R.string.radiusToBeScripted));
			message.append("\n\n");
			message.append(systemParameters.getRadiusKmForRouting());
			message.append(" KM");
		}

		return message.toString();
	}

	/**
	 * Used in doAction together with radius routing being off, to decide that no location is
	 * needed.
	 */
	private boolean hasOnlyManualRouting() {
		boolean allowsManualRouting = systemParameters.isAllowsManualRouting();
		boolean allowsGoogleRouting = systemParameters.isAllowsGoogleRouting();
		return (allowsManualRouting && !allowsGoogleRouting);
	}

	/**
	 * Dismisses the processing dialog before asking. Confirming builds and executes a new
	 * ActionShowWebRouter for the same activity type, which repeats the whole flow; the back
	 * button gets no handler.
	 */
	private void showGeoocordinateCaptureErrorMessage() {

		String messageTitle = LanguageService.getValue(getActivity(), "general.message");
		String message = getActivity().getString(R.string.onCaptureErrorConfirmation);
		String yesButton = LanguageService.getValue(getActivity(), "general.yes");
		String backButton = LanguageService.getValue(getActivity(), "general.back");

		Runnable doOnConfirm = new Runnable() {
			@Override
			public void run() {
				new ActionShowWebRouter(getActivity(), activityType).execute();
			}
		};

		processingDialog.dismiss();
		materialDesignShowMessageService.showConfirmationMessage(messageTitle, message, yesButton, backButton, doOnConfirm, null);
	}

	public void flowOnCaptureFail(String message) {
		showGeoocordinateCaptureErrorMessage();
	}

	@Override
	public void onCaptureProgress() {
		processingDialog.setMode((byte) 0, getActivity().getResources().getString(R.string.onCaptureProgress));
		processingDialog.show();
	}

	@Override
	public void onCaptureSuccess(Location location) {
		// Coordinates are passed as "latitude,longitude", for example "-30.0,-51.2".
		loadWebRouterData(String.valueOf(location.getLatitude()) + "," + String.valueOf(location.getLongitude()));
	}

	/**
	 * Fake locations are refused whatever the routing settings are.
	 */
	@Override
	public void onCaptureUsingFakeGps() {
		showGeoocordinateCaptureErrorMessage();
	}

	/**
	 * Without radius routing a position is optional, so a failed capture goes on with an empty
	 * coordinate string; with radius routing the user is asked to retry.
	 */
	@Override
	public void onCaptureError() {
		if (systemParameters.isShouldDoRoutingWithRadius()) {
			showGeoocordinateCaptureErrorMessage();
		} else {
			loadWebRouterData("");
		}
	}

	/**
	 * Same rule as onCaptureError.
	 */
	@Override
	public void onCaptureOutOfPrecision() {
		if (systemParameters.isShouldDoRoutingWithRadius()) {
			showGeoocordinateCaptureErrorMessage();
		} else {
			loadWebRouterData("");
		}
	}

	/**
	 * Returns true after setting the result message, so doAction stops before any authorization or
	 * location work.
	 */
	private boolean verifyIfWebRouterSchedulesIsEmpty() {
		if (webRouterSchedules.isEmpty()) {
			this.getResult().setMessage(getActivity().getResources().getString(R.string.noTasksToBeScripted));
			return true;
		}
		return false;
	}

	/**
	 * Builds <base>/?authorization=<code>&language=<locale>&schema=<compilation in lower case>;
	 * doAction must have set the code first.
	 */
	private String getWebRouterURL() {
		return new StringBuilder(systemParameters.getWebRouterUrl()).append("/?authorization=" + this.authorizationCodeForWebRouterModule).append("&language=" + this.languageService.getLocaleSavedOnSystemParameters())
				.append("&schema=" + this.settingsPropertiesService.getSettingsProperties().getCompilation().toLowerCase()).toString();
	}

	@Override
	public void doAction() {
		// The dialog is a UI object, so it is built on the UI thread; the capture callbacks and
		// loadWebRouterData use it later.
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				processingDialog = new ProcessingDialog(getActivity());
			}
		});

		this.webRouterSchedules = taskService.getWebRouterSchedules(systemParameters, activityType);

		if (verifyIfWebRouterSchedulesIsEmpty()) {
			return;
		}

		this.authorizationCodeForWebRouterModule = webRouterService.getAuthorizationCodeForWebRouterModule();
		// TextUtils.isEmpty treats both a null and an empty code as an access failure.
		if (TextUtils.isEmpty(authorizationCodeForWebRouterModule)) {
			this.getResult().setMessage(getActivity().getResources().getString(R.string.webRouterAccessFail));
		} else if (hasOnlyManualRouting() && !systemParameters.isShouldDoRoutingWithRadius()) {
			loadWebRouterData("");
		} else {
			getGeocoordinateByAgent();
		}
	}

	/**
	 * Clears earlier routing marks first when routing is by radius or up to the current date, then
	 * filters the schedules by the given coordinates, which may be empty.
	 */
	private void loadWebRouterData(String geoCoordinates) {

		if (systemParameters.isShouldDoRoutingWithRadius() || systemParameters.isRoutingFormTypeIsUntilCurrentDate()) {
			taskService.unmarkTaskWereRoutingByRadiusOrCurrentDate();
		}

		List<WebRouterSchedule> filteredWebRouterSchedules = webRouterService.filterList(geoCoordinates, this.webRouterSchedules);

		// When nothing is left after filtering, the dialog is dismissed on the UI thread and the
		// message names the radius if one applies.
		if (filteredWebRouterSchedules.isEmpty()) {
			getActivity().runOnUiThread(new Runnable() {
				public void run() {
					processingDialog.dismiss();
				}
			});
			materialDesignShowMessageService.showSimpleMessage("", getMessageWhenNotHasTaskBeRoute(), null, false, null);
			return;
		}

		// The JSON is built before switching threads, so only the dismissal and the screen start
		// run on the UI thread.
		final String serializedData = webRouterService.serializeWebRouterDataToJson(filteredWebRouterSchedules, geoCoordinates);

		getActivity().runOnUiThread(new Runnable() {
			public void run() {
				processingDialog.dismiss();
				Intent intent = new Intent(getActivity(), ActivityWebRouter.class);
				intent.putExtra("webRouterUrl", getWebRouterURL());
				if (activityType != null) {
					intent.putExtra("currentActivityType", activityType);
				}
				// The JSON goes through the singleton rather than the intent, and is set just
				// before the activity starts.
				TaskExecutionManager.getInstance().setWebRouterData(serializedData);
				getActivity().startActivity(intent);
			}
		});
	}

	/**
	 * The capture result arrives later through the callbacks, not as a return value.
	 */
	private void getGeocoordinateByAgent() {
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				gettingGeocoordinate.getGeocoordinate(true);
			}
		});
	}

}
