/*
 * Maps one reader setting, identified by a SettingId, onto calls into the BarcodeScanner decoder
 * library or onto shared static fields of ScannerSettings. execute chooses a branch by where the
 * setting's enum ordinal falls among the boundaries in codeIds. The branches are: symbology
 * switches, sub-symbology switches, symbology flags, length limits, decoder settings, then device,
 * light, image and communication settings. GET returns the current state as text. SET checks and
 * applies a new value, returning an empty string on success or a status string such as "102" when
 * rejected. The mutable value field carries per-setting data between calls.
 */
package com.solvilio.dataman.sdk;

import com.manateeworks.BarcodeScanner;

/**
 * An instance pairs fixed identity data (setting, symbology code, capability booleans) with one
 * mutable value, so the state written by a SET is what a later GET on the same instance reports.
 */
class CodeSetting extends BarcodeSettings {
    public final SettingId setting;
    /**
     * Cached enum ordinal. Every range test in execute compares against it, so reordering
     * SettingId constants moves a setting into a different branch.
     */
    public final int settingIndex;
    /**
     * Symbology code passed as the first argument to every per-symbology BarcodeScanner call made
     * by execute.
     */
    public final int code;
    /**
     * Its meaning depends on the branch: a subcode mask, a flag mask, a stored option number, or
     * the minimum length. Several SET paths overwrite it, so it is not fixed after construction.
     */
    public int value;
    public final boolean countable;
    public final boolean selectable;
    public final boolean sendable;
    public final boolean readable;
    /**
     * Records which constructor built the instance: 1, 2 or 3.
     */
    public final int variant;
    public final int deviceId;
    /**
     * Set to -1 by the constructors that do not take it; tertiaryValue follows the same rule.
     */
    public final int secondaryValue;
    public final int tertiaryValue;
    /**
     * Stored and reported by GET only; the length branch sends just the minimum to the decoder.
     */
    private int maxLength = 40;
    /**
     * Starts true and changes only through a valid SET in the length branch.
     */
    private boolean minLengthEnabled = true;

    /**
     * True only when every bit of flag is set in the symbology's flags. For example, a two-bit
     * flag with one bit cleared reads as false.
     */
    public final boolean isFlagSet(final int mwCode, final int flag) {
        return (BarcodeScanner.MWBgetFlags(mwCode) & flag) == flag;
    }

    /**
     * Clears each listed flag in turn. Callers run it before enabling a single option, so options
     * from the same array never stay combined.
     */
    public static final void disableFlags(final int code, final int[] flags) {
        for (int flag : flags) {
            BarcodeScanner.MWBdisableFlag(code, flag);
        }
    }

    /**
     * Same all-bits test as isFlagSet, applied to the global active-codes mask with code used as a
     * bit mask.
     */
    private final boolean isCodeActive(final int code) {
        return (BarcodeScanner.MWBgetActiveCodes() & code) == code;
    }

    /**
     * All-bits test of subcode against the active subcodes of one symbology.
     */
    private final boolean isSubcodeActive(final int code, final int subcode) {
        return (BarcodeScanner.MWBgetActiveSubcodes(code) & subcode) == subcode;
    }

    /**
     * value is the primary argument, and a value of 1 means "on" in the switch branches. arg2 and
     * arg3 are read only by the length branch (arg2 also by BEEP_GOOD). Unhandled setting and mode
     * combinations return an empty string, the same as success.
     */
    public String execute(final AccessMode mode, final int value, final int arg2, final int arg3) {

        boolean enable;

        // The setting's ordinal falls into one of the ranges delimited by codeIds
        if (settingIndex >= 0 && codeIds[0] > settingIndex) {
            // Symbology enable / disable
            if (mode == AccessMode.GET) {
                // Ordinal 10 is treated as a subcode switch even though it lies in the symbology
                // range, with this.value used as the subcode mask.
                if ((settingIndex == 10) ? this.isSubcodeActive(this.code, this.value) : this.isCodeActive(this.code)) {
                    return "ON";
                }
                return "OFF";
            } else if (mode == AccessMode.SET) {
                // Any value other than 1, including 0 or negative numbers, disables.
                enable = value == 1;
                if (enable) {
                    if (settingIndex == 10) {
                        BarcodeScanner.MWBenableSubcode(this.code, this.value);
                    } else {
                        BarcodeScanner.MWBenableCode(this.code);
                    }
                } else if (settingIndex == 10) {
                    BarcodeScanner.MWBdisableSubcode(this.code, this.value);
                } else {
                    BarcodeScanner.MWBdisableCode(this.code);
                }
            }

            // OTHER also ends here with an empty string, so it has no effect in this branch.
            return "";
        } else if (settingIndex >= codeIds[0] && codeIds[1] > settingIndex) {
            // Sub-symbology enable / disable
            if (mode == AccessMode.GET) {
                return this.isSubcodeActive(this.code, this.value) ? "ON" : "OFF";
            } else {
                if (mode == AccessMode.SET) {
                    enable = value == 1;
                    if (enable) {
                        BarcodeScanner.MWBenableSubcode(this.code, this.value);
                    } else {
                        BarcodeScanner.MWBdisableSubcode(this.code, this.value);
                    }
                }

                return "";
            }
        } else if (settingIndex >= codeIds[1] && codeIds[2] > settingIndex) {
            // Symbology flags (check characters, ASCII modes, supplements)
            if (mode == AccessMode.GET) {
                switch (this.setting) {
                    case C11_CHKCHAR_OPTION:
                        return String.valueOf(this.value);
                    case I2O5_CHKCHAR:
                    case C39_CHKCHAR:
                    case C39_ASCII:
                    case C93_ASCII:
                        return this.isFlagSet(this.code, this.value) ? "ON" : "OFF";
                    case UPC_EAN_SUPPLEMENT:
                        return String.valueOf(this.value);
                    case MSI_CHKCHAR_OPTION:
                        return String.valueOf(this.value);
                    default:
                        return "";
                }
            } else if (mode == AccessMode.SET) {
                enable = value == 1;
                switch (this.setting) {
                    case C11_CHKCHAR_OPTION:
                        // Only options 1 and 2 are accepted. The option picks modeValues[option -
                        // 1], so option 2 enables modeValues[1], and modeValues needs at least two
                        // entries.
                        if (value != 1 && value != 2) {
                            return "102";
                        }
                        // When enabledFlag is false, the option is still stored and all Code 11
                        // flags are cleared, but none is enabled.
                        boolean code11FlagsEnabled = enabledFlag;
                        this.value = value;
                        int[] code11Flags = modeValues;
                        // Clearing every flag in the set before enabling one leaves at most one
                        // check mode active on the symbology.
                        disableFlags(this.code, code11Flags);
                        if (code11FlagsEnabled) {
                            BarcodeScanner.MWBenableFlag(this.code, code11Flags[this.value - 1]);
                        }
                        break;
                    case I2O5_CHKCHAR:
                    case C39_CHKCHAR:
                    case C39_ASCII:
                    case C93_ASCII:
                        if (enable) {
                            BarcodeScanner.MWBenableFlag(this.code, this.value);
                        } else {
                            BarcodeScanner.MWBdisableFlag(this.code, this.value);
                        }
                        break;
                    case UPC_EAN_SUPPLEMENT:
                        // The stored value is itself the flag. The old one is cleared before the
                        // new one is stored and enabled, and 0 means nothing is enabled. Trace:
                        // stored 2, SET 3 gives disableFlag(code, 2) then enableFlag(code, 3).
                        if (value >= 0 && value <= 4) {
                            BarcodeScanner.MWBdisableFlag(this.code, this.value);
                            this.value = value;
                            if (value > 0) {
                                BarcodeScanner.MWBenableFlag(this.code, value);
                            }
                            break;
                        }
                        return "102";
                    case MSI_CHKCHAR_OPTION:
                        // Options 0 to 5 index flagValues directly, without subtracting one, so
                        // flagValues needs at least six entries. Option 0 enables flagValues[0].
                        if (value >= 0 && value <= 5) {
                            // Gated the same way as the Code 11 option: when connectedFlag is
                            // false, the option is stored and the flags are cleared, but none is
                            // enabled.
                            boolean msiFlagsEnabled = connectedFlag;
                            this.value = value;
                            int[] msiFlags = flagValues;
                            disableFlags(this.code, msiFlags);
                            if (msiFlagsEnabled) {
                                BarcodeScanner.MWBenableFlag(this.code, msiFlags[this.value]);
                            }
                            break;
                        }
                        return "102";
                    default:
                        break;
                }
            }

            return "";
        } else if (settingIndex >= codeIds[2] && codeIds[3] > settingIndex) {
            // Barcode length limits
            enable = value == 1;
            if (mode == AccessMode.GET) {
                // Example output: "ON 10 20".
                return (this.minLengthEnabled ? "ON" : "OFF") + " " + this.value + " " + this.maxLength;
            } else if (mode == AccessMode.SET) {
                // Both limits must lie in 4 to 80, with the minimum not above the maximum. (1, 10,
                // 20) stores both and sets the decoder minimum to 10. (0, 10, 20) stores both but
                // sends 0. (1, 30, 20) is rejected and nothing changes.
                if (arg2 >= 4 && 80 >= arg2) {
                    if (arg3 >= arg2 && 80 >= arg3) {
                        this.minLengthEnabled = enable;
                        this.value = arg2;
                        this.maxLength = arg3;
                        if (enable) {
                            BarcodeScanner.MWBsetMinLength(this.code, arg2);
                        } else {
                            BarcodeScanner.MWBsetMinLength(this.code, 0);
                        }

                        return "";
                    } else {
                        return "102";
                    }
                } else {
                    return "102";
                }
            } else {
                return "";
            }
        } else if (settingIndex >= codeIds[3] && codeIds[4] > settingIndex) {
            // Decoder settings
            if (mode == AccessMode.GET) {
                switch (this.setting) {
                    case DEVICE_FIRMWARE_VER:
                        // The library version string is returned as the firmware version.
                        return libVersion;
                    case DECODER_EFFORT:
                        return String.valueOf(this.value);
                    case DECODER_1D_SYMBOLORIENTATION:
                        return String.valueOf(this.value);
                    default:
                        return "";
                }
            } else if (mode == AccessMode.SET) {
                switch (this.setting) {
                    case DEVICE_FIRMWARE_VER:
                        // read-only
                        return "101";
                    case DECODER_EFFORT:
                        // Effort levels 1 to 5 are stored and passed unchanged to MWBsetLevel.
                        if (value >= 1 && 5 >= value) {
                            this.value = value;
                            BarcodeScanner.MWBsetLevel(value);
                            return "";
                        } else {
                            return "102";
                        }
                    case DECODER_1D_SYMBOLORIENTATION:
                        // Orientation 0 to 3 is an index into levelValues. The decoder gets the
                        // mapped entry, while this.value keeps the index so that GET reports 0 to
                        // 3.
                        if (value >= 0 && 3 >= value) {
                            this.value = value;
                            BarcodeScanner.MWBsetDirection(levelValues[value]);
                            return "";
                        } else {
                            return "102";
                        }
                    default:
                        return "";
                }
            }

            return "";
        } else if (settingIndex < codeIds[4]) {
            return "";
        } else {
            // Device, light, image and communication settings
            if (mode == AccessMode.GET) {
                switch (this.setting) {
                    case TRIGGER_TYPE:
                        // Most reads here come from static ScannerSettings fields shared by all
                        // instances. Only the aimer settings, DEVICE_ID and SYMBOL_MICROPDF417 use
                        // this instance's own state.
                        return String.valueOf(ScannerSettings.triggerType);
                    case LIGHT_AIMER:
                        return String.valueOf(this.value);
                    case LIGHT_AIMER_TIMEOUT:
                        return String.valueOf(this.value);
                    case LIGHT_INTERNAL_ENABLE:
                        return ScannerSettings.lightInternalEnable ? "ON" : "OFF";
                    case IMAGE_FORMAT:
                        return String.valueOf(ScannerSettings.imageFormat);
                    case IMAGE_QUALITY:
                        return String.valueOf(ScannerSettings.imageQuality);
                    case IMAGE_SIZE:
                        return String.valueOf(ScannerSettings.imageSize);
                    case DATA_RESULT_TYPE:
                        return String.valueOf(ScannerSettings.dataResultType);
                    case DEVICE_ID:
                        return String.valueOf(this.deviceId);
                    case DEVICE_NAME:
                        return deviceAlias;
                    case DEVICE_SERIAL_NUMBER:
                        return BarcodeScanner.MWBgetDeviceID();
                    case FOCUS_FOCUSTIME:
                        // Stored in milliseconds and reported in whole seconds by integer
                        // division, so 3000 reports "3".
                        return String.valueOf(ScannerSettings.focusTime / 1000);
                    case DECODER_MAX_SCAN_TIMEOUT:
                        return String.valueOf(ScannerSettings.decoderMaxScanTimeout / 1000);
                    case COM_DMCC_RESPONSE:
                        return String.valueOf(ScannerSettings.comDmccResponse);
                    case COM_DMCC_HEADER:
                        return String.valueOf(ScannerSettings.comDmccHeader);
                    case BEEP_GOOD:
                        // Level and variant are separated by a space, for example "2 1".
                        return ScannerSettings.beepGood + " " + ScannerSettings.beepGoodVariant;
                    case SYMBOL_MICROPDF417:
                        return this.isSubcodeActive(this.code, this.value) ? "ON" : "OFF";
                    default:
                        return "";
                }
            } else if (mode == AccessMode.SET) {
                switch (this.setting) {
                    case TRIGGER_TYPE:
                        // Only trigger types 2 and 5 are accepted; any other value is rejected
                        // with no change.
                        if (value != 2 && value != 5) {
                            return "102";
                        }

                        ScannerSettings.triggerType = value;
                        return "";
                    case LIGHT_AIMER:
                        // The aimer settings are only recorded in this.value; no decoder call is
                        // made here.
                        if (value == 0 || value == 1) {
                            this.value = value;
                            return "";
                        }
                        return "102";
                    case LIGHT_AIMER_TIMEOUT:
                        if (value >= 0 && value <= 600) {
                            this.value = value;
                            return "";
                        }
                        return "102";
                    case LIGHT_INTERNAL_ENABLE:
                        boolean success = value == 1;
                        int session = ScannerSettings.setSession;
                        // Outside sessions 0 and 3 the request reports success but changes
                        // nothing.
                        if (session != 0 && session != 3) {
                            return "";
                        }
                        // Both light fields are set together from the same boolean.
                        ScannerSettings.lightInternalEnable = success;
                        ScannerSettings.lightEnabled = success;

                        return "";
                    case IMAGE_FORMAT:
                        if (value >= 0 && value <= 2) {
                            ScannerSettings.imageFormat = value;
                            return "";
                        }
                        return "102";
                    case IMAGE_QUALITY:
                        if (value >= 0 && value <= 100) {
                            ScannerSettings.imageQuality = value;
                            return "";
                        }
                        return "102";
                    case IMAGE_SIZE:
                        if (value >= 0 && value <= 3) {
                            ScannerSettings.imageSize = value;
                            return "";
                        }
                        return "102";
                    case DATA_RESULT_TYPE:
                        // Any integer is accepted; there is no range check.
                        ScannerSettings.dataResultType = value;
                        return "";
                    case DEVICE_ID:
                    case DEVICE_SERIAL_NUMBER:
                        // read-only
                        return "101";
                    case FOCUS_FOCUSTIME:
                        if (value >= 0 && value <= 10) {
                            // Seconds from 0 to 10 become milliseconds (3 becomes 3000). The
                            // chained assignment writes the result to both
                            // ScannerSettings.focusTime and com.manateeworks.b_2.b.
                            com.manateeworks.b_2.b = ScannerSettings.focusTime = value * 1000;
                            return "";
                        }
                        return "102";
                    case DECODER_MAX_SCAN_TIMEOUT:
                        if (value >= 0 && value <= 120) {
                            // Seconds from 0 to 120 are stored as milliseconds, up to 120000.
                            ScannerSettings.decoderMaxScanTimeout = value * 1000;
                            return "";
                        }
                        return "102";
                    case COM_DMCC_RESPONSE:
                        if (value >= 0 && value <= 2) {
                            ScannerSettings.comDmccResponse = value;
                            return "";
                        }
                        return "102";
                    case COM_DMCC_HEADER:
                        if (value >= 0 && value <= 2) {
                            ScannerSettings.comDmccHeader = value;
                            return "";
                        }
                        return "102";
                    case BEEP_GOOD:
                        // Both arguments are checked before either is written, so a rejected
                        // request leaves the level and the variant unchanged.
                        if (value >= 0 && value <= 3 && arg2 >= 0 && arg2 <= 2) {
                            ScannerSettings.beepGood = value;
                            ScannerSettings.beepGoodVariant = arg2;
                            return "";
                        } else {
                            return "102";
                        }
                    case SYMBOL_MICROPDF417:
                        // Handled as a subcode switch even though it sits in the final range, with
                        // this.value as the MicroPDF subcode mask.
                        enable = value == 1;
                        if (enable) {
                            BarcodeScanner.MWBenableSubcode(this.code, this.value);
                        } else {
                            BarcodeScanner.MWBdisableSubcode(this.code, this.value);
                        }

                        return "";
                    default:
                        return "";
                }
            } else if (mode == AccessMode.OTHER) {
                switch (this.setting) {
                    // TRIGGER and BEEP return "501" for OTHER; every other setting falls through
                    // to an empty string.
                    case TRIGGER:
                    case BEEP:
                        return "501";
                    default:
                        break;
                }
            }
        }

        // Reached by an OTHER request for any setting other than TRIGGER or BEEP in the final
        // branch.
        return "";
    }

    /**
     * Caches the ordinal used by execute, sets variant to 1, and sets both extra values to -1.
     */
    CodeSetting(final SettingId setting, final int code, final int value, final boolean countable, final boolean selectable, final boolean sendable, final boolean readable, final int deviceId) {
        this.setting = setting;
        this.settingIndex = setting.ordinal();
        this.code = code;
        this.value = value;
        this.countable = countable;
        this.selectable = selectable;
        this.sendable = sendable;
        this.readable = readable;
        this.variant = 1;
        this.deviceId = deviceId;
        this.secondaryValue = -1;
        this.tertiaryValue = -1;
    }

    /**
     * Same as the first constructor, but with variant 2 and a caller-supplied secondaryValue;
     * tertiaryValue stays -1.
     */
    CodeSetting(final SettingId setting, final int code, final int value, final boolean countable, final boolean selectable, final boolean sendable, final boolean readable, final int deviceId, final int secondaryValue) {
        this.setting = setting;
        this.settingIndex = setting.ordinal();
        this.code = code;
        this.value = value;
        this.countable = countable;
        this.selectable = selectable;
        this.sendable = sendable;
        this.readable = readable;
        this.variant = 2;
        this.deviceId = deviceId;
        this.secondaryValue = secondaryValue;
        this.tertiaryValue = -1;
    }

    /**
     * Stores every argument, with variant set to 3.
     */
    CodeSetting(final SettingId setting, final int code, final int value, final boolean countable, final boolean selectable, final boolean sendable, final boolean readable, final int deviceId, final int secondaryValue, final int tertiaryValue) {
        this.setting = setting;
        this.settingIndex = setting.ordinal();
        this.code = code;
        this.value = value;
        this.countable = countable;
        this.selectable = selectable;
        this.sendable = sendable;
        this.readable = readable;
        this.variant = 3;
        this.deviceId = deviceId;
        this.secondaryValue = secondaryValue;
        this.tertiaryValue = tertiaryValue;
    }
}
