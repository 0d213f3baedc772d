/*
 * Serializable address value, either created empty and filled by setters, as Gson and
 * ViaCepApiAsyncTask do, or mapped from an android.location.Address. toString joins the non-empty
 * parts into one display line. For each part it decides whether to add a separator by checking
 * which earlier fields are non-empty, not by tracking what was already appended.
 */
package com.cyvavik.umovandroid.component.address;

import android.location.Address;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

public class UMovAddress implements Serializable {

    private String street;
    private String streetNumber;
    private String complement;
    private String neighborhood;
    private String city;
    private String state;
    private String country;
    private String zipCode;
    private String geocoordinate;

    public UMovAddress() {
    }

    /**
     * Maps thoroughfare to street, subThoroughfare to number, subLocality to neighborhood,
     * subAdminArea to city and adminArea to state; complement stays null, and the geocoordinate is
     * "lat,lng" built from the two doubles.
     */
    public UMovAddress(Address address) {

        this.setStreet(address.getThoroughfare());

        // Defaults to "" because setStreetNumber calls matches on its argument and would throw on
        // null.
        String streetNumber = "";
        if (address.getSubThoroughfare() != null) {
            streetNumber = address.getSubThoroughfare();
        }
        this.setStreetNumber(streetNumber);
        this.setNeighborhood(address.getSubLocality());
        this.setZipCode(address.getPostalCode());
        this.setCity(address.getSubAdminArea());
        this.setState(address.getAdminArea());
        this.setCountry(address.getCountryName());
        this.setGeocoordinate(address.getLatitude() + "," + address.getLongitude());
    }

    /**
     * Appends a single ", " when any listed attribute is non-empty; the break stops a second
     * separator.
     */
    private void appendCommaWhenAttributePreviousNotEmpty(List<String> attributesPrevious, StringBuilder sb) {
        for (String attributePrevious : attributesPrevious) {
            if (isNotEmpty(attributePrevious)) {
                sb.append(", ");
                break;
            }
        }
    }

    /**
     * True only for a string that is neither null nor empty.
     */
    private boolean isNotEmpty(String attribute) {
        return (attribute != null && !TextUtils.isEmpty(attribute));
    }

    public String getCity() {
        return city;
    }

    public String getComplement() {
        return complement;
    }

    public String getCountry() {
        return country;
    }

    public String getGeocoordinate() {
        return geocoordinate;
    }

    public String getNeighborhood() {
        return neighborhood;
    }

    public String getState() {
        return state;
    }

    public String getStreet() {
        return street;
    }

    public String getStreetNumber() {
        return streetNumber;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setComplement(String complement) {
        this.complement = complement;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setGeocoordinate(String geocoordinate) {
        this.geocoordinate = geocoordinate;
    }

    public void setNeighborhood(String neighborhood) {
        this.neighborhood = neighborhood;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    /**
     * Only all-digit values are stored; "" or "12A" keeps the previous value, which is null on a
     * new object, and null throws.
     */
    public void setStreetNumber(String streetNumber) {
        if (streetNumber.matches("\\d+")) {
            this.streetNumber = streetNumber;
        }
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    /**
     * Example: street "Rua A", number "10", neighborhood "Centro", city "X", state "Y" and country
     * "Z" give "Rua A, 10, Centro, X, Y, Z", each part after the first gaining ", " because street
     * is non-empty.
     */
    @Override
    public String toString() {

        StringBuilder sb = new StringBuilder();

        if (isNotEmpty(getStreet())) {
            sb.append(getStreet());
        }

        if (isNotEmpty(getStreetNumber())) {
            appendCommaWhenAttributePreviousNotEmpty(Arrays.asList(getStreet()), sb);
            sb.append(getStreetNumber());
        }

        if (isNotEmpty(getComplement())) {
            appendCommaWhenAttributePreviousNotEmpty(Arrays.asList(getComplement()), sb);
            sb.append(getComplement());
        }

        if (isNotEmpty(getNeighborhood())) {
            appendCommaWhenAttributePreviousNotEmpty(Arrays.asList(getStreet(), getStreetNumber()), sb);
            sb.append(getNeighborhood());
        }

        if (isNotEmpty(getCity())) {
            appendCommaWhenAttributePreviousNotEmpty(Arrays.asList(getStreet(), getStreetNumber(), getNeighborhood()), sb);
            sb.append(getCity());
        }

        if (isNotEmpty(getState())) {
            appendCommaWhenAttributePreviousNotEmpty(Arrays.asList(getStreet(), getStreetNumber(), getCity()), sb);
            sb.append(getState());
        }

        if (isNotEmpty(getCountry())) {
            appendCommaWhenAttributePreviousNotEmpty(Arrays.asList(getStreet(), getStreetNumber(), getCity(), getState()), sb);
            sb.append(getCountry());
        }

        return sb.toString();
    }

}
