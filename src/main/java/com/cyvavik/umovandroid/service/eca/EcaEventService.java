/*
 * Service for ECA event records that, besides generic CRUD, deletes events and their actions with
 * one id list and looks events up by platform event. The event delete runs first, and the action
 * delete runs only after it succeeds, with the same list of ids.
 */
package com.cyvavik.umovandroid.service.eca;

import android.content.Context;

import com.cyvavik.umovandroid.dao.eca.EcaEventDAO;
import com.cyvavik.umovandroid.eca.event.EcaPlatformEvent;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.eca.ActionImpl;
import com.cyvavik.umovandroid.model.eca.EcaEvent;
import com.cyvavik.umovandroid.service.CrudService;

import java.util.List;

public class EcaEventService extends CrudService<EcaEvent> {

    private EcaEventDAO ecaEventDao;

    public EcaEventService(Context context){
        super(new EcaEventDAO(context));
        ecaEventDao = (EcaEventDAO) getDAO();
    }

    public DataResult<EcaEvent> deleteOthersEcaEvents(List<Long> insertedEventIds){
        DataResult<EcaEvent> deleteResult = ecaEventDao.deleteThroughNotInClause("eventId",insertedEventIds);

        // When the event delete fails, actions are not touched and that failed result is returned
        // unchanged.
        if (deleteResult.isOk()){
            ActionService actionService = new ActionService(getContext());
            DataResult<ActionImpl> actionDeleteResult = actionService.deleteOthersActions(insertedEventIds);
            if (!actionDeleteResult.isOk()){
                // An action delete failure replaces the successful event result with a failed one
                // that carries the action's message and no data.
                deleteResult = new DataResult<EcaEvent>(false, actionDeleteResult.getMessage(), null);
            }
        }
        return deleteResult;
    }

    public DataResult<EcaEvent> retrieveByEcaPlatformEvent(EcaPlatformEvent ecaPlatformEvent){
        return ecaEventDao.retrieveByEcaPlatformEvent(ecaPlatformEvent);
    }
}
