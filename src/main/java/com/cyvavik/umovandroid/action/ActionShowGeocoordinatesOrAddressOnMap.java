/*
 * Opens the task's location in an external map app, using either its coordinates or its street
 * address, or sets an error message when neither is usable. doAction loads the location if needed,
 * splits its geo-coordinate string, and picks a source based on the feature toggle and which data
 * is present. It then builds the URI through mountURI or mountURIFromAddress and sets a VIEW
 * intent on the result. The toggle that restricts the target app also changes the URI scheme those
 * builders emit.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.action.constraint.TaskAndActivityAvailabilityConstraint;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.FeatureToggle;
import com.cyvavik.umovandroid.model.Location;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.service.FeatureToggleService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.LocationService;
import com.cyvavik.umovandroid.service.ServiceProvider;
import com.cyvavik.umovandroid.util.ValidateUtils;

public class ActionShowGeocoordinatesOrAddressOnMap extends LinkedAction {

    private Task task;

    private FeatureToggle featureToggle;

    public ActionShowGeocoordinatesOrAddressOnMap(Activity activity, Task task) {
        super(activity, true);
        addConstraint(new TaskAndActivityAvailabilityConstraint(task, null));
        this.task = task;
        featureToggle = new FeatureToggleService(getActivity()).getFeatureToggle();
    }

    /**
     * Parts are joined with "%20", an encoded space; empty optional parts are skipped. Street and
     * city are always appended. Example: type "Rua", street "A", number "10", city "X" gives
     * "Rua%20A%2010%20X%20", always with a trailing separator.
     */
    private String getAddressWithFormatingForUri(Location location) {
        StringBuilder addressString = new StringBuilder();

        if (!TextUtils.isEmpty(location.getStreetType())) {
            addressString.append(location.getStreetType());
            addressString.append("%20");
        }

        addressString.append(location.getStreet());
        addressString.append("%20");

        if (!TextUtils.isEmpty(location.getStreetNumber())) {
            addressString.append(location.getStreetNumber());
            addressString.append("%20");
        }

        if (!TextUtils.isEmpty(location.getNeighborhood())) {
            addressString.append(location.getNeighborhood());
            addressString.append("%20");
        }

        addressString.append(location.getCity());
        addressString.append("%20");

        if (!TextUtils.isEmpty(location.getState())) {
            addressString.append(location.getState());
            addressString.append("%20");
        }

        return addressString.toString();
    }

    /**
     * Takes the first location returned for the task's central location id. The query must return
     * at least one row, because get(0) on an empty list throws.
     */
    private Location retrieveTaskLocal() {
        ServiceProvider serviceProvider = new ServiceProvider(getActivity());
        LocationService ls = serviceProvider.getService(LocationService.class);

        DataResult locations = ls.retrieveByCentralId(task.getLocationId());

        Location location = (Location) locations.getQueryResult().get(0);

        return location;
    }

    @Override
    public void doAction() {

        Location location = task.getLocation();
        if (location == null) {
            location = retrieveTaskLocal();
            // The loaded location is stored on the task, so later calls skip the lookup.
            task.setLocation(location);
        }

        String[] latitudeAndLongitude = getLatitudeAndLongitude(location);
        boolean locationHasStreetAndCity = ValidateUtils.instance.checkLocationIfHasStreetAndCity(location);

        // Coordinates count as valid when they split into exactly two parts; their values are not
        // checked as numbers.
        if (isValidGeoCoordinates(latitudeAndLongitude) || locationHasStreetAndCity) {
            try {
                Uri uri;
                Intent mapIntent;

                // With this toggle on, valid coordinates are used before the address; when the
                // coordinates are invalid, the address is used instead.
                if (featureToggle.isUseCoordinatesBeforeAddressOnShowMap() && isValidGeoCoordinates(latitudeAndLongitude)) {
                    uri = mountURI(latitudeAndLongitude);
                } else {
                    if (locationHasStreetAndCity) {
                        uri = mountURIFromAddress(location);
                    } else {
                        uri = mountURI(latitudeAndLongitude);
                    }
                }

                mapIntent = new Intent(android.content.Intent.ACTION_VIEW);
                mapIntent.setData(uri);
                // Restricting the intent to the maps package removes the app chooser.
                if (featureToggle.isEnableOpenGeocoordinatesOrAddressOnlyOnGoogleMaps()) {
                    mapIntent.setPackage("com.google.android.apps.maps");
                }
                getResult().setIntent(mapIntent);

            } catch (Exception e) {
                // Any failure while building the URI or intent is turned into a user message
                // instead of propagating.
                getResult().setMessage(getActivity().getString(R.string.locationWithoutAddressOrGeocoordinatesOnShowMap));
            }
        } else {
            getResult().setMessage(LanguageService.getValue(getActivity(), "geoCoordinate.locationWithoutGeocoordinate"));
        }
    }

    /**
     * Each minus sign gets a following space. Example: "-30.1" and "-51.2" give "- 30.1,- 51.2".
     */
    protected String getGeoCoordinatesParameter(String[] latitudeAndLongitude) {

        StringBuilder sb = new StringBuilder();
        sb.append(latitudeAndLongitude[0].trim().replace("-", "- ")).append(",");
        sb.append(latitudeAndLongitude[1].trim().replace("-", "- "));

        return sb.toString();

    }

    /**
     * Same pairing without the minus-sign change. Example: "-30.1,-51.2".
     */
    protected String getGeoCoordinatesParameterOfWaze(String[] latitudeAndLongitude) {

        StringBuilder sb = new StringBuilder();
        sb.append(latitudeAndLongitude[0].trim()).append(",");
        sb.append(latitudeAndLongitude[1].trim());

        return sb.toString();

    }

    @Override
    public void saveStateForRestore() {
    }

    @Override
    public void undoAction() {
    }

    protected String[] getLatitudeAndLongitude(Location location) {

        try {
            // A null coordinate string makes the split throw, and that returns null, which
            // isValidGeoCoordinates rejects; an empty string splits into zero parts and is also
            // rejected.
            return TextUtils.split(location.getGeoCoordinate(), ",");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    protected boolean isValidGeoCoordinates(String[] latitudeAndLongitude) {
        return latitudeAndLongitude != null && latitudeAndLongitude.length == 2;
    }

    /**
     * Example for "-30.1,-51.2": with the toggle on, "google.navigation:q=- 30.1,- 51.2";
     * otherwise "geo:- 30.1,- 51.2?q=- 30.1,- 51.2&ll=-30.1,-51.2".
     */
    protected Uri mountURI(String[] latitudeAndLongitude) {

        StringBuilder sb = new StringBuilder();

        if (featureToggle.isEnableOpenGeocoordinatesOrAddressOnlyOnGoogleMaps()) {
            sb.append("google.navigation:").append("q=");
            sb.append(getGeoCoordinatesParameter(latitudeAndLongitude));
        } else {
            sb.append("geo:");
            sb.append(getGeoCoordinatesParameter(latitudeAndLongitude));

            sb.append("?q=");
            sb.append(getGeoCoordinatesParameter(latitudeAndLongitude));

            sb.append("&ll=");
            sb.append(getGeoCoordinatesParameterOfWaze(latitudeAndLongitude));
        }

        return Uri.parse(sb.toString());
    }

    /**
     * Example: "geo:?q=Rua%20A%20X%20", or "google.navigation:q=Rua%20A%20X%20" with the toggle
     * on.
     */
    protected Uri mountURIFromAddress(Location location) {
        StringBuilder sb = new StringBuilder();

        if (featureToggle.isEnableOpenGeocoordinatesOrAddressOnlyOnGoogleMaps()) {
            sb.append("google.navigation:").append("q=");
        } else {
            sb.append("geo:").append("?q=");
        }
        sb.append(getAddressWithFormatingForUri(location));

        return Uri.parse(sb.toString());
    }
}
