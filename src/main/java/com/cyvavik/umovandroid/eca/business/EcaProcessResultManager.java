/*
 * Turns connector results from an ECA run into effects in the app, then resumes the caller's flow.
 * processResult walks the actions in order. For each one it checks the Result for an exception
 * message and shows it in a dialog unless the platform event id is 101. Otherwise it writes the
 * returned values into section fields of the current section and item. finalizeExecution then
 * invokes the flow behavior and clears the activity's ECA execution. The class keeps no state, and
 * the services it needs are fetched per call.
 */
package com.cyvavik.umovandroid.eca.business;

import android.content.Context;
import android.text.TextUtils;

import br.com.alrorel.umov.eca.connector.Connector;
import br.com.alrorel.umov.eca.connector.context.output.Data;
import br.com.alrorel.umov.eca.connector.context.output.Destination;
import br.com.alrorel.umov.eca.connector.context.output.Destinations;
import br.com.alrorel.umov.eca.connector.context.output.Result;
import br.com.alrorel.umov.eca.connector.context.output.Values;

import com.cyvavik.umovandroid.component.ComponentsFactory;
import com.cyvavik.umovandroid.component.TTComponent;
import com.cyvavik.umovandroid.eca.event.EcaPlatformEvent;
import com.cyvavik.umovandroid.lib.expressions.operand.field.FieldManipulationException;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.model.Item;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.model.eca.ActionImpl;
import com.cyvavik.umovandroid.service.FieldHistoricalService;
import com.cyvavik.umovandroid.service.FieldService;
import com.cyvavik.umovandroid.service.FieldValidatorService;
import com.cyvavik.umovandroid.service.ItemService;
import com.cyvavik.umovandroid.service.MaterialDesignShowMessageService;
import com.cyvavik.umovandroid.service.SectionService;
import com.cyvavik.umovandroid.service.ServiceProvider;
import com.cyvavik.umovandroid.view.lib.TTActivityBase;

import java.util.Hashtable;
import java.util.List;

public class EcaProcessResultManager {

    /*===========================
     * Protected Methods
     *===========================*/
    private Runnable createRunnableForDialog(final EcaPlatformEvent ecaPlatformEvent,
                                             final TTActivityBase activityBase,
                                             final Result result) {
        // Handed to the message dialog so the flow can be finalized from there; the result is
        // passed on but never prepended on this path.
        return new Runnable() {
            @Override
            public void run() {
                finalizeExecution(ecaPlatformEvent, activityBase, result, false);
            }
        };
    }

    protected void createOrUpdateFieldHistorical(FieldHistoricalService fieldHistoricalService,
                                                 TTComponent ttComponent, Item item, Section section) {

        fieldHistoricalService.saveFieldHistoricalToCurrentActivity(ttComponent, item,
                                            section, TaskExecutionManager.getInstance());

    }

    protected void finalizeExecution(EcaPlatformEvent ecaPlatformEvent,
                                      TTActivityBase activityBase,
                                      Result result,
                                      boolean prependResultToFlow) {
        // A null flow behavior is tolerated; the activity's ECA execution is cleared either way.
        if (ecaPlatformEvent.getEcaFlowBehavior() != null) {
            ecaPlatformEvent.getEcaFlowBehavior().doActionFlow(result, prependResultToFlow);
        }
        activityBase.clearEcaExecution();
    }

    protected TTComponent getComponent(TaskExecutionManager taskExecutionManager,
                                       ComponentsFactory componentsFactory,
                                       Field field, Context context) throws Exception {
        // A component already on screen for this field, matched by section field id, is reused so
        // the answer reaches it; otherwise the factory builds a new one.
        List<TTComponent> components = taskExecutionManager.getCurrentComponents();
        if (components != null) {
            for (TTComponent component : components) {
                if (component.getSectionField().getId() == field.getId()) {
                    return component;
                }
            }
        }

        return componentsFactory.makeComponent(field, context, taskExecutionManager);
    }

    protected DataResult<Field> getFieldsByAlternativeIdAndSection (FieldService fieldService,
                                                                    Section section,
                                                                    Destination destination) {
        // The destination identifier is matched against the fields' alternative id within the
        // given section.
        return fieldService.retrieveByAlternativeIdAndSection(destination.getIdentifier(),
                section.getId());
    }

    protected Item getItem(ItemService itemService,
                           TaskExecutionManager taskExecutionManager,
                           Section section,
                           Destination destination) {
        // Only a destination without an item identifier resolves, to the current item; a
        // destination that names an item gets null, and processSectionFieldValue then skips it.
        return destination.getItemIdentifier() == null ? taskExecutionManager.getCurrentItem() : null;
    }

    protected Section getSection(SectionService sectionService,
                                 TaskExecutionManager taskExecutionManager,
                                 Destination destination) {
        // Same rule as getItem: only a destination without a section identifier resolves, to the
        // current section.
        return destination.getSectionIdentifier() == null ? taskExecutionManager.getCurrentSection() : null;
    }

    public void goAheadWithoutExecuteEvent(final EcaPlatformEvent ecaPlatformEvent, final TTActivityBase activityBase) {

        if (activityBase == null) {
            throw new IllegalArgumentException("activityBase cannot be null");
        }

        // No result and no prepend: the flow continues as though no connector returned anything.
        finalizeExecution(ecaPlatformEvent, activityBase, null, false);
    }

    protected boolean hasErrorMessage(Result result) {
        // A null or empty exception message counts as success.
        return !TextUtils.isEmpty(result.getExceptionMessage());
    }

    protected DataResult<Object> isComponentValid(FieldValidatorService fieldValidatorService,
                                                  TTComponent ttComponent){
        return fieldValidatorService.validate(ttComponent, true);
    }

    protected boolean processActionResult(EcaPlatformEvent ecaPlatformEvent,
                                          Result result,
                                          TTActivityBase activityBase) {
        // A missing result, such as an action absent from the table, counts as success.
        if (result == null) {
            return true;
        }

        if (hasErrorMessage(result)) {

            // Platform event 101 shows no dialog, and processResult finalizes 101 regardless of
            // failures; for other ids the dialog's runnable does the finalizing.
            if (ecaPlatformEvent.getId() != 101)
                showErrorMessage(ecaPlatformEvent, activityBase, result);

            return false;
        }

        // An empty hook, called before the additional response writes field values.
        processResponse(result);
        processAdditionalResponse(result, activityBase.getActivity());

        return true;
    }

    protected void processAdditionalResponse(Result result, Context context) {
        // Each Data entry pairs its own destinations with its own values.
        for (int i = 0; i < result.getDataSet().size(); i++) {
            Data data = result.getDataSet().get(i);
            processDataAdditionalResponse(context, data.getDestinations(), data.getValues());
        }
    }

    protected void processDataAdditionalResponse(Context context, Destinations destinations,
                                                          Values values) {
        // The services are looked up again for each Data entry.
        ServiceProvider serviceProvider = new ServiceProvider(context);
        SectionService sectionService =
                serviceProvider.getService(SectionService.class);
        ItemService itemService = serviceProvider.getService(ItemService.class);
        FieldService fieldService = serviceProvider.getService(FieldService.class);
        FieldHistoricalService fieldHistoricalService =
                serviceProvider.getService(FieldHistoricalService.class);
        FieldValidatorService fieldValidatorService = new FieldValidatorService(context);
        TaskExecutionManager taskExecutionManager = TaskExecutionManager.getInstance();
        ComponentsFactory componentsFactory = ComponentsFactory.getInstance();

        for (int i = 0; i < destinations.size(); i++) {
            Destination destination = destinations.get(i);

            // Only SectionField destinations are applied; other entity kinds are ignored.
            if (destination.getEntity().equals("SectionField")) {
                processSectionFieldValue(context,
                        sectionService,
                        itemService,
                        fieldService,
                        fieldHistoricalService,
                        taskExecutionManager,
                        componentsFactory,
                        fieldValidatorService,
                        destination, values);
            }
        }
    }

    public void processResult(List<ActionImpl> actionList,
                              Hashtable<ActionImpl, Result> results,
                              EcaPlatformEvent ecaPlatformEvent,
                              TTActivityBase activityBase) {

        if (activityBase == null) {
            throw new IllegalArgumentException("activityBase cannot be null");
        }

        // After the loop this holds the last action's result, which is what the flow behavior
        // receives.
        Result result = null;
        boolean actionsSuccessfully = true;
        // Stays true only while each action's connector is absent or has return type 'Z'; e.g.
        // types 'Z' then 'X' end with false.
        boolean prependResultToFlow = true;

        if (actionList != null && results != null) {
            for (ActionImpl action : actionList) {

                result = results.get(action);
                // The non-short-circuit &= still processes every action, so later actions write
                // their values even after an earlier one failed.
                actionsSuccessfully &= processActionResult(ecaPlatformEvent, result, activityBase);
                Connector connector = action.getConnector();
                if (connector != null && connector.getReturnType() != 'Z') {
                    prependResultToFlow = false;
                }
            }
        }

        // Event 101 always finalizes, even after failures; for other ids a failure leaves
        // finalization to the error dialog's runnable, which avoids finalizing twice.
        if (ecaPlatformEvent.getId() == 101) {
            finalizeExecution(ecaPlatformEvent, activityBase, result, prependResultToFlow);
        } else if (actionsSuccessfully) {
            finalizeExecution(ecaPlatformEvent, activityBase, result, prependResultToFlow);
        }
    }

    protected void processResponse(Result result) {
    }

    protected void processSectionFieldValue(Context context,
                                            SectionService sectionService,
                                            ItemService itemService,
                                            FieldService fieldService,
                                            FieldHistoricalService fieldHistoricalService,
                                            TaskExecutionManager taskExecutionManager,
                                            ComponentsFactory componentsFactory,
                                            FieldValidatorService fieldValidatorService,
                                            Destination destination,
                                            Values values){

        Section section = getSection(sectionService,taskExecutionManager,destination);

        // Each failed lookup ends quietly: with no section, no matching field or no item, nothing
        // is written.
        if (section == null) {
            return;
        }

        DataResult<Field> fields = getFieldsByAlternativeIdAndSection(fieldService, section, destination);
        if (!fields.isOkAndNotEmpty()) {
            return;
        }

        Item item = getItem(itemService, taskExecutionManager, section, destination);
        if (item == null) {
            return;
        }

        // Set, validate and persist each field's answer
        for(Field field : fields.getQueryResult()){
            // Exceptions are caught per field, so one bad field does not stop the others.
            try {
                TTComponent ttComponent = getComponent(taskExecutionManager, componentsFactory, field, context);

                setComponentAnswer(context, ttComponent, values);

                DataResult<Object> errors = isComponentValid(fieldValidatorService, ttComponent);
                if(!errors.isOk()){
                    // Throwing here skips saving the field history for an invalid answer; the
                    // answer already set on the component stays.
                    throw new Exception(errors.getMessage());
                }
                
                createOrUpdateFieldHistorical(fieldHistoricalService, ttComponent, item, section);

            } catch (Exception e) {
            }
        }
    }

    protected void setComponentAnswer(Context context, TTComponent component, Values values) throws FieldManipulationException {
        // Fields of type "L" keep their answer; the others take the first value only, so an empty
        // Values throws and the caller's catch skips that field.
        if(!"L".equals(component.getSectionField().getFieldType())){
            component.setAnswer(values.get(0).getValue());
        }
    }

    protected void showErrorMessage(final EcaPlatformEvent ecaPlatformEvent,
                                    final TTActivityBase activityBase,
                                    final Result result) {
        Runnable runnable = createRunnableForDialog(ecaPlatformEvent, activityBase, result);

        // Empty title, the connector's exception message as the body, and the runnable that
        // resumes the flow.
        MaterialDesignShowMessageService.getInstance(activityBase.getActivity()).showSimpleMessage("", result.getExceptionMessage(), runnable, false, null);
    }
}
