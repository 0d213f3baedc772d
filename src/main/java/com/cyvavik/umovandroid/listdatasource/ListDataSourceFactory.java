/*
 * Turns an operand description into a configured ListDataSource. The description is parsed into a
 * type code and arguments, and the code chooses the subclass. The arguments and the list field id
 * are then set on it; for EntityCustomFieldListDataSource, setting the arguments already loads its
 * custom field from the database.
 */
package com.cyvavik.umovandroid.listdatasource;

import android.content.Context;

import com.cyvavik.umovandroid.UMovApplication;
import com.cyvavik.umovandroid.lib.expressions.operand.OperandDescriptor;
import com.cyvavik.umovandroid.lib.expressions.operand.OperandParser;
import com.cyvavik.umovandroid.lib.type.CustomFieldEntityType;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.FeatureToggle;
import com.cyvavik.umovandroid.service.CustomFieldService;
import com.cyvavik.umovandroid.service.FeatureToggleService;

public class ListDataSourceFactory {

    private final Context context;
    private TaskExecutionManager taskExecutionManager;
    /**
     * Read once in the constructor, so a later change to the toggle does not reach this factory.
     */
    private FeatureToggle featureToggle;
    private CustomFieldService customFieldService;

    public ListDataSourceFactory(Context context, TaskExecutionManager taskExecutionManager){
        this.context = context;
        this.taskExecutionManager = taskExecutionManager;

        featureToggle = new FeatureToggleService(context).getFeatureToggle();
        customFieldService = new CustomFieldService(context);
    }

    private boolean isCustomFieldFromItem(long id) {
        // Asks the service whether the field with this id belongs to the given entity type; used
        // only to choose among the item sources.
        return customFieldService.isCustomFieldFromEntityType(id, CustomFieldEntityType.ITEM);
    }

    private boolean isCustomFieldFromTaskItem(long id) {
        return customFieldService.isCustomFieldFromEntityType(id, CustomFieldEntityType.TASK_ITEM);
    }

    /**
     * Creates a data source based on the given operand descriptor
     *
     * @param operandDescription
     * @return
     */

    public ListDataSource createDataSource(String operandDescription, long listFieldId){
        OperandParser operandParser = new OperandParser(UMovApplication.getInstance(), null);
        OperandDescriptor operandDescriptor = operandParser.parseOperandDescriptor(operandDescription);
        ListDataSource listDataSource = null;

        // Create a specialized data source based on the operand descriptor

        if (operandDescriptor.getType().equals(""))
        {
            // Both an empty type code and any code not handled below fall back to
            // ConstantListDataSource.
            listDataSource = new ConstantListDataSource();
        }
        else if(operandDescriptor.getType().equals("I"))
        {
            // With the JSON toggle on, every "I" field reads from the current item and the
            // argument is not parsed.
            if (featureToggle.isEnableReceiveCustomFieldItemAsJson()) {
                listDataSource = new ItemListDataSourceFromJson(context, taskExecutionManager);
            } else {
                // Otherwise the first argument must be a numeric field id; get(0) throws when
                // there are no arguments.
                String customFieldId = operandDescriptor.getArgs().get(0).toString();
                long customFieldIdLong = Long.parseLong(customFieldId);

                // The field's entity type chooses item, then task item, and any other field falls
                // back to location item.
                if (isCustomFieldFromItem(customFieldIdLong)) {
                    listDataSource = new ItemListDataSource(context, taskExecutionManager);
                } else if (isCustomFieldFromTaskItem(customFieldIdLong)) {
                    listDataSource = new TaskItemListDataSource(context, taskExecutionManager);
                } else {
                    listDataSource = new LocationItemListDataSource(context, taskExecutionManager);
                }
            }
        }
        else if(operandDescriptor.getType().equals("T"))
        {
            listDataSource = new TaskListDataSource(context, taskExecutionManager);
        }
        else if(operandDescriptor.getType().equals("L"))
        {
            listDataSource = new LocationListDataSource(context, taskExecutionManager);
        }
        else if(operandDescriptor.getType().equals("P"))
        {
            // The person source receives no task manager; it resolves the current agent on its
            // own.
            listDataSource = new PersonListDataSource(context);
        }
        else if(operandDescriptor.getType().equals("C"))
        {
            listDataSource = new CustomEntityListDataSource(context, taskExecutionManager);
        }
        else if(operandDescriptor.getType().equals("E"))
        {
            listDataSource = new EntityCustomFieldListDataSource(context, taskExecutionManager);
        }
        else if (operandDescriptor.getType().equals("O"))
        {
            listDataSource = new ConnectorListDataSource(context, taskExecutionManager);
        }
        else{
            listDataSource = new ConstantListDataSource();
        }

        // setArgs runs before setListFieldId, so a subclass reacting to its arguments cannot yet
        // see the list field id.
        listDataSource.setArgs(operandDescriptor.getArgs());
        listDataSource.setListFieldId(listFieldId);
        return listDataSource;
    }
}
