// Stand-in for the reader SDK's ScannerConfig: the mobile reader's start-up configuration (times in milliseconds).
package com.solvilio.dataman.sdk;

class ScannerConfig {
    static int decoderEffort = 2;
    static int triggerType = 2;
    static int aimerMode = 1;
    static int scanTimeout = 60000;
    static int imageFormat = 1;
    static int imageQuality = 50;
    static int imageSize = 0;
    // READ_XML
    static int resultType = 2;
    static int focusTime = 2000;
}
