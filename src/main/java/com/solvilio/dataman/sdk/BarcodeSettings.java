package com.solvilio.dataman.sdk;

import com.manateeworks.BarcodeScanner;

/**
 * Holds the setting tables and the static device state; values that come from ScannerConfig and
 * the scanner library are read once, when the class is first loaded.
 */
class BarcodeSettings {

    /*
    This enum and the arrays below must be in sync.
    For example, if a SettingId has index n in the enum, its string name is
    in settingNames[n] and its default value is in defaultValues[n].
     */
    enum SettingId {
        // symbologies
        SYMBOL_AZTECCODE, SYMBOL_CODABAR, SYMBOL_C11, SYMBOL_C128, SYMBOL_C39, 
		/**
		 * Enum order is the index into settingNames and defaultValues, so a new id is appended to
		 * all three at the same position, as SYMBOL_MICROPDF417 is at the end.
		 */
		SYMBOL_C93, SYMBOL_DATAMATRIX, SYMBOL_DOTCODE, SYMBOL_MAXICODE, SYMBOL_MSI, SYMBOL_PDF417,
        SYMBOL_QR, SYMBOL_DATABAR, SYMBOL_UPC_EAN, DATABAR_EXPANDED, DATABAR_LIMITED, DATABAR_RSS14, DATABAR_RSS14STACK,
		SYMBOL_C25, SYMBOL_COOP, SYMBOL_IATA, SYMBOL_I2O5, SYMBOL_INVERTED, SYMBOL_ITF14, SYMBOL_MATRIX, 
		UPC_EAN_EAN13, UPC_EAN_EAN8, UPC_EAN_UPC_A, UPC_EAN_UPC_E, UPC_EAN_UPCE1, 
		SYMBOL_POSTNET, SYMBOL_PLANET, SYMBOL_4STATE_IMB, SYMBOL_4STATE_RMC,
        // options
		C11_CHKCHAR_OPTION, I2O5_CHKCHAR, C39_CHKCHAR, C39_ASCII,
        C93_ASCII, UPC_EAN_SUPPLEMENT, MSI_CHKCHAR_OPTION, C11_CODESIZE,
        C25_CODESIZE, I2O5_CODESIZE, C39_CODESIZE, C93_CODESIZE,
        CODABAR_CODESIZE, MSI_CODESIZE,
        // device config
        DEVICE_FIRMWARE_VER, DECODER_EFFORT, DECODER_1D_SYMBOLORIENTATION,
        TRIGGER_TYPE, TRIGGER, LIGHT_AIMER, LIGHT_AIMER_TIMEOUT, LIGHT_INTERNAL_ENABLE,
        IMAGE_LOAD, IMAGE_FORMAT, IMAGE_QUALITY, IMAGE_SIZE,
        DATA_RESULT_TYPE, CONFIG_DEFAULT, DEVICE_DEFAULT, DEVICE_ID,
        DEVICE_NAME, DEVICE_SERIAL_NUMBER, DEVICE_TYPE,
        FOCUS_FOCUSTIME, DECODER_MAX_SCAN_TIMEOUT, COM_DMCC_RESPONSE, COM_DMCC_HEADER,
        BEEP, BEEP_GOOD,
		SYMBOL_MICROPDF417
    }

    // All setting ids, in declaration order.
    static final SettingId[] settingIds = SettingId.values();

    // Setting codes.
    final static int codeIds[] = { 
		14, 34, 41, 48, 51
    };

    // These are the corresponding string names of the settings.
    final static String settingNames[] = {
    		"SYMBOL.AZTECCODE","SYMBOL.CODABAR","SYMBOL.C11","SYMBOL.C128","SYMBOL.C39","SYMBOL.C93","SYMBOL.DATAMATRIX","SYMBOL.DOTCODE","SYMBOL.MAXICODE","SYMBOL.MSI","SYMBOL.PDF417","SYMBOL.QR","SYMBOL.DATABAR","SYMBOL.UPC-EAN","DATABAR.EXPANDED","DATABAR.LIMITED","DATABAR.RSS14","DATABAR.RSS14STACK","SYMBOL.C25","SYMBOL.COOP","SYMBOL.IATA","SYMBOL.I2O5","SYMBOL.INVERTED","SYMBOL.ITF14","SYMBOL.MATRIX","UPC-EAN.EAN13","UPC-EAN.EAN8","UPC-EAN.UPC-A","UPC-EAN.UPC-E","UPC-EAN.UPCE1","SYMBOL.POSTNET","SYMBOL.PLANET","SYMBOL.4STATE-IMB","SYMBOL.4STATE-RMC","C11.CHKCHAR-OPTION","I2O5.CHKCHAR","C39.CHKCHAR","C39.ASCII","C93.ASCII","UPC-EAN.SUPPLEMENT","MSI.CHKCHAR-OPTION","C11.CODESIZE","C25.CODESIZE","I2O5.CODESIZE","C39.CODESIZE","C93.CODESIZE","CODABAR.CODESIZE","MSI.CODESIZE","DEVICE.FIRMWARE-VER","DECODER.EFFORT","DECODER.1D-SYMBOLORIENTATION","TRIGGER.TYPE","TRIGGER","__DISABLED_DMCC_LIGHT.AIMER","__DISABLED_DMCC_LIGHT.AIMER-TIMEOUT","LIGHT.INTERNAL-ENABLE","IMAGE.LOAD","IMAGE.FORMAT","IMAGE.QUALITY","IMAGE.SIZE","DATA.RESULT-TYPE","CONFIG.DEFAULT","DEVICE.DEFAULT","DEVICE.ID","DEVICE.NAME","DEVICE.SERIAL-NUMBER","DEVICE.TYPE","FOCUS.FOCUSTIME","DECODER.MAX-SCAN-TIMEOUT","COM.DMCC-RESPONSE","COM.DMCC-HEADER","BEEP","BEEP.GOOD","SYMBOL.MICROPDF417"
    };

    // Default values of the settings.
    final static int defaultValues[] = {
            128, 1024, 4096, 32, 8, 512, 2, 2048, 16384, 8192, 64, 1,
            4, 16, 8, 4, 1, 1, 2, 32, 8, 1, 64, 4,
            16, 1, 2, 4, 8, 16, 1, 2, 4, 8, 1, 1,
            2, 8, 8, 0, 0, 4096, 256, 256, 8, 512,
            1024, 8192, 0, ScannerConfig.decoderEffort, 1, ScannerConfig.triggerType, -501,
			ScannerConfig.aimerMode == 0 || ScannerConfig.aimerMode == 3 ? 0 : 1,
            ScannerConfig.scanTimeout / 1000, 0, -501, ScannerConfig.imageFormat, ScannerConfig.imageQuality,
            ScannerConfig.imageSize, ScannerConfig.resultType, -501, -501,
            53, 0, 0, -501, ScannerConfig.focusTime / 1000, ScannerConfig.scanTimeout / 1000, 1, 1, -501, 1, 64
    };

    // Access modes
    enum AccessMode { GET, SET, OTHER }

    // Some common option values.
    static final int[] modeValues = { 1, 2 };
	/**
	 * The order here is not ascending, since 0x0010 comes before 0x0008, so code indexing this
	 * array depends on the position and not on sorting.
	 */
	static final int[] flagValues = { 0x0001, 0x0002, 0x0004, 0x0010, 0x0008, 0x0020 };
	/**
	 * Scan directions for the 1D orientation 0..3: 4 omnidirectional, 3 horizontal and vertical,
	 * 2 vertical, 1 horizontal.
	 */
	static final int[] levelValues = { 4, 3, 2, 1 };

	// Available SDK version, as reported by BarcodeScanner.MWBgetLibVersion()
	private final static int libVersionCode = BarcodeScanner.MWBgetLibVersion();
	// Component parts of library version ID for display
    private final static int libMajorVersion = libVersionCode >> 16;
	/**
	 * The library version packs major in the bits above 16, minor in bits 8 to 15 and patch in the
	 * low byte; for example 0x030201 gives "3.2.1".
	 */
	private final static int libMinorVersion = (libVersionCode >> 8) & 0xFF;
	private final static int libPatchVersion = libVersionCode & 0xFF;
	// Library version ID for display
	protected final static String libVersion = String.valueOf(libMajorVersion)+"."+String.valueOf(libMinorVersion)+"."+String.valueOf(libPatchVersion);

	// device label built from the last six characters of the device ID
	public final static String deviceLabel = "MX-"+BarcodeScanner.MWBgetDeviceID().substring(BarcodeScanner.MWBgetDeviceID().length()-6);
    // NOTE: a mutable version of the device name
    public static String deviceAlias = new String(deviceLabel);

	/**
	 * Mutable global state, shared by every user of the class in the same process.
	 */
	public static boolean enabledFlag = false;
    public static boolean connectedFlag = false;
	
};
