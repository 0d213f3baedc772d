/*
 * Writes the INFOHISTORICAL section by turning every stored info historical row into one
 * '|'-separated record. As each row is written, its id is added to a list that HistoricalManager
 * reads after generation and later passes to deleteSentHistoricals. Only text values that may hold
 * protocol characters go through escaping; numbers and flags are added as they are.
 */
package com.cyvavik.umovandroid.sync.historical;

import android.content.Context;

import com.cyvavik.umovandroid.model.InfoHistorical;
import com.cyvavik.umovandroid.service.InfoHistoricalService;

import java.util.ArrayList;
import java.util.List;

public class InfoHistoricalSync extends EntityHistoricalDataGenerator {

    private InfoHistoricalService infoHistoricalService;
    private List<Long> infoHistoricalIds;

    public InfoHistoricalSync(StringBuilder parentStringBuilder, Context context) {
        super("INFOHISTORICAL", parentStringBuilder);
        infoHistoricalService = new InfoHistoricalService(context);
        infoHistoricalIds = new ArrayList<Long>();
    }

    @Override
    public void generateRecordsData() {
        // Every row from retrieveAll is sent, and its id is added right after its record, so the
        // id list has the same order and count as the records written.
        for (InfoHistorical infoHistorical : infoHistoricalService.retrieveAll().getQueryResult()) {
            addInfoHistoricalToRecords(infoHistorical);
            infoHistoricalIds.add(infoHistorical.getId());
        }
    }

    /**
     * Column position is the contract here. Inserting, removing or reordering an addField call
     * shifts every later column the receiver reads.
     */
    public void addInfoHistoricalToRecords(InfoHistorical infoHistorical) {
        HistoricalRecord historicalRecord = new HistoricalRecord();
        historicalRecord.addField(infoHistorical.getId());
        historicalRecord.addField(infoHistorical.getActivityHistoricalId());
        historicalRecord.addField(infoHistorical.getMoment());
        historicalRecord.addField(infoHistorical.getDateAndTime());
        historicalRecord.addFieldWithEscapeOfProtocolCharactersAndUrlEncode(infoHistorical.getPlatformAPILevel());
        historicalRecord.addFieldWithEscapeOfProtocolCharactersAndUrlEncode(infoHistorical.getImsi());
        historicalRecord.addFieldWithEscapeOfProtocolCharactersAndUrlEncode(infoHistorical.getImei());
        historicalRecord.addField(infoHistorical.getBatteryLevel());
        historicalRecord.addFieldWithEscapeOfProtocolCharactersAndUrlEncode(infoHistorical.getDeviceSerialNumber());
        historicalRecord.addFieldWithEscapeOfProtocolCharactersAndUrlEncode(infoHistorical.getDeviceManufacturer());
        historicalRecord.addFieldWithEscapeOfProtocolCharactersAndUrlEncode(infoHistorical.getDeviceModel());
        historicalRecord.addFieldWithEscapeOfProtocolCharactersAndUrlEncode(infoHistorical.getPhoneNumber()); // Telefone
        historicalRecord.addField(infoHistorical.getSignalLevel());
        historicalRecord.addField(infoHistorical.getSyncCounter());
        historicalRecord.addFieldWithEscapeOfProtocolCharactersAndUrlEncode(infoHistorical.getPlatformVersion());
        historicalRecord.addFieldWithEscapeOfProtocolCharactersAndUrlEncode(infoHistorical.getIccid());//ICCID
        // The two booleans are sent as 1 or 0, so a device with GPS on and network off sends "1|0"
        // in these columns.
        historicalRecord.addField(infoHistorical.isGpsEnabled() ? 1 : 0);
        historicalRecord.addField(infoHistorical.isNetworkEnabled() ? 1 : 0);
        historicalRecord.addField(infoHistorical.getStatusGooglePlayServices());

        addRecord(historicalRecord);
    }

    /**
     * Returns the same list the loop fills, not a copy; it is empty until generateRecordsData has
     * run.
     */
    public List<Long> getInfoHistoricalsIdsToBeDeletedAfterSent() {
        return infoHistoricalIds;
    }
}
