// Stand-in for the Fenvilix push SDK's ActionGetAppList: stores the packages installed on the device as the "apps" tag.
package br.com.fenvilix;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class ActionGetAppList {

    private ActionGetAppList() {
    }

    static void handleActionSaveAppsListState(Context context) {
        List<String> packages = new ArrayList<>();
        for (ApplicationInfo app : context.getPackageManager().getInstalledApplications(0)) {
            packages.add(app.packageName);
        }
        Collections.sort(packages);
        String alias = Fenvilix.preferences(context).getString("alias", null);
        if (alias != null) {
            FenvilixPushServer.setTag(alias, "apps", TextUtils.join(",", packages));
        }
    }
}
