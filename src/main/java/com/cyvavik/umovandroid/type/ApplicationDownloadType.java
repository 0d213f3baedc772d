/*
 * Lists companion apps available for download, each with a numeric id and its APK file name.
 */
package com.cyvavik.umovandroid.type;

public enum ApplicationDownloadType {

    UMOV_PRINTER(0, "uMovPrinter.apk"),
    BARCODE_SCANNER(1, "BarcodeScanner.apk"),
    SCAN(2, "Scan.apk"),
    SEND_SMS_SERVICE(3, "uMovSendSmsService.apk"),
    QRDROIDZAPPER(4, "QrDroid6.5.apk"),
    UMOV_LABEL_PRINTER(5, "uMovLabelPrinter.apk");

    private int id;
    private String name;

    ApplicationDownloadType(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    /**
     * Returns the APK file name, not the constant name that Enum.name() gives.
     */
    public String getName() {
        return name;
    }

}
