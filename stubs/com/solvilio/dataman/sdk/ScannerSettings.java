// Stand-in for the reader SDK's ScannerSettings: the mobile reader's live settings, and the base of the camera scanner's result listener.
package com.solvilio.dataman.sdk;

import android.media.ToneGenerator;

import com.manateeworks.BarcodeScanner;

abstract class ScannerSettings {
    static int bitmask = ScannerConfig.resultType;
    static boolean[] flags = new boolean[5];
    static boolean configured;

    static int triggerType = ScannerConfig.triggerType;
    static boolean lightInternalEnable = true;
    static boolean lightEnabled = true;
    static int setSession;
    static int imageFormat = ScannerConfig.imageFormat;
    static int imageQuality = ScannerConfig.imageQuality;
    static int imageSize = ScannerConfig.imageSize;
    static int dataResultType = ScannerConfig.resultType;
    static int focusTime = ScannerConfig.focusTime;
    static int decoderMaxScanTimeout = ScannerConfig.scanTimeout;
    static int comDmccResponse;
    static int comDmccHeader;
    static int beepGood = 1;
    static int beepGoodVariant;

    static ToneGenerator toneGenerator;
    static int beepCount = 1;
    static int beepType;
    static boolean vibrateOnScan = true;
    static int afterScanAction;
    static int layoutMode;
    static boolean keepLayout;

    /** Inflate the full scanner layout rather than the partial one. */
    boolean fullLayout = true;

    /** A decoded code, or null when a still image held none. */
    abstract void onResult(BarcodeScanner.b_2 result);
}
