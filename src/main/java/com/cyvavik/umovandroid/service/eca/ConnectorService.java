/*
 * Service for connector records built on the generic CRUD service, adding a not-in-clause delete
 * on the id column and a lookup that returns one connector for an id.
 */
package com.cyvavik.umovandroid.service.eca;

import android.content.Context;

import com.cyvavik.umovandroid.dao.eca.ConnectorDAO;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.eca.ConnectorImpl;
import com.cyvavik.umovandroid.service.CrudService;

import java.util.List;

public class ConnectorService extends CrudService<ConnectorImpl> {


	private ConnectorDAO connectorDao;
	
	public ConnectorService(Context context){
		super(new ConnectorDAO(context));
		// The DAO given to the parent is cast back so the connector-specific delete can be
		// reached.
		connectorDao = (ConnectorDAO) getDAO();
	}

    public DataResult<ConnectorImpl> deleteOthersConnectors(List<Long> insertedEventIds){
        return connectorDao.deleteThroughNotInClause("id",insertedEventIds);
    }

    /**
     * Retrieves with a ConnectorImpl carrying only the id and returns the first row, or null when
     * the query result is empty; if several rows come back, only the first is returned.
     */
    public ConnectorImpl retrieveById(long connectorId){
        ConnectorImpl connector = new ConnectorImpl();
        connector.setId(connectorId);
        DataResult<ConnectorImpl> queryResult = retrieve(connector);
        if (queryResult.getQueryResult().size() == 0){
            return null;
        } else {
            return queryResult.getQueryResult().get(0);
        }
    }

}
