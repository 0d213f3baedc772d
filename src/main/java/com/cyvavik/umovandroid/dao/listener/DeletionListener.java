/*
 * Declares hooks before and after deleting a list of entities, and before and after deleting all.
 */
package com.cyvavik.umovandroid.dao.listener;

import java.util.List;

public interface DeletionListener<T> {

    void beforeDelete(List<T> entity);

    void afterDelete(List<T> entity);

    void beforeDeleteAll();

    void afterDeleteAll();

}
