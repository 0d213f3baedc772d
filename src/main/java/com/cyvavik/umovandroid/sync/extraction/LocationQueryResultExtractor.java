/*
 * Collects location query results from a sync into a list. At the end of extraction, the whole
 * list is handed to a LocationQueryResultService instead of being written record by record.
 */
package com.cyvavik.umovandroid.sync.extraction;

import com.cyvavik.umovandroid.model.LocationQueryResult;
import com.cyvavik.umovandroid.service.LocationQueryResultService;

import java.util.ArrayList;
import java.util.List;

public class LocationQueryResultExtractor extends com.cyvavik.umovandroid.sync.extraction.EntityExtractor {
    /**
     * Created once in the constructor and never cleared here, so it keeps growing if the same
     * extractor is run again.
     */
    private List<LocationQueryResult> results;
    private LocationQueryResultService locationQueryResultService;

    public LocationQueryResultExtractor(){
        this.locationQueryResultService = new LocationQueryResultService();
        this.results = new ArrayList<>();
    }

    @Override
    public void extractRecord(com.cyvavik.umovandroid.sync.extraction.RecordData recordData) {
        LocationQueryResult locationQueryResult = new LocationQueryResult();
        locationQueryResult.setLocationId(recordData.getNextLong());
        locationQueryResult.setDescription(recordData.getNextString());
        locationQueryResult.setLocationDetails(recordData.getNextString());
        locationQueryResult.setLocationAddress(recordData.getNextString());

        results.add(locationQueryResult);
    }

    @Override
    public void onExtractEnd() {
        super.onExtractEnd();

        // Called after the base end handling, with every result gathered so far.
        locationQueryResultService.setLocationQueryResults(results);
    }
}
