/*
 * Callbacks for the success or failure of a location-provider check.
 */
package com.cyvavik.umovandroid.action;

public interface ActionVerifyGeoLocationProvidersListener {
    void onValidationSuccess();
    void onValidationFailed();
}
