package com.solvilio.dataman.sdk;

/**
 * Describes whether a message has a checksum (and in which part) or not.
 */
enum ChecksumType {
    /**
     * Selected by the first header number: 0 for NoChecksum, 1 for XorAtFooter.
     */
    NoChecksum,
    XorAtFooter
}
