/*
 * Checks Android runtime permissions on Marshmallow or later and requests only those still denied,
 * then routes the user's answer to a follow-up step. Each verify method collects the denied
 * permissions and hands them to the shared private helper, which returns true for an empty list
 * and otherwise may start an asynchronous request and returns false. The system later delivers the
 * answer to onPermissionsResult, which chooses the follow-up by request code: 1000 enters the app,
 * 2000 manages GPS tracking, and other codes run a runnable the activity supplies.
 */
package com.cyvavik.umovandroid.service;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.cyvavik.umovandroid.action.ActionShowDangerousPermissionsDeniedByUserMessage;
import com.cyvavik.umovandroid.action.ActionUMovEnter;
import com.cyvavik.umovandroid.service.gps.GpsTrackingProviderFactory;
import com.cyvavik.umovandroid.util.UMovUtils;
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity;
import com.cyvavik.umovandroid.view.lib.TTActivity;

import java.util.ArrayList;
import java.util.List;

public class MarshmallowOrHigherVersionDangerousPermissionsService {

	private Activity activity;

	/**
	 * Optional values passed on to the follow-up actions and the activity; the single-argument
	 * constructor leaves both null.
	 */
	private String workspaceFromAnotherApp;
	private String userFromAnotherApp;

	public MarshmallowOrHigherVersionDangerousPermissionsService(Activity activity) {
		this(activity, null, null);
	}

	public MarshmallowOrHigherVersionDangerousPermissionsService(Activity activity, String workspaceFromAnotherApp, String userFromAnotherApp) {
		this.activity = activity;
		this.workspaceFromAnotherApp = workspaceFromAnotherApp;
		this.userFromAnotherApp = userFromAnotherApp;
	}

	/**
	 * Returns true only when perms is empty; otherwise it returns false whether or not a request
	 * is made, so false means at least one permission is still missing. With requestPermissions
	 * false it only reports, letting callers check without prompting.
	 */
	private boolean verifyDeniedPermissionsAndRequestPermissions(int requestCode, List<String> perms, boolean requestPermissions) {
		if (perms.isEmpty()) {
			return true;
		}

		String[] deniedPermissions = new String[perms.size()];
		for (int i = 0; i < perms.size(); i++) {
			deniedPermissions[i] = perms.get(i);
		}

		if (requestPermissions) {
			// Hands the workspace and user values to a TTActivity before the request; other
			// activities only receive the request.
			if (activity instanceof TTActivity) {
				((TTActivity) activity).setWorkspaceFromAnotherApp(workspaceFromAnotherApp);
				((TTActivity) activity).setUserFromAnotherApp(userFromAnotherApp);
			}
			// The request is asynchronous: the answer arrives later through onPermissionsResult
			// with this same requestCode.
			ActivityCompat.requestPermissions(activity, deniedPermissions, requestCode);
		}
		return false;
	}

	public void onPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// A single denied entry marks the whole request as denied, so granting fine location but
		// denying coarse still takes the denied branch. If the arrays are empty, nothing counts as
		// denied.
		boolean permissionDeniedByUser = false;
		int size = permissions.length;
		for (int i = 0; i < size; i++) {
			if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
				permissionDeniedByUser = true;
				break;
			}
		}

		switch (requestCode) {
		// requested after starting the app
		case 1000:
			if (permissionDeniedByUser) {
				new ActionShowDangerousPermissionsDeniedByUserMessage(activity, requestCode, workspaceFromAnotherApp, userFromAnotherApp).execute();
			} else {
				new ActionUMovEnter(activity, workspaceFromAnotherApp, userFromAnotherApp).execute();
			}
			break;

		// requested when showing tasks
		case 2000:
			if (permissionDeniedByUser) {
				new ActionShowDangerousPermissionsDeniedByUserMessage(activity, requestCode, workspaceFromAnotherApp, userFromAnotherApp).execute();
			} else {
				GpsTrackingProviderFactory.getInstance().manageGpsTrackingService(activity);
			}
			break;

		// Codes other than 1000 and 2000 come from callers of the camera, audio and GPS checks; on
		// a full grant a TTActionBarActivity supplies the runnable for that code, and a denial
		// does nothing here.
		default:
			if (!permissionDeniedByUser && activity instanceof TTActionBarActivity) {
				((TTActionBarActivity) activity).getComponentRunnableToExecuteAfterAllowAndroidPermission(requestCode).run();
			}
			break;
		}

	}

	/**
	 * Unlike the camera and GPS checks, the caller decides whether to prompt; devices before
	 * Marshmallow always pass, since permissions are granted at install there.
	 */
	public boolean verifyAudioRecorderPermissions(int requestCode, boolean requestPermissions) {
		if (UMovUtils.isMarshmallowOrHigherVersion()) {
			List<String> perms = new ArrayList<String>();
			if (ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED) {
				perms.add(Manifest.permission.RECORD_AUDIO);
			}

			return verifyDeniedPermissionsAndRequestPermissions(requestCode, perms, requestPermissions);
		}
		return true;
	}

	public boolean verifyCameraPermissions(int requestCode) {
		if (UMovUtils.isMarshmallowOrHigherVersion()) {
			List<String> perms = new ArrayList<String>();
			if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
				perms.add(Manifest.permission.CAMERA);
			}

			return verifyDeniedPermissionsAndRequestPermissions(requestCode, perms, true);
		}
		return true;
	}

	/**
	 * Requests only the location permissions still missing: if fine is granted and coarse denied,
	 * only coarse is requested and false is returned.
	 */
	public boolean verifyGpsPermissions(int requestCode) {
		if (UMovUtils.isMarshmallowOrHigherVersion()) {
			List<String> perms = new ArrayList<String>();
			if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_DENIED) {
				perms.add(Manifest.permission.ACCESS_FINE_LOCATION);
			}
			if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_DENIED) {
				perms.add(Manifest.permission.ACCESS_COARSE_LOCATION);
			}

			return verifyDeniedPermissionsAndRequestPermissions(requestCode, perms, true);
		}
		return true;
	}

	public boolean verifyPermissionsAfterStartApp(boolean requestPermissions) {
		if (UMovUtils.isMarshmallowOrHigherVersion()) {
			List<String> perms = new ArrayList<String>();
			if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
				perms.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
			}

			if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
				perms.add(Manifest.permission.READ_EXTERNAL_STORAGE);
			}

			// Fixed code 1000 makes onPermissionsResult enter the app once storage access is
			// granted.
			return verifyDeniedPermissionsAndRequestPermissions(1000, perms, requestPermissions);
		}
		return true;
	}

	/**
	 * Builds the request from what the current tasks need, using code 2000 so a full grant leads
	 * to GPS tracking management.
	 */
	public boolean verifyPermissionsOnShowTasks() {
		if (UMovUtils.isMarshmallowOrHigherVersion()) {
			SystemParametersService systemService = new SystemParametersService(activity);

			boolean taskHasPhotoField = new ActivityTaskService(activity).hasActivitiesTaskWithPhotoCapture();
			boolean taskHasAudioRecorderField = new ActivityTaskService(activity).hasActivitiesTaskWithAudioCapture();
			boolean taskHasGpsField = new ActivityTaskService(activity).hasActivitiesTaskWithGpsCapture();
			boolean taskHasLinearDistanceField = new FieldService(activity).hasLinearDistanceSectionField();
			boolean taskHasGeocoordinateField = new FieldService(activity).hasGeocoordinateSectionField();
			boolean environmentHasGpsTraking = systemService.getSystemParameters().environmentHasGpsTracking();
			boolean showWebRouter = systemService.mustShowWebRouter();

			List<String> perms = new ArrayList<String>();
			// Camera and microphone are asked for only when some task captures photos or audio.
			if (taskHasPhotoField && ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
				perms.add(Manifest.permission.CAMERA);
			}

			if (taskHasAudioRecorderField && ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED) {
				perms.add(Manifest.permission.RECORD_AUDIO);
			}

			// Location is needed if any task field uses GPS, linear distance or geocoordinates, or
			// the environment has GPS tracking or shows the web router.
			if (taskHasGpsField == true || taskHasLinearDistanceField || environmentHasGpsTraking || taskHasGeocoordinateField || showWebRouter) {
				if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_DENIED) {
					perms.add(Manifest.permission.ACCESS_FINE_LOCATION);
				}
				if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_DENIED) {
					perms.add(Manifest.permission.ACCESS_COARSE_LOCATION);
				}
			}

			return verifyDeniedPermissionsAndRequestPermissions(2000, perms, true);
		}
		return true;
	}

}
