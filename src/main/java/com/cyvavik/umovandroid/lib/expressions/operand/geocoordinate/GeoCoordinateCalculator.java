/*
 * Computes the great-circle distance between two latitude/longitude points given in degrees, using
 * the haversine formula on a sphere of radius 6371 km. The result can be converted to miles and is
 * rounded to at most three decimals. Any coordinate equal to exactly 0.0 gives null instead of a
 * distance.
 */
package com.cyvavik.umovandroid.lib.expressions.operand.geocoordinate;

import java.text.DecimalFormat;

public class GeoCoordinateCalculator {
    public static final double RAY_OF_EARTH_IN_KILOMETERS = 6371.0; // Raio médio da Terra em km
    private static final double ONE_MILE_VALUE = 0.621371; // 1 kilometer = 0.621371 miles
    /**
     * Pattern "####.###" keeps at most three fraction digits and adds no grouping separator. Its
     * decimal separator follows the default locale.
     */
    private DecimalFormat decimalFormat;

    public GeoCoordinateCalculator() {
        decimalFormat = new DecimalFormat("####.###");
    }

    private Double getFormatted(double d) {
        String formattedValue = decimalFormat.format(d);
        // Under a locale with a comma separator the text would read "111,195", which
        // Double.valueOf cannot parse, so the comma is turned into a dot.
        formattedValue = formattedValue.replace(',', '.');
        return Double.valueOf(formattedValue);
    }

    /**
     * @return valor em Quilômetros (ou em milhas se distanceInMiles), ou null se alguma coordenada for zero
     *
     */
    public Double calculateDistance(double latitude1Degrees, double longitude1Degrees, double latitude2Degrees, double longitude2Degrees, boolean distanceInMiles) 
    {
        if (!isValidGeoCoordinates(latitude1Degrees,
                longitude1Degrees,
                latitude2Degrees,
                longitude2Degrees)) {
            return null;
        }

        // converter para radianos
        double dLat = Math.toRadians(latitude2Degrees -latitude1Degrees);
        double dLng = Math.toRadians(longitude2Degrees -longitude1Degrees);

        double radLat1 = Math.toRadians(latitude1Degrees);
        double radLat2 = Math.toRadians(latitude2Degrees);

        // Worked example: (1,1) to (2,1) gives dLat 0.0174533 rad and dLng 0, so a ≈ 7.615e-5, c ≈
        // 0.0174533 and the distance ≈ 111.195 km, or 69.093 miles.
        double a = Math.sin(dLat/2) * Math.sin(dLat/2) +
                Math.sin(dLng/2) * Math.sin(dLng/2) * Math.cos(radLat1) * Math.cos(radLat2);
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1-a));

        double distance = RAY_OF_EARTH_IN_KILOMETERS * c;

        if (distanceInMiles) {
            distance = distance * ONE_MILE_VALUE;
        }

        return getFormatted(distance);
    }

    private boolean isValidGeoCoordinates(double latitude1Degrees,
                                          double longitude1Degrees,
                                          double latitude2Degrees,
                                          double longitude2Degrees) {
        // Exactly 0.0 in any of the four values counts as unset, so a point on the equator or the
        // prime meridian also returns null.
        if (latitude1Degrees == 0.0) return false;
        if (longitude1Degrees == 0.0) return false;
        if (latitude2Degrees == 0.0) return false;
        if (longitude2Degrees == 0.0) return false;

        return true;
    }

}
