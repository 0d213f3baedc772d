/*
 * Item list adapter that reorders its items to follow their field historicals when the section has
 * any. The constructor flattens the item-to-field historical map into one list, sorts it by last
 * modification timestamp, then has ItemService order the items by that sorted list. All of this
 * runs after the base constructor, so the base adapter's setup is done before the reordering.
 */
package com.cyvavik.umovandroid.adapter;

import com.cyvavik.umovandroid.model.ExecutionState;
import com.cyvavik.umovandroid.model.FieldHistorical;
import com.cyvavik.umovandroid.model.Item;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.service.ItemService;
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class CollectedItemListAdapterNew extends ItemListAdapterNew {

    public CollectedItemListAdapterNew(TTActionBarActivity context, List<Item> items, boolean clearHistoricalImageVisibility, ExecutionState executionState, boolean instapleAddItemMatters, Section section) {
        super(context, items, clearHistoricalImageVisibility, executionState, instapleAddItemMatters, section);

        // Without historicals the items keep the order they were given in.
        if (!this.hasFieldHistoricalToSection())
            return;

        //Sort items by their field historicals' last modification timestamp
        Collection<Map<Long, FieldHistorical>> fieldHistoricalCollection = this.getFieldsHistoricalsByItemAndField().values();

        List<FieldHistorical> fieldHistoricalList = new ArrayList<>();
        // Every historical of every item is included, whatever field it belongs to.
        for (Map<Long, FieldHistorical> map : fieldHistoricalCollection)
            for (FieldHistorical fieldHistorical : map.values())
                fieldHistoricalList.add(fieldHistorical);

        this.getFieldHistoricalService().sortByLastModificationTimestamp(fieldHistoricalList);
        new ItemService(context).sortByFieldHistoricalItemOrdination(items, fieldHistoricalList);
    }

}
