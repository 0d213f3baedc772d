/*
 * Translates text commands made of an access type, a setting name and up to three parameters into
 * reads and writes of barcode scanner settings. The constructor fills a name-keyed table of
 * CodeSetting entries from the parallel settingNames, settingIds and defaultValues arrays of the
 * base class. execute clears the per-call fields, runs parse to check and classify the command,
 * then either handles a special case itself or hands the parsed numbers to the matching table
 * entry. configureScanner pushes table entries from index 34 on to the native scanner and marks
 * ScannerSettings as configured. Results are strings: empty or a value on success, or a numeric
 * status such as "101", "102" or "501".
 */
package com.solvilio.dataman.sdk;

import com.manateeworks.BarcodeScanner;

import java.util.HashMap;
import java.util.Map;

class CommandHandler extends BarcodeSettings {

    /**
     * Keyed by setting name. parse and execute look commands up by name, while configureScanner
     * reaches entries through settingNames by index, so every name in settingNames[0..73] needs an
     * entry here.
     */
    Map<String, CodeSetting> commandTable = new HashMap<String, CodeSetting>();
    /**
     * Loop bound for configureScanner; it must stay in step with the 74 entries, indices 0 to 73,
     * that the constructor puts.
     */
    public final int commandCount = 74;

    /**
     * Per-call state that parse fills and execute reads. reset clears it at the start of every
     * execute call, so no value carries over from one command to the next; code is only ever
     * cleared.
     */
    AccessMode type;
	int code;
	int bitmask;

	int option;
	int value;
	
	// initialize Command Dictionary with default values
    public CommandHandler() {
        
        // Entries 0 to 13 pass the default value as the second constructor argument and a fixed
        // number third, while entries 14 to 71 pass a fixed number second and the default third;
        // keep to the layout of the group when adding settings.
        commandTable.put(settingNames[0], new CodeSetting(settingIds[0], defaultValues[0], 0, true, true, false, false, 0));
		commandTable.put(settingNames[1], new CodeSetting(settingIds[1], defaultValues[1], 0, true, true, false, false, 0));
		commandTable.put(settingNames[2], new CodeSetting(settingIds[2], defaultValues[2], 0, true, true, false, false, 0));
		commandTable.put(settingNames[3], new CodeSetting(settingIds[3], defaultValues[3], 0, true, true, false, false, 0));
		commandTable.put(settingNames[4], new CodeSetting(settingIds[4], defaultValues[4], 0, true, true, false, false, 0));
        commandTable.put(settingNames[5], new CodeSetting(settingIds[5], defaultValues[5], 0, true, true, false, false, 0));
        commandTable.put(settingNames[6], new CodeSetting(settingIds[6], defaultValues[6], 0, true, true, false, false, 0));
        commandTable.put(settingNames[7], new CodeSetting(settingIds[7], defaultValues[7], 0, true, true, false, false, 0));
        commandTable.put(settingNames[8], new CodeSetting(settingIds[8], defaultValues[8], 0, true, true, false, false, 0));
        commandTable.put(settingNames[9], new CodeSetting(settingIds[9], defaultValues[9], 0, true, true, false, false, 0));
		commandTable.put(settingNames[10], new CodeSetting(settingIds[10], defaultValues[10], 1, true, true, false, false, 0));
        commandTable.put(settingNames[11], new CodeSetting(settingIds[11], defaultValues[11], 0, true, true, false, false, 0));
		commandTable.put(settingNames[12], new CodeSetting(settingIds[12], defaultValues[12], 8, true, true, false, false, 0));
        commandTable.put(settingNames[13], new CodeSetting(settingIds[13], defaultValues[13], 0x0F, true, true, false, false, 0));

        commandTable.put(settingNames[14], new CodeSetting(settingIds[14], 4, defaultValues[14], true, true, false, false, 0));
        commandTable.put(settingNames[15], new CodeSetting(settingIds[15], 4, defaultValues[15], true, true, false, false, 0));
        commandTable.put(settingNames[16], new CodeSetting(settingIds[16], 4, defaultValues[16], true, true, false, false, 0));
        commandTable.put(settingNames[17], new CodeSetting(settingIds[17], 4, defaultValues[17], true, true, false, false, 0));
		
		commandTable.put(settingNames[18], new CodeSetting(settingIds[18], 0x0100, defaultValues[18], true, true, false, false, 0));
		commandTable.put(settingNames[19], new CodeSetting(settingIds[19], 0x0100, defaultValues[19], true, true, false, false, 0));
		commandTable.put(settingNames[20], new CodeSetting(settingIds[20], 0x0100, defaultValues[20], true, true, false, false, 0));
		commandTable.put(settingNames[21], new CodeSetting(settingIds[21], 0x0100, defaultValues[21], true, true, false, false, 0));
		commandTable.put(settingNames[22], new CodeSetting(settingIds[22], 0x0100, defaultValues[22], true, true, false, false, 0));
        commandTable.put(settingNames[23], new CodeSetting(settingIds[23], 0x0100, defaultValues[23], true, true, false, false, 0));
        commandTable.put(settingNames[24], new CodeSetting(settingIds[24], 0x0100, defaultValues[24], true, true, false, false, 0));
		
		commandTable.put(settingNames[25], new CodeSetting(settingIds[25], 0x0010, defaultValues[25], true, true, false, false, 0));
        commandTable.put(settingNames[26], new CodeSetting(settingIds[26], 0x0010, defaultValues[26], true, true, false, false, 0));
        commandTable.put(settingNames[27], new CodeSetting(settingIds[27], 0x0010, defaultValues[27], true, true, false, false, 0));
        commandTable.put(settingNames[28], new CodeSetting(settingIds[28], 0x0010, defaultValues[28], true, true, false, false, 0));
        commandTable.put(settingNames[29], new CodeSetting(settingIds[29], 0x0010, defaultValues[29], true, true, false, false, 0));
        
		commandTable.put(settingNames[30], new CodeSetting(settingIds[30], 0x8000, defaultValues[30], true, true, false, false, 0));
        commandTable.put(settingNames[31], new CodeSetting(settingIds[31], 0x8000, defaultValues[31], true, true, false, false, 0));
        commandTable.put(settingNames[32], new CodeSetting(settingIds[32], 0x8000, defaultValues[32], true, true, false, false, 0));
        commandTable.put(settingNames[33], new CodeSetting(settingIds[33], 0x8000, defaultValues[33], true, true, false, false, 0));

        // Entries 34 to 47 set all four boolean flags and are the first ones configureScanner
        // visits. execute reads index 34 for C11.CHKCHAR and index 40 for MSI.CHKCHAR directly, so
        // these positions must not move.
        commandTable.put(settingNames[34], new CodeSetting(settingIds[34], 0x1000, defaultValues[34], true, true, true, true, 1));
		commandTable.put(settingNames[35], new CodeSetting(settingIds[35], 0x0100, defaultValues[35], true, true, true, true, 0));
        commandTable.put(settingNames[36], new CodeSetting(settingIds[36], 0x0008, defaultValues[36], true, true, true, true, 0));
        commandTable.put(settingNames[37], new CodeSetting(settingIds[37], 0x0008, defaultValues[37], true, true, true, true, 0));
		commandTable.put(settingNames[38], new CodeSetting(settingIds[38], 0x0200, defaultValues[38], true, true, true, true, 0));
		commandTable.put(settingNames[39], new CodeSetting(settingIds[39], 0x0010, defaultValues[39], true, true, true, true, 0));
		commandTable.put(settingNames[40], new CodeSetting(settingIds[40], 0x2000, defaultValues[40], true, true, true, true, 0));

		// These use the longer constructor with two more trailing numbers, 4 and 40, after the
		// shared arguments.
		commandTable.put(settingNames[41], new CodeSetting(settingIds[41], defaultValues[41], 4, true, true, true, true, 1, 4, 40));
        commandTable.put(settingNames[42], new CodeSetting(settingIds[42], defaultValues[42], 4, true, true, true, true, 1, 4, 40));
        commandTable.put(settingNames[43], new CodeSetting(settingIds[43], defaultValues[43], 4, true, true, true, true, 1, 4, 40));
        commandTable.put(settingNames[44], new CodeSetting(settingIds[44], defaultValues[44], 4, true, true, true, true, 1, 4, 40));
        commandTable.put(settingNames[45], new CodeSetting(settingIds[45], defaultValues[45], 4, true, true, true, true, 1, 4, 40));
        commandTable.put(settingNames[46], new CodeSetting(settingIds[46], defaultValues[46], 4, true, true, true, true, 1, 4, 40));
        commandTable.put(settingNames[47], new CodeSetting(settingIds[47], defaultValues[47], 4, true, true, true, true, 1, 4, 40));

		// Entry 48 is the only one whose second boolean is false. From here to entry 71 the second
		// argument is 0x0000, and many entries also pass their default as the last number.
		commandTable.put(settingNames[48], new CodeSetting(settingIds[48], 0x0000, defaultValues[48], true, false, false, false, 0));
        commandTable.put(settingNames[49], new CodeSetting(settingIds[49], 0x0000, defaultValues[49], true, true, true, true, defaultValues[49]));
        commandTable.put(settingNames[50], new CodeSetting(settingIds[50], 0x0000, defaultValues[50], true, true, true, true, defaultValues[50]));
		commandTable.put(settingNames[51], new CodeSetting(settingIds[51], 0x0000, defaultValues[51], true, true, true, true, defaultValues[51]));
		commandTable.put(settingNames[52], new CodeSetting(settingIds[52], 0x0000, 0, true, true, false, false, defaultValues[52]));
		
        commandTable.put(settingNames[53], new CodeSetting(settingIds[53], 0x0000, defaultValues[53], true, true, true, false, defaultValues[53]));
        commandTable.put(settingNames[54], new CodeSetting(settingIds[54], 0x0000, defaultValues[54], true, true, false, false, 0));
		commandTable.put(settingNames[55], new CodeSetting(settingIds[55], 0x0000, defaultValues[55], true, true, true, true, defaultValues[55]));
		commandTable.put(settingNames[56], new CodeSetting(settingIds[56], 0x0000, 0, true, true, false, false, defaultValues[56]));
        commandTable.put(settingNames[57], new CodeSetting(settingIds[57], 0x0000, defaultValues[57], true, true, true, true, defaultValues[57]));
        commandTable.put(settingNames[58], new CodeSetting(settingIds[58], 0x0000, defaultValues[58], true, true, true, true, defaultValues[58]));

        commandTable.put(settingNames[59], new CodeSetting(settingIds[59], 0x0000, defaultValues[59], true, true, true, true, defaultValues[59]));
        commandTable.put(settingNames[60], new CodeSetting(settingIds[60], 0x0000, defaultValues[60], true, true, true, false, defaultValues[60]));
        commandTable.put(settingNames[61], new CodeSetting(settingIds[61], 0x0000, 0, true, true, false, false, defaultValues[61]));
        commandTable.put(settingNames[62], new CodeSetting(settingIds[62], 0x0000, 0, true, true, false, false, defaultValues[62]));
        commandTable.put(settingNames[63], new CodeSetting(settingIds[63], 0x0000, defaultValues[63], true, true, false, false, defaultValues[63]));
		commandTable.put(settingNames[64], new CodeSetting(settingIds[64], 0x0000, defaultValues[64], true, true, true, true, defaultValues[64]));
        commandTable.put(settingNames[65], new CodeSetting(settingIds[65], 0x0000, defaultValues[65], true, true, false, false, defaultValues[65]));
        
		commandTable.put(settingNames[66], new CodeSetting(settingIds[66], 0x0000, 0, true, true, false, false, defaultValues[66]));
		commandTable.put(settingNames[67], new CodeSetting(settingIds[67], 0x0000, defaultValues[67], true, true, true, true, defaultValues[67]));
		commandTable.put(settingNames[68], new CodeSetting(settingIds[68], 0x0000, defaultValues[68], true, true, true, true, defaultValues[68]));
		commandTable.put(settingNames[69], new CodeSetting(settingIds[69], 0x0000, defaultValues[69], true, true, true, false, defaultValues[69]));
        commandTable.put(settingNames[70], new CodeSetting(settingIds[70], 0x0000, defaultValues[70], true, true, true, false, defaultValues[70]));
        commandTable.put(settingNames[71], new CodeSetting(settingIds[71], 0x0000, 0, true, true, false, false, defaultValues[71]));
        // Entry 72 uses its default for every numeric slot, and entry 73 returns to the layout of
        // the first group, with the default second and a fixed 2 third.
        commandTable.put(settingNames[72], new CodeSetting(settingIds[72], defaultValues[72], defaultValues[72], true, true, true, true, defaultValues[72], defaultValues[72]));
		commandTable.put(settingNames[73], new CodeSetting(settingIds[73], defaultValues[73], 2, true, true, false, false, 0));
        
    }

    /**
     * Sets the parameter fields to -1 so that execute can tell an absent first parameter from a
     * given one: a SET whose option is still -1 after a successful parse is rejected with "102".
     */
    private void reset() {
        type = null;
        option = -1;
        value = -1;
        bitmask = -1;
        code = 0;
    }

    /**
     * Checks a command and fills type, option, value and bitmask. It returns "0" when the generic
     * path may continue, or a marker that execute dispatches on. The checks run in this order:
     * access type ("101" unless empty, GET or SET), unsupported names ("501"), table lookup and
     * write access, parameter parsing ("102"), then the special markers. Because DEVICE.NAME
     * returns "61" before any parameter is parsed, its first parameter may be any text.
     */
    private String parse(String accessType, String name, String p1, String p2, String p3) {
        switch(accessType) {
            // An empty access type is accepted as OTHER. The generic path passes it on to
            // CodeSetting.execute, while the checksum branches in execute answer it with "101".
            case "":
				type = AccessMode.OTHER;
				break;
            case "GET":
				type = AccessMode.GET;
				break;
			case "SET":
				type = AccessMode.SET;
				break;
			default:
				return "101";
        }

		// commands that are not supported
		if (name.equals("BATTERY.CHARGE")) 			return "501";
        else if (name.equals("LIVEIMG.MODE")) 		return "501";
        else if (name.equals("LIVEIMG.SEND")) 		return "501";
        else if (name.equals("CAMERA.ZOOM")) 		return "501";
        else if (name.equals("CAMERA.ZOOM-PERCENT")) 		return "501";
        else if (name.equals("DECODER.MAX-THREADS")) 		return "501";
        else if (name.equals("DECODER.THREADS-USED")) 		return "501";
		else if (name.equals("VIBRATION.GOOD")) 			return "501";
                 
        else if (!(name.equals("C11.CHKCHAR") || name.equals("MSI.CHKCHAR"))) {	
            // The two checksum commands skip this lookup and the write-access check, so they need
            // no table entries of their own; execute serves them through entries 34 and 40.
            if (!commandTable.containsKey(name)) return "101";
            // DEVICE.NAME must still be in the table, because the lookup above runs first. Only
            // SET is diverted here, and GET continues down the generic path.
            if ((type == AccessMode.SET) && name.equals("DEVICE.NAME")) return "61";
            final CodeSetting taggedCode = commandTable.get(name);
            if (taggedCode.code == -501) 	return "501";						//not implemented
            else if ((type == AccessMode.SET) && !taggedCode.selectable) return "101"; 			//read only setting
        }
        
        // Each parameter accepts ON as 1, OFF as 0, or a decimal integer, and an empty string
        // leaves the field at -1. For example p1 "ON" and p2 "3" give option 1 and value 3, while
        // "12a" in any slot returns "102".
        if (p1.isEmpty() == false) {
            if (p1.equals("ON")) option = 1;
            else if (p1.equals("OFF")) option = 0;
            else {
                try { //check if p1 is an integer
                    option = Integer.parseInt(p1);
                } 
                catch (NumberFormatException e) { 
                    return "102";
                }
            }
        }
        if (p2.isEmpty() == false) {
            if (p2.equals("ON")) value = 1;
            else if (p2.equals("OFF")) value = 0;
            else {
                try { //check if p2 is an integer
                    value = Integer.parseInt(p2);
                } 
                catch (NumberFormatException e) { 
                    return "102";
                }
            }   
        }
        if (p3.isEmpty() == false) {
            if (p3.equals("ON")) bitmask = 1;
            else if (p3.equals("OFF")) bitmask = 0;
            else {
                try { //check if p3 is an integer
                    bitmask = Integer.parseInt(p3);
                } 
                catch (NumberFormatException e) { 
                    return "102";
                }
            }
        }
        // These markers are returned only after all parameters have parsed. The checksum markers
        // are returned for GET, SET and OTHER alike, but "57" applies only to SET, so a GET of
        // DATA.RESULT-TYPE takes the generic path.
        if (name.equals("C11.CHKCHAR")) return "x34";
		else if (name.equals("MSI.CHKCHAR")) return "x40";
        else if ((type == AccessMode.SET) && (name.equals("DATA.RESULT-TYPE"))) return "57";
                
		return "0";
    }

    // validates a result-type bitmask and stores it in the scanner settings
    private String encodeBitmask(int bitmask) {
        int t = 0;
        boolean flag[] = new boolean[11];
        
        if (bitmask < 0) return "102";
        
        String binaryString = Integer.toBinaryString(bitmask);
        binaryString = "" + binaryString;
        // Reversing puts the least significant bit at index 0, so index i stands for 2^i.
        binaryString = new StringBuilder(binaryString).reverse().toString();
        int size = binaryString.length();

        if (size > 11) return "102";
        
        // Any bit position of 5 or higher returns "102", so only 0 to 31 get through. For 5 the
        // string is "101": flags 0 and 2 become true and t = 1 + 4 = 5. For 32 the string has six
        // characters, and the check fails at i = 5.
        for (int i = 0; i < size; i++) {
            if (i+1 > 5) return "102";
            // Math.pow yields a double, and the compound += narrows the sum back to int.
            t+=(binaryString.charAt(i) == '1') ? Math.pow(2, i) : 0;
            flag[i] = (binaryString.charAt(i) == '1');
        }
        
        if (t != bitmask) return "102";
        
        // These are static ScannerSettings fields, so the stored mask is shared with every user of
        // that class. Only the first five flags are copied, matching the five bit positions
        // allowed above.
        ScannerSettings.bitmask = t;
        for (int i = 0; i < 5; i++) ScannerSettings.flags[i] = flag[i];
        
        return "0";
    }

	/**
	 * Writes fixed active-code and subcode values to the native scanner, then sends table entries
	 * 34 to 73 with SET. With all false, only entries that are both sendable and readable are
	 * sent; with all true, every sendable entry is sent. Each send passes the entry's stored code,
	 * value and deviceId in the option, value and bitmask positions of CodeSetting.execute.
	 */
	public void configureScanner(boolean all) {
     
        // Disable all symbologies
        BarcodeScanner.MWBsetActiveCodes(0);
        BarcodeScanner.MWBsetActiveCodes(33088);
        BarcodeScanner.MWBsetActiveSubcodes(4, 8);
        BarcodeScanner.MWBsetActiveSubcodes(256, 0);
        BarcodeScanner.MWBsetActiveSubcodes(16, 15);
        BarcodeScanner.MWBsetActiveSubcodes(32768, 0);
		BarcodeScanner.MWBsetActiveSubcodes(64, 0);
		
		
        // An exception anywhere in this block ends the remaining sends without a report, but the
        // alias copy and the configured mark after the catch still run.
        try {
            // Index 34 is where the entries with all four flags begin; entries 0 to 33 are never
            // sent from here.
            int i, x = 34;
            if (!all) {
                for (i = x; i < commandCount; i++) {
                    CodeSetting taggedCode = commandTable.get(settingNames[i]);
                    if (taggedCode.sendable && taggedCode.readable) 
                        taggedCode.execute(AccessMode.SET, taggedCode.code, taggedCode.value, taggedCode.deviceId);
                }
            }
            
            else {
                for (i = x; i < commandCount; i++) {
                    CodeSetting taggedCode = commandTable.get(settingNames[i]);
                    if (taggedCode.sendable) {
                        taggedCode.execute(AccessMode.SET, taggedCode.code, taggedCode.value, taggedCode.deviceId);
                    }
                }
            }
            
            // Both flags are forced off, so both disableFlags calls below always run, and after
            // configuring, C11.CHKCHAR and MSI.CHKCHAR read as OFF until a later SET turns them
            // on.
            enabledFlag = connectedFlag = false;
            if (!enabledFlag) CodeSetting.disableFlags(4096, modeValues);
            if (!connectedFlag) CodeSetting.disableFlags(8192, flagValues); 

        } catch (Exception e) {}

        deviceAlias = deviceLabel;
        ScannerSettings.configured = true;
    }

    /**
     * Runs one command. It returns "" for handled SETs of DEVICE.NAME, DATA.RESULT-TYPE and the
     * checksum commands, "ON" or "OFF" for checksum GETs, the parse status on failure, and
     * otherwise whatever the table entry's execute returns.
     */
    public String execute(String accessType, String name, String p1, String p2, String p3) {
		String response;
		
        reset();
        response = parse(accessType,name,p1,p2,p3);

        // The == comparisons here and below work because parse and encodeBitmask return only
        // string literals, which Java interns; returning a built string would make every branch
        // miss. The missing-parameter check covers only "0", so the special markers deal with a
        // missing option themselves.
        if ((response == "0") && (type == AccessMode.SET) && (option == -1)) {
            return "102";
        }

        // The first parameter becomes the alias exactly as given, because parse returned before
        // converting it.
        if (response == "61") {
            deviceAlias = p1;
            response = "";
			return response;
        } 
		else if (response == "57") {
            // option carries the requested mask. A missing first parameter leaves it at -1, which
            // encodeBitmask rejects with "102".
            String r = encodeBitmask(option);
            if (r != "0") response = r;
            else response = "";
			return response;
        } 
		else if (response == "x34")  {
            CodeSetting taggedCode = commandTable.get(settingNames[34]);
            if (type == AccessMode.GET) {
                response = enabledFlag ? "ON" : "OFF";
				return response;
            } 
			else if (type == AccessMode.SET) {
                // Only option 1 enables. 0, any other number and a missing parameter all disable.
                // The mode is picked by the entry's stored value minus one, so a stored value of 1
                // selects modeValues[0].
                if (option == 1) {
                    enabledFlag = true;
                    BarcodeScanner.MWBenableFlag(taggedCode.code, modeValues[taggedCode.value-1]);
                } 
				else {   
                    enabledFlag = false;
                    CodeSetting.disableFlags(4096, modeValues);
                }
				response = "";
				return response;
            }
			response = "101";
			return response;
        }
		else if (response == "x40") {	
            CodeSetting taggedCode = commandTable.get(settingNames[40]);
            if (type == AccessMode.GET) {
                response = connectedFlag ? "ON" : "OFF";
				return response;
            } 
			else if (type == AccessMode.SET) {
                if (option == 1) {
                    connectedFlag = true;
                    // Unlike the C11 branch, flagValues is indexed by the stored value without
                    // subtracting one.
                    BarcodeScanner.MWBenableFlag(taggedCode.code, flagValues[taggedCode.value]);
                } 
				else {   
                    connectedFlag = false;
                    CodeSetting.disableFlags(8192, flagValues);
                }
                response = "";
				return response;
            }
			response = "101";
			return response;
		}
        else if (response != "0") return response;

        // handle the rest of the commands
        CodeSetting taggedCode = commandTable.get(name);
        // GET, SET and OTHER all reach this point with the parsed numbers; a field still at -1
        // means that parameter was absent.
        final String r = taggedCode.execute(type, option, value, bitmask);
		
        return r;
    }
}
