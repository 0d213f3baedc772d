/*
 * Applies location records from a sync. Each record is decoded into a Location, created or updated
 * according to whether its central id is already stored, and then its custom field values are
 * deleted. onExtractBegin loads the stored central ids and must run before extractRecord, and the
 * set is kept current as locations are created. Records carry no delete flag here, so nothing is
 * queued for deletion. The services can be swapped through the setters after construction.
 */
package com.cyvavik.umovandroid.sync.extraction;

import java.util.HashSet;

public class LocationExtractor extends com.cyvavik.umovandroid.sync.extraction.EntityExtractor {
    /**
     * Central ids of stored locations, the key used to choose between update and create.
     */
    private HashSet<Long> ids;
    private com.cyvavik.umovandroid.service.CustomFieldValueService customFieldValueService;

    private com.cyvavik.umovandroid.service.LocationService locationService;

    public LocationExtractor(android.content.Context context) {
        customFieldValueService = new com.cyvavik.umovandroid.service.CustomFieldValueService(context);
        locationService = new com.cyvavik.umovandroid.service.LocationService(context);
    }

    /**
     * For example, a record with central id 42 updates the stored location when 42 is in ids.
     * Otherwise it is created and 42 is added, so a later record with 42 in the same sync updates
     * it.
     */
    private void createOrUpdate(com.cyvavik.umovandroid.model.Location location) {
        if (ids.contains(location.getCentralId())) {
            locationService.update(location);
        } else {
            ids.add(location.getCentralId());
            locationService.create(location);
        }
    }

    private String translateSharpToBreakLine(String val) {
        return val != null ? val.replace("#", "\n") : null;
    }

    @Override
    public void extractRecord(com.cyvavik.umovandroid.sync.extraction.RecordData recordData) {
        com.cyvavik.umovandroid.model.Location location = new com.cyvavik.umovandroid.model.Location();

        // Columns are read in sequence, so the order of these calls must match the record layout
        // exactly.
        location.setCentralId(recordData.getNextLong());
        location.setAlternativeId(recordData.getNextString());
        location.setDescription(recordData.getNextString());
        location.setCorporateName(recordData.getNextString());
        location.setStreetType(recordData.getNextString());
        location.setStreet(recordData.getNextString());
        location.setStreetNumber(recordData.getNextString());
        location.setStreetComplement(recordData.getNextString());
        location.setZipCode(recordData.getNextString());
        location.setDdiCellphone(recordData.getNextString());
        location.setDddCellphone(recordData.getNextString());
        location.setNumberCellphone(recordData.getNextString());
        location.setDdiPhone(recordData.getNextString());
        location.setDddPhone(recordData.getNextString());
        location.setNumberPhone(recordData.getNextString());
        location.setEmail(recordData.getNextString());
        location.setNeighborhood(recordData.getNextString());
        location.setCity(recordData.getNextString());
        location.setState(recordData.getNextString());
        location.setCountry(recordData.getNextString());
        location.setObservation(recordData.getNextString());
        // One column after the observation is consumed unused to keep the following reads aligned.
        recordData.skip();
        location.setNumber1(recordData.getNextString());
        location.setNumber2(recordData.getNextString());
        location.setNumber3(recordData.getNextString());
        location.setNumber4(recordData.getNextString());
        location.setNumber5(recordData.getNextString());
        location.setCustomField1(recordData.getNextString());
        location.setCustomField2(recordData.getNextString());
        location.setCustomField3(recordData.getNextString());
        location.setCustomField4(recordData.getNextString());
        location.setCustomField5(recordData.getNextString());
        // Dates and values are kept as the raw strings from the record, without parsing.
        location.setDate1(recordData.getNextString());
        location.setDate2(recordData.getNextString());
        location.setDate3(recordData.getNextString());
        location.setDate4(recordData.getNextString());
        location.setDate5(recordData.getNextString());
        location.setValue1(recordData.getNextString());
        location.setValue2(recordData.getNextString());
        location.setValue3(recordData.getNextString());
        location.setValue4(recordData.getNextString());
        location.setValue5(recordData.getNextString());
        // Hierarchy and classification values come as id and description pairs, each read as a
        // string.
        location.setLevel6Id(recordData.getNextString());
        location.setLevel6Description(recordData.getNextString());
        location.setLocationTypeId(recordData.getNextString());
        location.setLocationTypeDescription(recordData.getNextString());
        location.setClassificationId(recordData.getNextString());
        location.setClassificationDescription(recordData.getNextString());
        location.setDimension3Id(recordData.getNextString());
        location.setDimension3Description(recordData.getNextString());
        location.setLevelAId(recordData.getNextString());
        location.setLevelADescription(recordData.getNextString());
        location.setLevelXId(recordData.getNextString());
        location.setLevelXDescription(recordData.getNextString());
        location.setCustomField6(recordData.getNextString());
        location.setCustomField7(recordData.getNextString());
        location.setCustomField8(recordData.getNextString());
        location.setCustomField9(recordData.getNextString());
        location.setCustomField10(recordData.getNextString());
        // Another unused column precedes the geocoordinate and is skipped for the same alignment
        // reason.
        recordData.skip();
        location.setGeoCoordinate(recordData.getNextString());
        // Deny-edition arrives as 1 or 0.
        location.setDenyEdition(recordData.getNextBooleanAs1Or0());
        location.setUrlIconDownload(recordData.getNextString());

        createOrUpdate(location);
        // Runs after the location is stored, for every record, whether it was created or updated.
        customFieldValueService.deleteByLocal(location);
    }

    @Override
    public com.cyvavik.umovandroid.service.CrudService getService() {
        return locationService;
    }

    @Override
    public void onExtractBegin() {
        // Loaded once per extraction. createOrUpdate needs this set to be non-null, so this must
        // run before any record is extracted.
        ids = locationService.retrieveAllIds();
    }

    /**
     * Replaces the service created in the constructor, and later records use the new one.
     */
    public void setCustomFieldValueService(com.cyvavik.umovandroid.service.CustomFieldValueService customFieldValueService) {
        this.customFieldValueService = customFieldValueService;
    }

    public void setLocationService(com.cyvavik.umovandroid.service.LocationService locationService) {
        this.locationService = locationService;
    }
}
