/*
 * Maps integer codes 0 to 3 to a location provider strategy: network only, GPS only, both at once,
 * or GPS first and then network.
 */
package com.cyvavik.umovandroid.type;

public enum GPSProviderType {

    GPS_PROVIDER_TYPE_ONLY_NETWORK(0),
    GPS_PROVIDER_TYPE_ONLY_GPS(1),
    GPS_PROVIDER_TYPE_GPS_AND_NETWORK_SIMULTANEOUSLY(2),
    GPS_PROVIDER_TYPE_BEFORE_GPS_AFTER_NETWORK(3);

    private int identifier;

    GPSProviderType(int identifier) {
        this.identifier = identifier;
    }

    /**
     * An unknown code, such as 7, falls back to GPS and network simultaneously (code 2), not to
     * the first constant.
     */
    public static GPSProviderType parseByIdentifier(int identifier) {
        for (GPSProviderType type : values()) {
            if (type.getIdentifier() == identifier) {
                return type;
            }
        }

        return GPS_PROVIDER_TYPE_GPS_AND_NETWORK_SIMULTANEOUSLY;
    }

    public int getIdentifier() {
        return identifier;
    }

}
