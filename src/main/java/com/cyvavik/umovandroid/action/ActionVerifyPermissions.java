/*
 * Acts as the gate before start-up. When the permission service reports the permissions as
 * satisfied, it chains ActionUMovEnter with the workspace and user from another app. Otherwise, on
 * a check without a request, it opens ActivityPermissions carrying the same values under the
 * extras "workspace" and "user". When requestPermission is true and the check fails, no next
 * action or intent is set.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;

import com.cyvavik.umovandroid.service.MarshmallowOrHigherVersionDangerousPermissionsService;
import com.cyvavik.umovandroid.view.ActivityPermissions;

public class ActionVerifyPermissions extends LinkedAction {
    /**
     * Passed to the service check. On failure it also chooses between opening the permissions
     * screen (false) and doing nothing (true).
     */
    private boolean requestPermission;
    private String workspaceFromAnotherApp;
    private String userFromAnotherApp;

    public ActionVerifyPermissions(Activity activity, boolean requestPermission, String workspaceFromAnotherApp, String userFromAnotherApp) {
        super(activity, false);
        this.requestPermission = requestPermission;
        this.workspaceFromAnotherApp = workspaceFromAnotherApp;
        this.userFromAnotherApp = userFromAnotherApp;
    }

    @Override
    public void doAction() {
        MarshmallowOrHigherVersionDangerousPermissionsService service = new MarshmallowOrHigherVersionDangerousPermissionsService(getActivity(), workspaceFromAnotherApp, userFromAnotherApp);
        if (service.verifyPermissionsAfterStartApp(requestPermission)) {
            getResult().setNextAction(new ActionUMovEnter(getActivity(), workspaceFromAnotherApp, userFromAnotherApp));
        } else if (!requestPermission) {
            Intent intent = new Intent(getActivity(), ActivityPermissions.class);
            intent.putExtra("workspace", workspaceFromAnotherApp);
            intent.putExtra("user", userFromAnotherApp);
            getResult().setIntent(intent);
        }
    }

    @Override
    public void saveStateForRestore() {

    }

    @Override
    public void undoAction() {

    }
}
