/*
 * Reorders list option data in place: identifiers, display values, object ids and grid row values
 * are kept as parallel lists. Each index is wrapped in a CodeAndDescription, the wrappers are
 * sorted or shuffled, and the results are written back into the same list objects. The getters
 * return those lists, so the caller's own lists see the new order. Reordering happens only when
 * the field's list data descriptor parses as type "C" or the field is set to shuffle. Otherwise
 * every list is left as given.
 */
package com.cyvavik.umovandroid.component;

import com.cyvavik.umovandroid.UMovApplication;
import com.cyvavik.umovandroid.lib.expressions.operand.OperandParser;
import com.cyvavik.umovandroid.model.Field;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DatasetColumnOrderOrShuffleOnListFieldManager {
    private List<String> orderColumnValues;
    private List<String> orderedIdentifiers;
    private List<String> orderedValues;
    private List<String> orderedObjectsIds;
    private List<List<String>> externalValuesList;
    private Field listField;

    public DatasetColumnOrderOrShuffleOnListFieldManager(
            Field field,
            List<String> identifiers,
            List<String> values,
            List<String> ids,
            List<String> orderColumnValues,
            List<List<String>> externalValuesList
    ) {
        listField = field;
        orderedIdentifiers = identifiers;
        orderedValues = values;
        orderedObjectsIds = ids;
        this.orderColumnValues = orderColumnValues;
        this.externalValuesList = externalValuesList;
    }

    /**
     * Shuffle takes precedence over sorting. Sorting uses CodeAndDescription's natural order,
     * which reads its key choice from the field.
     */
    private void shuffleOrSortList(List<CodeAndDescription> listCodesAndDescriptions) {
        if (listField.isShuffleListField()) {
            Collections.shuffle(listCodesAndDescriptions);
        } else {
            Collections.sort(listCodesAndDescriptions);
        }
    }

    public void doOrder() {
        OperandParser operandParser = new OperandParser(UMovApplication.getInstance(), null);
        if (operandParser.parseOperandDescriptor(listField.getListData()).getType().equals("C") || listField.isShuffleListField()) {
            // All lists are read by the same index, so each needs at least as many entries as the
            // identifiers list.
            List<CodeAndDescription> listCodesAndDescriptions = new ArrayList<>(orderedIdentifiers.size());
            for (int i = 0; i < orderedIdentifiers.size(); i++) {
                CodeAndDescription codeAndDescription = new CodeAndDescription(listField, orderedIdentifiers.get(i), orderedValues.get(i), orderedObjectsIds.get(i), orderColumnValues.get(i), externalValuesList.get(i));
                listCodesAndDescriptions.add(codeAndDescription);
            }

            // An exception thrown while sorting or shuffling is discarded, and the lists are still
            // rewritten below from listCodesAndDescriptions.
            try {
                shuffleOrSortList(listCodesAndDescriptions);
            } catch (Exception e) {
            }

            System.gc();

            // orderColumnValues is neither cleared nor rewritten, so it keeps its original order
            // after doOrder.
            orderedIdentifiers.clear();
            orderedValues.clear();
            orderedObjectsIds.clear();
            externalValuesList.clear();

            for (CodeAndDescription sortedCodeAndDescription : listCodesAndDescriptions) {
                orderedIdentifiers.add(sortedCodeAndDescription.getIdentifier());
                orderedValues.add(sortedCodeAndDescription.getValue());
                orderedObjectsIds.add(sortedCodeAndDescription.getObjectId());
                externalValuesList.add(sortedCodeAndDescription.getGridRowValues());
            }
        }
    }

    public List<List<String>> getExternalValuesList() {
        return externalValuesList;
    }

    public List<String> getOrderedIdentifiers() {
        return orderedIdentifiers;
    }

    public List<String> getOrderedObjectsIds() {
        return orderedObjectsIds;
    }

    public List<String> getOrderedValues() {
        return orderedValues;
    }
}
