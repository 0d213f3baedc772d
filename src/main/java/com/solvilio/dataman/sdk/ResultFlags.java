package com.solvilio.dataman.sdk;

/** Flags that indicate the type of result requested from imager */
public enum ResultFlags {
    /** No additional data */
    NONE(0),
    /** Read strings as READ result */
    READ_STRING(1),
    /** Read strings as XML READ result */
    READ_XML(2),
    /** Read statistics in XML format */
    XML_STATISTICS(4),
    /** Encoded image */
    IMAGE(8),
    /** Graphics overlay */
    IMAGE_GRAPHICS(16),
    /** Training result */
    TRAINING_RESULTS(32),
    /** Code quality data */
    CODE_QUALITY_DATA(64);

    /**
     * Each flag is a distinct power of two. Several can be combined with bitwise OR into one
     * request mask, for example READ_XML | IMAGE gives 10.
     */
    private final int flag;

    ResultFlags(int flag) {
        this.flag = flag;
    }

    /**
     * Returns the single bit for this flag. NONE returns 0 and adds nothing to a mask.
     */
    public int getFlag() {
        return flag;
    }
}
