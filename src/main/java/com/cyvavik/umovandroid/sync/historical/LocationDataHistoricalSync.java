/*
 * Writes the DADOSLOCALATENDIMENTO section with one record per stored location data historical
 * row. Each record is a flag, the location's many address, contact and custom columns, the custom
 * fields JSON and the sync counter: 55 '|'-separated columns in a fixed order. Text columns are
 * escaped with backslash doubling, and the id of each row written is collected. HistoricalManager
 * reads that id list right after generation and later passes it to deleteSentHistoricals, so only
 * rows that were actually written get deleted.
 */
package com.cyvavik.umovandroid.sync.historical;

import android.content.Context;

import com.cyvavik.umovandroid.model.LocationDataHistorical;
import com.cyvavik.umovandroid.service.LocationDataHistoricalService;

import java.util.ArrayList;
import java.util.List;

public class LocationDataHistoricalSync extends EntityHistoricalDataGenerator {
    private LocationDataHistoricalService locationDataHistoricalService;
    /**
     * Filled only by generateRecordsData, in the same order as the records written.
     */
    private List<Long> locationDataHistoricalIds;

    public LocationDataHistoricalSync(StringBuilder parentStringBuilder, Context context) {
        super("DADOSLOCALATENDIMENTO", parentStringBuilder);
        locationDataHistoricalService = new LocationDataHistoricalService(context);
        locationDataHistoricalIds = new ArrayList<Long>();
    }

    @Override
    public void generateRecordsData() {
        // Every stored row is sent. getLocation() is called once per column, so each row must have
        // a non-null location or the loop throws.
        for (LocationDataHistorical locationDataHistorical : locationDataHistoricalService.retrieveAll().getQueryResult()) {
            HistoricalRecord historicalRecord = new HistoricalRecord();

            // The flag comes first, as 1 or 0, ahead of all location columns.
            historicalRecord.addField(locationDataHistorical.getCreateTaskToNewLocation() ? 1 : 0);
            // The central id is the only location column added without escaping; the alternative
            // id and all later location columns are escaped.
            historicalRecord.addField(locationDataHistorical.getLocation().getCentralId());
            historicalRecord.addFieldWithEscapeOfProtocolCharactersAndUrlEncode(locationDataHistorical.getLocation().getAlternativeId());
            historicalRecord.addFieldWithEscapeOfProtocolCharactersAndUrlEncode(locationDataHistorical.getLocation().getDescription());
            historicalRecord.addFieldWithEscapeOfProtocolCharactersAndUrlEncode(locationDataHistorical.getLocation().getCorporateName());
            historicalRecord.addFieldWithEscapeOfProtocolCharactersAndUrlEncode(locationDataHistorical.getLocation().getStreetType());
            historicalRecord.addFieldWithEscapeOfProtocolCharactersAndUrlEncode(locationDataHistorical.getLocation().getStreet());
            historicalRecord.addFieldWithEscapeOfProtocolCharactersAndUrlEncode(locationDataHistorical.getLocation().getStreetNumber());
            historicalRecord.addFieldWithEscapeOfProtocolCharactersAndUrlEncode(locationDataHistorical.getLocation().getStreetComplement());
            historicalRecord.addFieldWithEscapeOfProtocolCharactersAndUrlEncode(locationDataHistorical.getLocation().getZipCode());
            // Contact numbers are sent in three columns each, ddi, ddd and number, first for the
            // cellphone and then for the phone.
            historicalRecord.addFieldWithEscapeOfProtocolCharactersAndUrlEncode(locationDataHistorical.getLocation().getDdiCellphone());
            historicalRecord.addFieldWithEscapeOfProtocolCharactersAndUrlEncode(locationDataHistorical.getLocation().getDddCellphone());
            historicalRecord.addFieldWithEscapeOfProtocolCharactersAndUrlEncode(locationDataHistorical.getLocation().getNumberCellphone());
            historicalRecord.addFieldWithEscapeOfProtocolCharactersAndUrlEncode(locationDataHistorical.getLocation().getDdiPhone());
            historicalRecord.addFieldWithEscapeOfProtocolCharactersAndUrlEncode(locationDataHistorical.getLocation().getDddPhone());
            historicalRecord.addFieldWithEscapeOfProtocolCharactersAndUrlEncode(locationDataHistorical.getLocation().getNumberPhone());
            historicalRecord.addFieldWithEscapeOfProtocolCharactersAndUrlEncode(locationDataHistorical.getLocation().getEmail());
            historicalRecord.addFieldWithEscapeOfProtocolCharactersAndUrlEncode(locationDataHistorical.getLocation().getNeighborhood());
            historicalRecord.addFieldWithEscapeOfProtocolCharactersAndUrlEncode(locationDataHistorical.getLocation().getCity());
            historicalRecord.addFieldWithEscapeOfProtocolCharactersAndUrlEncode(locationDataHistorical.getLocation().getState());
            historicalRecord.addFieldWithEscapeOfProtocolCharactersAndUrlEncode(locationDataHistorical.getLocation().getCountry());
            historicalRecord.addFieldWithEscapeOfProtocolCharactersAndUrlEncode(locationDataHistorical.getLocation().getObservation());
            // The numbered groups Number, CustomField, Date and Value each take five consecutive
            // columns. They all go through the String-only escape method, so these getters return
            // text even for dates and values.
            historicalRecord.addFieldWithEscapeOfProtocolCharactersAndUrlEncode(locationDataHistorical.getLocation().getNumber1());
            historicalRecord.addFieldWithEscapeOfProtocolCharactersAndUrlEncode(locationDataHistorical.getLocation().getNumber2());
            historicalRecord.addFieldWithEscapeOfProtocolCharactersAndUrlEncode(locationDataHistorical.getLocation().getNumber3());
            historicalRecord.addFieldWithEscapeOfProtocolCharactersAndUrlEncode(locationDataHistorical.getLocation().getNumber4());
            historicalRecord.addFieldWithEscapeOfProtocolCharactersAndUrlEncode(locationDataHistorical.getLocation().getNumber5());
            historicalRecord.addFieldWithEscapeOfProtocolCharactersAndUrlEncode(locationDataHistorical.getLocation().getCustomField1());
            historicalRecord.addFieldWithEscapeOfProtocolCharactersAndUrlEncode(locationDataHistorical.getLocation().getCustomField2());
            historicalRecord.addFieldWithEscapeOfProtocolCharactersAndUrlEncode(locationDataHistorical.getLocation().getCustomField3());
            historicalRecord.addFieldWithEscapeOfProtocolCharactersAndUrlEncode(locationDataHistorical.getLocation().getCustomField4());
            historicalRecord.addFieldWithEscapeOfProtocolCharactersAndUrlEncode(locationDataHistorical.getLocation().getCustomField5());
            historicalRecord.addFieldWithEscapeOfProtocolCharactersAndUrlEncode(locationDataHistorical.getLocation().getDate1());
            historicalRecord.addFieldWithEscapeOfProtocolCharactersAndUrlEncode(locationDataHistorical.getLocation().getDate2());
            historicalRecord.addFieldWithEscapeOfProtocolCharactersAndUrlEncode(locationDataHistorical.getLocation().getDate3());
            historicalRecord.addFieldWithEscapeOfProtocolCharactersAndUrlEncode(locationDataHistorical.getLocation().getDate4());
            historicalRecord.addFieldWithEscapeOfProtocolCharactersAndUrlEncode(locationDataHistorical.getLocation().getDate5());
            historicalRecord.addFieldWithEscapeOfProtocolCharactersAndUrlEncode(locationDataHistorical.getLocation().getValue1());
            historicalRecord.addFieldWithEscapeOfProtocolCharactersAndUrlEncode(locationDataHistorical.getLocation().getValue2());
            historicalRecord.addFieldWithEscapeOfProtocolCharactersAndUrlEncode(locationDataHistorical.getLocation().getValue3());
            historicalRecord.addFieldWithEscapeOfProtocolCharactersAndUrlEncode(locationDataHistorical.getLocation().getValue4());
            historicalRecord.addFieldWithEscapeOfProtocolCharactersAndUrlEncode(locationDataHistorical.getLocation().getValue5());
            // These id-like columns are also text and are escaped like the address columns.
            historicalRecord.addFieldWithEscapeOfProtocolCharactersAndUrlEncode(locationDataHistorical.getLocation().getLevel6Id());
            historicalRecord.addFieldWithEscapeOfProtocolCharactersAndUrlEncode(locationDataHistorical.getLocation().getLocationTypeId());
            historicalRecord.addFieldWithEscapeOfProtocolCharactersAndUrlEncode(locationDataHistorical.getLocation().getClassificationId());
            historicalRecord.addFieldWithEscapeOfProtocolCharactersAndUrlEncode(locationDataHistorical.getLocation().getDimension3Id());
            historicalRecord.addFieldWithEscapeOfProtocolCharactersAndUrlEncode(locationDataHistorical.getLocation().getLevelAId());
            historicalRecord.addFieldWithEscapeOfProtocolCharactersAndUrlEncode(locationDataHistorical.getLocation().getLevelXId());
            // Custom fields 6 to 10 sit after the id columns, not next to 1 to 5. Columns are
            // positional, so moving them changes what the receiver reads.
            historicalRecord.addFieldWithEscapeOfProtocolCharactersAndUrlEncode(locationDataHistorical.getLocation().getCustomField6());
            historicalRecord.addFieldWithEscapeOfProtocolCharactersAndUrlEncode(locationDataHistorical.getLocation().getCustomField7());
            historicalRecord.addFieldWithEscapeOfProtocolCharactersAndUrlEncode(locationDataHistorical.getLocation().getCustomField8());
            historicalRecord.addFieldWithEscapeOfProtocolCharactersAndUrlEncode(locationDataHistorical.getLocation().getCustomField9());
            historicalRecord.addFieldWithEscapeOfProtocolCharactersAndUrlEncode(locationDataHistorical.getLocation().getCustomField10());
            // The JSON column uses the regular escape, which doubles backslashes, not the ForJson
            // variant.
            historicalRecord.addFieldWithEscapeOfProtocolCharactersAndUrlEncode(locationDataHistorical.getCustomFieldsJson());
            // The sync counter is always the last column and is added raw.
            historicalRecord.addField(locationDataHistorical.getSyncCounter());

            addRecord(historicalRecord);
            // The id is added only after its record has been added, so an exception while building
            // a record leaves the id list matching the records written.
            locationDataHistoricalIds.add(locationDataHistorical.getId());
        }
    }

    public List<Long> getLocationDataHistoricalsIdsToBeDeletedAfterSent() {
        return locationDataHistoricalIds;
    }

}
