// Stand-in for the Fenvilix push server: registers devices, keeps their tags and blocks, logs hits, and delivers a message handed to it to the app's listener service.
package br.com.fenvilix;

import android.util.Log;

import com.google.firebase.messaging.RemoteMessage;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class FenvilixPushServer {

    private static final Map<String, String> aliasByToken = new HashMap<>();
    private static final Map<String, Map<String, String>> tagsByAlias = new HashMap<>();
    private static final Set<String> blocked = new HashSet<>();

    private FenvilixPushServer() {
    }

    static synchronized FenvilixDeviceInfo register(String token) {
        String alias = aliasByToken.get(token);
        if (alias == null) {
            alias = UUID.nameUUIDFromBytes(token.getBytes(StandardCharsets.UTF_8)).toString().substring(0, 8);
            aliasByToken.put(token, alias);
            tagsByAlias.put(alias, new HashMap<String, String>());
        }
        return new FenvilixDeviceInfo(alias, token);
    }

    static synchronized void setTag(String alias, String key, String value) {
        Map<String, String> tags = tagsByAlias.get(alias);
        if (tags != null) {
            if (value == null) {
                tags.remove(key);
            } else {
                tags.put(key, value);
            }
        }
    }

    static synchronized Map<String, String> tags(String alias) {
        Map<String, String> tags = tagsByAlias.get(alias);
        return tags == null ? new HashMap<String, String>() : new HashMap<>(tags);
    }

    static synchronized void block(String alias, boolean block) {
        if (block) {
            blocked.add(alias);
        } else {
            blocked.remove(alias);
        }
    }

    static void hit(String alias, String pushId, String origin, String label, String action, String value) {
        Log.i("Fenvilix", "hit " + action + " push " + pushId + " from " + alias + " (" + origin + ", " + label + ", " + value + ")");
    }

    /**
     * Sends the data to the device with this alias through its listener service; false when the
     * alias is not registered or blocks push messages.
     */
    public static boolean deliver(FenvilixMessagingListenerService service, String alias, Map<String, String> data) {
        synchronized (FenvilixPushServer.class) {
            if (!tagsByAlias.containsKey(alias) || blocked.contains(alias)) {
                return false;
            }
        }
        service.onMessageReceived(new RemoteMessage.Builder(alias).setData(data).build());
        return true;
    }
}
