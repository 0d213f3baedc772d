/*
 * Declares hooks for one entity, one before and one after its creation.
 */
package com.cyvavik.umovandroid.dao.listener;

public interface CreateListener<T> {

    void beforeCreate(T entity);

    void afterCreate(T entity);

}
