/*
 * Service for action records that keeps the generic CRUD operations and adds two calls delegated
 * to its DAO: a not-in-clause delete on the platformEventId column using a list of event ids, and
 * a lookup of actions by event.
 */
package com.cyvavik.umovandroid.service.eca;

import android.content.Context;

import com.cyvavik.umovandroid.dao.eca.ActionDAO;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.eca.ActionImpl;
import com.cyvavik.umovandroid.model.eca.EcaEvent;
import com.cyvavik.umovandroid.service.CrudService;

import java.util.List;

public class ActionService extends CrudService<ActionImpl> {


    private ActionDAO actionDao;

    public ActionService(Context context) {
        super(new ActionDAO(context));
        // The DAO handed to the parent is cast back to ActionDAO so the action-specific DAO
        // methods can be called on it.
        actionDao = (ActionDAO) getDAO();
    }

    public DataResult<ActionImpl> deleteOthersActions(List<Long> insertedEventIds){
        return actionDao.deleteThroughNotInClause("platformEventId",insertedEventIds);
    }

    public DataResult<ActionImpl> retrieveByEventId(EcaEvent ecaEvent) {
        return actionDao.retrieveByEventId(ecaEvent);
    }

}
