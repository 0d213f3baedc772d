// Stand-in for the Fenvilix push SDK's ActionGetMsisdn: stores the phone number, when the app may read it, as the "msisdn" tag.
package br.com.fenvilix;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import androidx.core.content.ContextCompat;

final class ActionGetMsisdn {

    private ActionGetMsisdn() {
    }

    @SuppressWarnings("MissingPermission")
    static void getMsisdn(Context context) {
        String alias = Fenvilix.preferences(context).getString("alias", null);
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (alias == null || telephony == null
                || ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_NUMBERS) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        String number = telephony.getLine1Number();
        if (number != null && !number.isEmpty()) {
            FenvilixPushServer.setTag(alias, "msisdn", number);
        }
    }
}
