/*
 * Adds two read-confirmation queries to the generic CRUD service, passing them to the concrete
 * ConfirmReadMessageDAO that it keeps through a cast of the base DAO.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.dao.ConfirmReadMessageDAO;
import com.cyvavik.umovandroid.model.ConfirmReadMessage;
import com.cyvavik.umovandroid.model.DataResult;

import java.util.List;

public class ConfirmReadMessageService extends CrudService<ConfirmReadMessage> {
    /**
     * Is the same object the base class holds, cast once here so that the DAO-specific methods can
     * be called.
     */
    private ConfirmReadMessageDAO confirmReadMessageDAO;

    public ConfirmReadMessageService(Context context) {
        super(new ConfirmReadMessageDAO(context));
        confirmReadMessageDAO = (ConfirmReadMessageDAO) getDAO();
    }

    /**
     * Deletes the records whose identifiers are listed, in one DAO call, and returns the DAO's
     * result.
     */
    public DataResult<ConfirmReadMessage> deleteSentHistoricals(List<Long> identifiers) {
        return confirmReadMessageDAO.deleteSentHistoricals(identifiers);
    }

    public boolean existsConfirmationReadMessageByMessageId(long idMessage) {
        return confirmReadMessageDAO.existsConfirmationReadMessageByMessageId(idMessage);
    }
}
