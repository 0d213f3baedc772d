package com.cyvavik.umovandroid.type;

/**
 * Day of week of a geocoordinate capture policy. The identifiers follow Calendar.DAY_OF_WEEK
 * (Sunday = 1 to Saturday = 7), which is what the policy lookup compares with.
 */
public enum GeocoordinateCapturePolicyDayOfWeekType {
    /**
     * These numbers must equal the Calendar.DAY_OF_WEEK values. Renumbering changes what
     * parseByIdentifier returns for a value read from a Calendar.
     */
    SUNDAY(1),
    MONDAY(2),
    TUESDAY(3),
    WEDNESDAY(4),
    THURSDAY(5),
    FRIDAY(6),
    SATURDAY(7);

    private int identifier;

    GeocoordinateCapturePolicyDayOfWeekType(int identifier) {
        this.identifier = identifier;
    }

    /**
     * Returns null for an identifier outside 1..7.
     */
    public static GeocoordinateCapturePolicyDayOfWeekType parseByIdentifier(int identifier) {
        for (GeocoordinateCapturePolicyDayOfWeekType type : values()) {
            // Identifiers are unique, so the first match is the only one.
            if (type.getIdentifier() == identifier) {
                return type;
            }
        }

        return null;
    }

    public int getIdentifier() {
        return identifier;
    }
}
