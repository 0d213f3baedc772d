/*
 * Thin service over ItemMixDAO for item mix records: membership checks, id listing, and counts by
 * item group or master group.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umovandroid.dao.ItemMixDAO;
import com.cyvavik.umovandroid.model.ItemMix;

import java.util.HashSet;

public class ItemMixService extends CrudService<ItemMix> {
    private ItemMixDAO itemMixDAO = (ItemMixDAO) getDAO();

    public ItemMixService(Context context) {
        super(new ItemMixDAO(context));
    }

    /**
     * Returns the DAO's Cursor as is; nothing here closes it, so the caller is left holding it.
     */
    public Cursor countFromItemGroup(long itemGroupId) {
        return itemMixDAO.countFromItemGroup(itemGroupId);
    }

    public Cursor countFromMasterGroup(long masterGroupId) {
        return itemMixDAO.countFromMasterGroup(masterGroupId);
    }

    public boolean itemContainsInItemMix(long itemId, long mixItemId) {
        return itemMixDAO.itemContainsInItemMix(itemId, mixItemId);
    }

    public HashSet<Long> retrieveAllIds() {
        return itemMixDAO.retrieveAllIds("id");
    }
}
