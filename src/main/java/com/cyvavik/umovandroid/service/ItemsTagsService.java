/*
 * Stores an item's comma-separated tags as one ItemTag row each and loads the tags of a section's
 * items into TaskExecutionManager.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.dao.ItemsTagsDAO;
import com.cyvavik.umovandroid.lib.util.StringUtils;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.Item;
import com.cyvavik.umovandroid.model.ItemTag;
import com.cyvavik.umovandroid.model.Section;

import java.util.HashSet;

public class ItemsTagsService extends CrudService<ItemTag> {
    private ItemsTagsDAO itemsTagsDAO = (ItemsTagsDAO) getDAO();

    public ItemsTagsService(Context context) {
        super(new ItemsTagsDAO(context));
    }

    /**
     * Splits the item's tag string on commas and creates one ItemTag per piece; nothing here
     * checks for existing tags, which isNewTagForItem does separately.
     */
    public void addItemsTags(Item item) {
        StringUtils stringUtils = new StringUtils();
        String[] tagsSplittedList = stringUtils.split(item.getTags(), ",", true, true, true);
        for (String tag : tagsSplittedList) {
            ItemTag itemTag = new ItemTag();
            itemTag.setItemId(item.getId());
            itemTag.setTag(tag);
            create(itemTag);
        }
    }

    public DataResult<ItemTag> deleteByItemId(long id) {
        return itemsTagsDAO.deleteByItemId(id);
    }

    public boolean isNewTagForItem(long itemId, String tag) {
        long count = itemsTagsDAO.countByItemIdAndTag(itemId, tag);
        // True only when no row has this item id and tag.
        return (count == 0);
    }

    /**
     * When the table has no rows, the manager's current tags are left untouched; otherwise they
     * are replaced with the section's tags.
     */
    public void loadItemsTags(TaskExecutionManager taskExecutionManager, Section section) {
        long count = getRecordsCount();
        if (count > 0) {
            taskExecutionManager.setItemsTags(retrieveItemsTagsFromSectionItems(section).getQueryResult());
        }
    }

    public HashSet<Long> retrieveAllItemsIds() {
        return itemsTagsDAO.retrieveAllByFieldLongType("itemId", true);
    }

    public DataResult<ItemTag> retrieveItemsTagsFromSectionItems(Section section) {
        return itemsTagsDAO.retrieveItemsTagsFromSectionItems(section);
    }
}
