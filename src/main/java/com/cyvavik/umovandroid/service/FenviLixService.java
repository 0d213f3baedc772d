/*
 * Keeps one shared instance that links the device to the Fenvilix push library. enableFenviLix
 * subscribes the device, and once the receiver set up by registerFenviLixBroadcastReceiver gets a
 * registration result, it stores the device alias and sends tags built from system parameters,
 * settings properties and the current agent. The receiver has to be registered for the alias and
 * tags to be recorded. stopReceivePushNotification later sends only the receiveNotifications tag,
 * with the value false.
 */
package com.cyvavik.umovandroid.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import br.com.fenvilix.Fenvilix;
import br.com.fenvilix.FenvilixDeviceInfo;

import com.cyvavik.umovandroid.model.Agent;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.model.settingsproperties.SettingsProperties;

public class FenviLixService
{
    /**
     * Created lazily by getInstance, so every caller shares this object and the alias it holds.
     */
    private static FenviLixService instance;

    /**
     * Null until a registration result with device info arrives or setDeviceAlias is called.
     */
    private String deviceAlias;

    private final BroadcastReceiver registrationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The receiver is registered only for this action, and this check keeps any other
            // intent from being treated as a registration result.
            if ("action.REGISTRATION_RESULT".equals(intent.getAction())) {
                try {
                    FenvilixDeviceInfo deviceInfo;
                    deviceInfo = intent.getParcelableExtra("extra.EXTRA_DEVICE_INFO");
                    // A result without device info leaves the alias and tags unchanged; any
                    // exception while reading it is only printed.
                    if (deviceInfo != null) {
                        Log.i("uMov", "** Device registrado no Fenvilix com o seguinte alias: " + deviceInfo.alias);

                        setDeviceAlias(deviceInfo.alias);
                        setTags(context);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    private FenviLixService()
    {
    }

    public static FenviLixService getInstance()
    {
        if (instance == null) {
            instance = new FenviLixService();
        }

        return instance;
    }

    private void setTags(Context context)
    {
        SystemParametersService systemParametersService = new SystemParametersService(context);
        SystemParameters systemParameters = systemParametersService.getSystemParameters();

        SettingsPropertiesService settingsPropertiesService = new SettingsPropertiesService(context);
        SettingsProperties settingsProperties = settingsPropertiesService.getSettingsProperties();

        AgentService agentService = new AgentService(context);
        Agent currentAgent = agentService.getCurrentAgent();

        if (currentAgent.getCentralId() <= 0) {
            // Tags are only set for an agent that already has a central id.
            return;
        }

        try {
            Fenvilix.setTag(context, "receiveNotifications", systemParameters.isEnablePushNotification());
            // Element 1 of getLoginAndWorkspace() is what goes out as the workspace tag.
            Fenvilix.setTag(context, "workspace", currentAgent.getLoginAndWorkspace()[1]);
            Fenvilix.setTag(context, "agentId", String.valueOf(currentAgent.getCentralId()));
            Fenvilix.setTag(context, "environment", settingsProperties.getEnvironment());

            Log.i("uMov", String.format("** Tags do Fenvilix -> Recebe Push: %s, Ambiente: %s, ID do Agente: %s, Environment: %s **",
                    systemParameters.isEnablePushNotification(), currentAgent.getLoginAndWorkspace()[1], currentAgent.getCentralId(),
                    settingsProperties.getEnvironment()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void enableFenviLix(Context context) {
        try {
            Fenvilix.subscribe(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getDeviceAlias()
    {
        return deviceAlias;
    }

    public void registerFenviLixBroadcastReceiver(Context context)
    {
        // Uses the local broadcast manager, so only broadcasts sent inside this app through
        // LocalBroadcastManager reach the receiver.
        LocalBroadcastManager.getInstance(context).registerReceiver(registrationReceiver, new IntentFilter("action.REGISTRATION_RESULT"));
    }

    public void setDeviceAlias(String deviceAlias)
    {
        this.deviceAlias = deviceAlias;
    }

    void stopReceivePushNotification(Context context) {
        try {
            // Only the receiveNotifications tag is sent here; an exception is printed and not
            // rethrown.
            Fenvilix.setTag(context, "receiveNotifications", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
