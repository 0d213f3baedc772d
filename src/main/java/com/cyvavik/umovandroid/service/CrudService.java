/*
 * Gives a service create, read, update and delete operations for one model type by forwarding each
 * call to the DAO passed at construction. The service's context also comes from that DAO.
 * createOrUpdate is the only method that adds logic: it decides between insert and update by first
 * querying with the same model.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.dao.DAO;
import com.cyvavik.umovandroid.model.DataResult;

import java.util.Set;

public abstract class CrudService<Model> extends Service {
    private DAO<Model> dao;

    /**
     * The DAO must not be null, because its context is read before it is stored.
     */
    public CrudService(DAO<Model> dao) {
        super(dao.getContext());

        this.dao = dao;
    }


    public DataResult<Model> create(Model model) {
        return dao.create(model);
    }
    public DataResult<Model> create(Model model, boolean isPermanentChange) {
        return dao.create(model, isPermanentChange);
    }

    /**
     * Runs the retrieve first and takes an empty result as "not stored yet". The query and the
     * write are separate DAO calls, so they are not one atomic step.
     */
    public DataResult<Model> createOrUpdate(Model model) {
        DataResult<Model> dataResult = retrieve(model);

        if (dataResult.getQueryResult().isEmpty()) {
            dataResult = create(model);
        } else {
            dataResult = update(model);
        }

        return dataResult;
    }

    public DataResult<Model> delete(Model model) {
        return dao.delete(model);
    }

    public DataResult<Model> deleteAll() {
        return dao.deleteAll();
    }

    public DataResult<Model> deleteIn(Set<Long> itensToExclude) {
        return dao.deleteIn(itensToExclude);
    }

    /**
     * Overrides the base accessor so that the context always comes from the DAO.
     */
    @Override
    public Context getContext() {
        return dao.getContext();
    }

    /**
     * Subclasses cast this to their concrete DAO to reach queries the generic interface lacks.
     */
    public DAO<Model> getDAO() {
        return dao;
    }

    public int getRecordsCount() {
        return dao.getRecordsCount();
    }

    public DataResult<Model> retrieve(Model model) {
        return dao.retrieve(model);
    }

    public DataResult<Model> retrieveAll() {
        return dao.retrieveAll();
    }

    public Model retrieveById(long id) {
        return dao.retrieveById(id);
    }

    public DataResult<Model> update(Model model) {
        return dao.update(model);
    }

    public DataResult<Model> retrieveAll(boolean isPermanentData) {
        return dao.retrieveAll(isPermanentData);
    }
}
