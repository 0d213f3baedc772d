/*
 * Keeps, for each check-in/check-out record, a running distance and the last captured position.
 * Each new position is added to every stored record and the record is saved again. Records can
 * also be removed by task id.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.dao.CheckInCheckOutDataDAO;
import com.cyvavik.umovandroid.lib.expressions.operand.geocoordinate.GeoCoordinateCalculator;
import com.cyvavik.umovandroid.model.CheckInCheckOutData;

public class CheckInCheckOutDataService extends CrudService<CheckInCheckOutData>{
    public CheckInCheckOutDataService (Context context){
        super(new CheckInCheckOutDataDAO(context));
    }

    /**
     * synchronized locks only this instance, so calls through two different service instances are
     * not serialized. For each record the distance from its last stored position is added, for
     * example 1.5 plus 0.2 gives 1.7. A null distance adds nothing, but the position is still
     * stored so that the next call measures from here.
     */
    public synchronized void addDistance(double currentLatitude, double currentLongitude) {
        for (CheckInCheckOutData checkInCheckOutData: retrieveAll().getQueryResult()){
            Double distance = new GeoCoordinateCalculator().calculateDistance(currentLatitude, currentLongitude, checkInCheckOutData.getLastLatitude(), checkInCheckOutData.getLastLongitude(), false);

            if (isNotFirstCaptureOnCheckinCheckout(distance)) {
                checkInCheckOutData.setDistance(checkInCheckOutData.getDistance() + distance);
            }

            checkInCheckOutData.setLastLatitude(currentLatitude);
            checkInCheckOutData.setLastLongitude(currentLongitude);

            update(checkInCheckOutData);
        }
    }

    /**
     * Builds a model that carries only the task id and passes it to the generic delete.
     */
    public void deleteByTask(long taskId) {
        CheckInCheckOutData data = new CheckInCheckOutData();

        data.setTaskId(taskId);
        delete(data);
    }

    /**
     * A null distance from the calculator is read as the first capture for that record.
     */
    private boolean isNotFirstCaptureOnCheckinCheckout(Double distance) {
        return distance != null;
    }
}
