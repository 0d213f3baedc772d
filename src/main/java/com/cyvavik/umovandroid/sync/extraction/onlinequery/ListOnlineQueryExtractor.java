/*
 * Turns each record of an online query result into a ListItemOnlineQuery, tags it with the
 * syncEntityId given at construction, and appends it to the list returned by getItems. Both
 * extractRecord overloads end in the list-based one, which reads six fields by position.
 */
package com.cyvavik.umovandroid.sync.extraction.onlinequery;

import com.cyvavik.umovandroid.model.onlinequery.ListItemOnlineQuery;
import com.cyvavik.umovandroid.sync.extraction.EntityExtractor;
import com.cyvavik.umovandroid.sync.extraction.EntityExtractorException;
import com.cyvavik.umovandroid.sync.extraction.RecordData;

import java.util.ArrayList;
import java.util.List;

public class ListOnlineQueryExtractor extends EntityExtractor {

    private List<ListItemOnlineQuery> items = new ArrayList<>();
    private String syncEntityId;

    public ListOnlineQueryExtractor(String syncEntityId) {
        this.syncEntityId = syncEntityId;
    }


    @Override
    public void extractRecord(RecordData recordData) {
        extractRecord(recordData.getFields());
    }

    public List<ListItemOnlineQuery> getItems() {
        return items;
    }

    public void extractRecord(List<String> fields) {
        // i tracks the field being read so a failure reports its position: with only four fields,
        // get(4) throws and the exception carries 4.
        int i = 0;

        try {
            ListItemOnlineQuery listItem = new ListItemOnlineQuery();
            listItem.setSyncEntityId(syncEntityId);
            listItem.setDescription(fields.get(i));
            i++;
            listItem.setInternalId(fields.get(i));
            i++;
            listItem.setUrlForGetAndShareData(fields.get(i));
            i++;
            listItem.setTaskToken(fields.get(i));
            i++;
            listItem.setActivityTaskInternalId(fields.get(i));
            i++;
            listItem.setTaskInternalId(fields.get(i));

            // The item is added only after all six fields are read, so a failing record leaves the
            // list unchanged.
            items.add(listItem);

        } catch (Exception e) {
            throw new EntityExtractorException(e.toString(), i);
        }
    }


}
