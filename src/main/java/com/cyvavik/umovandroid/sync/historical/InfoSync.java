/*
 * Writes the INFO section as exactly one record of "Key:value" fields describing the device and
 * app state. The values come from system parameters read once in the constructor and from the
 * media and phone services queried during generation.
 */
package com.cyvavik.umovandroid.sync.historical;

import android.content.Context;

import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.service.MediaHistoricalService;
import com.cyvavik.umovandroid.service.PhoneParametersService;
import com.cyvavik.umovandroid.service.SystemParametersService;

public class InfoSync extends EntityHistoricalDataGenerator {

    private SystemParameters systemParameters;
    private MediaHistoricalService mediaHistoricalService;
    private PhoneParametersService phoneParametersService;

    public InfoSync(StringBuilder parentStringBuilder, Context context) {
        super("INFO", parentStringBuilder);
        // System parameters are read here, once per instance, so values that change after
        // construction are not reflected in the record.
        systemParameters = new SystemParametersService(context).getSystemParameters();
        mediaHistoricalService = new MediaHistoricalService(context);
        phoneParametersService = new PhoneParametersService(context);
    }

    @Override
    public void generateRecordsData() {
        HistoricalRecord historicalRecord = new HistoricalRecord();

        // The whole "DeviceName:..." string is escaped, including its prefix. The colon is not a
        // protocol character, so only the value part can change.
        historicalRecord.addFieldWithEscapeOfProtocolCharactersAndUrlEncode("DeviceName:" + getDeviceName());
        // The two time values and the count are concatenated raw, without escaping.
        historicalRecord.addField("AppStartTime:" + systemParameters.getAppStartTime());
        historicalRecord.addField("uMovActivityCreateTime:" + systemParameters.getuMovActivityCreateTime());
        historicalRecord.addField("PhotosHistoricalsCount:" + mediaHistoricalService.getRecordsCount());
        historicalRecord.addFieldWithEscapeOfProtocolCharactersAndUrlEncode("Connectivity:" + getNetworkInterface());
        historicalRecord.addFieldWithEscapeOfProtocolCharactersAndUrlEncode("APILevel:" + phoneParametersService.getAPILevel());


        addRecord(historicalRecord);
    }

    private String getDeviceName() {
        return phoneParametersService.getBuildModel();
    }

    private String getNetworkInterface() {
        return phoneParametersService.getNetworkInterface();
    }
}
