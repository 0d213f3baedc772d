/*
 * Decides whether the current activity task may be finalized and, if so, which action runs next.
 * run() first looks for an activity-finisher section among the current sections and, when one
 * exists, schedules that section instead, unless the skip flag is set. Otherwise a short-circuit
 * chain checks the helper apps, any pending incomplete item and a series of section validations.
 * Each check shows its own message and stops the chain on failure. Every check reads shared state
 * from the TaskExecutionManager singleton, and goAhead picks the photo flow or the
 * pre-confirmation action.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.action.constraint.AllowAutomaticTimeZoneAndDateAndTimeAndroidSettingsConstraint;
import com.cyvavik.umovandroid.action.constraint.DowntimeConstraint;
import com.cyvavik.umovandroid.action.constraint.MustSyncOnFirstDayOperationConstraint;
import com.cyvavik.umovandroid.action.constraint.TaskAndActivityAvailabilityConstraint;
import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.dao.FieldHistoricalDAO;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.BaseEntity;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.ExecutionState;
import com.cyvavik.umovandroid.model.FeatureToggle;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.model.FieldHistorical;
import com.cyvavik.umovandroid.model.Item;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.service.ExecutionStateService;
import com.cyvavik.umovandroid.service.FeatureToggleService;
import com.cyvavik.umovandroid.service.FieldHistoricalService;
import com.cyvavik.umovandroid.service.ItemService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.SectionService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.service.ValidationExpressionService;
import com.cyvavik.umovandroid.service.ValueExpressionService;
import com.cyvavik.umovandroid.util.UMovUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * First step of finalizing an activity task. It holds the bypass flags and the finisher-section
 * flag, which are forwarded to or read by later steps, and so must be set before run() is invoked.
 */
public class ActionFinalizeActivityTask1PrePhotos extends ActionBehavior {

    /**
     * When true, this is copied onto the pre-confirmation action created in goAhead.
     */
    private boolean byPassActivityValidationCollected = false;
    /**
     * When true, goAhead skips the photo flow even for a photo-taking activity task, and the value
     * is also forwarded to the pre-confirmation action.
     */
    private boolean byPassActivityValidationUncollected = false;
    /**
     * Passed unchanged to the pre-confirmation action built in goAhead.
     */
    private final boolean backToActivityFields;
    private final FieldHistoricalService fieldHistoricalService;
    private final SectionService sectionService;
    private final ValueExpressionService valueExpressionService;
    private final ValidationExpressionService validationExpressionService;
    /**
     * Read once in the constructor, so a toggle change made later is not seen by this instance.
     */
    private final FeatureToggle featureToggle;
    /**
     * When true, run() skips the search for an activity-finisher section and goes straight to the
     * validation chain.
     */
    private boolean dontExecuteActivityFinisherSectionOnFinalizeActivityTask;

    public ActionFinalizeActivityTask1PrePhotos(Activity activity){
        this(activity, false);
    }

    /**
     * The four constraints are registered on the base behavior before any service is built, and
     * all services are bound to the same Activity passed in here.
     */
    public ActionFinalizeActivityTask1PrePhotos(Activity activity, boolean backToActivityFields) {
        super(activity, true);
        //Validando tarefa
        this.addConstraint(new TaskAndActivityAvailabilityConstraint());
        this.addConstraint(new DowntimeConstraint(getActivity()));
        this.addConstraint(new AllowAutomaticTimeZoneAndDateAndTimeAndroidSettingsConstraint());
        this.addConstraint(new MustSyncOnFirstDayOperationConstraint());
        this.backToActivityFields = backToActivityFields;
        this.fieldHistoricalService = new FieldHistoricalService(getActivity());
        this.sectionService = new SectionService(getActivity());
        this.valueExpressionService = new ValueExpressionService(getActivity());
        this.validationExpressionService = new ValidationExpressionService(getActivity());
        this.featureToggle = new FeatureToggleService(getActivity()).getFeatureToggle();
    }

    /**
     * Returns false only for a section whose item completion mode is the all-items type and that
     * the section service reports as having field historicals while still incomplete. Every other
     * section returns true, so callers read true as "passes", not as "needs all items".
     */
    private boolean allItemsWereExecutedWhenSectionNeedsExecuteAllItems(ItemService itemService, Task task, Section section, ActivityHistorical activityHistorical) {
        if(section.isItemCompletionModeAllType()){
            // Antes de permitir finalizar a atividade, verificar se todos os detalhes foram executados!
            // Como o escopo desse método é antes de tudo finalizar a atividade, então assumiremos que a TaskExecutionManager, está gerenciando a Task corrente
            return !sectionService.sectionHasFieldHistoricalsAndIsIncompleted(section, TaskExecutionManager.getInstance());
        }

        // Se não for por item completion mode, automaticamente todas os detalhes foram executados!
        return true;
    }

    /**
     * Builds a list of the ids of non-nullable fields belonging to the given section. For example,
     * ids 5 and 9 give "5, 9, ", and the trailing ", " is replaced by a single space, giving "5, 9
     * ".
     */
    private String getIdsFromMandatoryFields(long idSection){
        List<Field> currentActivityFields = TaskExecutionManager.getInstance().getCurrentActivityFields();
        StringBuilder stringBuilder = new StringBuilder();
        for (Field field: currentActivityFields){
            if (!field.isAcceptNull()){
                if (field.getSectionId() == idSection){
                    stringBuilder.append(""+ field.getId() + ", ");
                }
            }
        }

        try {
            // Retirar a última virgula dos ids
            int indexMoreOne = stringBuilder.length();
            // On an empty builder, replace(-2, 0, ...) throws StringIndexOutOfBoundsException,
            // which the catch turns into an empty string.
            return stringBuilder.replace(indexMoreOne - 2, indexMoreOne, " ").toString();
        }catch (Exception e){
            return "";
        }
    }

    /**
     * Like the plain version, but it keeps only fields that are visible and have no validation
     * expression. A null or empty field list leaves the builder empty, so the catch below returns
     * "".
     */
    private String getIdsFromMandatoryFieldsWhenVisible(long idSection){
        List<Field> currentActivityFields = TaskExecutionManager.getInstance().getCurrentActivityFields();
        StringBuilder stringBuilder = new StringBuilder();
        if (currentActivityFields != null && !currentActivityFields.isEmpty()) {
            for (Field field: currentActivityFields){
                if (!field.isAcceptNull()) {
                    // A field with a validation expression is left out of this list even when it
                    // is mandatory and visible.
                    if (field.getSectionId() == idSection && field.isVisible() && !this.validationExpressionService.thereAreValidationExpressionForField(field.getId())) {
                        stringBuilder.append(field.getId());
                        stringBuilder.append(", ");
                    }
                }
            }
        }

        try {
            // Retirar a última virgula dos ids
            int indexMoreOne = stringBuilder.length();
            return stringBuilder.replace(indexMoreOne - 2, indexMoreOne, " ").toString();
        }catch (Exception e){
            return "";
        }
    }

    /**
     * Falls back to an empty message if the Activity or its resources are null.
     */
    private String getMessageWhenExistsMandatoryFieldsWithoutHistorical(){
        try {
            return this.getActivity().getResources().getString(R.string.existsMandatoryFieldsNotFilled);
        } catch (NullPointerException e) {
            return "";
        }
    }

    private List<Section> getSectionsByActivityTask() {
        ActivityTask activityTaskSelected = TaskExecutionManager.getInstance().getCurrentActivityTask();
        // Sections come from the current activity task, resolved through the section service with
        // the shared TaskExecutionManager.
        return this.sectionService.retrieveSectionsFromActivity(activityTaskSelected,
                TaskExecutionManager.getInstance()).getQueryResult();
    }

    /**
     * The && chain runs the checks in order and stops at the first false. Only that failing check
     * shows its message or schedules its action, and goAhead runs only when every check passes.
     */
    private void goAheadFinalizeActivityTask() {
        if( verifyIfSendSmsAppHasInstalled() && verifyIfLabelPrinterAppIsInstalled() && verifyPendingIncompletedItem() && validateSections()) {
            // Executar o Finalizar Tarefa com PhotoFlow!
            goAhead();
        }
    }

    /**
     * Each entry is a key that is first reduced to a plain item id and then parsed with
     * Long.valueOf. The loop returns true at the first item that still has a mandatory field
     * without a historical, and an empty list returns false.
     */
    private boolean isExistsMandatoryFieldsWithoutHistorical(Section section, long activityHistoricalId, List<String> itemsIdsList, String mandatoryFieldIds) {
        for(String itemId : itemsIdsList) {
            itemId = String.valueOf(FieldHistoricalService.getItemIdForKeyItemIdAndGroupingDuplicateItemId(itemId));

            // verifica por item
            if(fieldHistoricalService.existsMandatoryFieldsWithoutHistoricalWhenHasItems(section.getId(), activityHistoricalId, Long.valueOf(itemId), mandatoryFieldIds)){
                return true;
            }
        }

        return false;
    }

    /**
     * Only the first finisher section in list order is returned. The result is null when the
     * current sections are null or none of them is a finisher.
     */
    private Section searchByActivityFinisherSection() {
        List<Section> sections = TaskExecutionManager.getInstance().getCurrentSections();

        if(sections != null){
            for (Section section : sections) {
                // Retorna a primeira seção que é ActivityFinisher
                if (section.isActivityFinisher()) {
                   return section;
                }
            }
        }

        return null;
    }

    /**
     * Validation applies only when there are mandatory ids to check, the section neither allows
     * duplicate items nor is a consultation section, and value expressions exist for either the
     * activity task or the section.
     */
    private boolean shouldValidateMandatoryFields(long activityTaskId, Section section, String mandatoryFieldsIds) {
        return !TextUtils.isEmpty(mandatoryFieldsIds)
            && !section.isAllowDuplicateItems()
            && !section.isConsultationSection()
            && (valueExpressionService.thereIsValueExpressionsForActivityTask(activityTaskId)
                || valueExpressionService.thereIsValueExpressionsForSection(section));
    }

    /**
     * When the toggle is off, every section passes. Otherwise each qualifying section is checked
     * either per item, or once at section level when it uses the default item. The first failing
     * section ends the loop, and its message has already been shown by the helper.
     */
    private boolean validateMandatoryFields() {
        if (!featureToggle.isEnableValidateMandatoryFieldsOnFinalizeActivityTask()) {
            return true;
        }

        List<Section> sections = getSectionsByActivityTask();
        ActivityHistorical activityHistorical = TaskExecutionManager.getInstance().getCurrentActivityHistorical();

        long activityHistoricalId = activityHistorical.getId();
        long activityTaskId = TaskExecutionManager.getInstance().getCurrentActivityTask().getId();
        ItemService itemService = new ItemService(getActivity());

        for (Section section : sections) {
            String mandatoryFieldIds = getIdsFromMandatoryFieldsWhenVisible(section.getId());

            if (this.shouldValidateMandatoryFields(activityTaskId, section, mandatoryFieldIds)) {
                // Sections that do not use the default item are checked per item. Only items that
                // already have field historicals are considered.
                if(!sectionService.sectionUsesDefaultItem(section)){
                    List<String> itemsIdsList = itemService.getItemsIdsByItemsWithFieldHistoricals(section, TaskExecutionManager.getInstance());

                    if (validateIfExistsMandatoryFieldsWithoutHistoricalWhenHasItems(activityHistoricalId, section,
                            itemsIdsList, mandatoryFieldIds)) {
                        return false;
                    }
                }else{
                    if (this.validateExistsMandatoryFieldsWithoutHistorical(activityHistoricalId, section, mandatoryFieldIds)){
                        return false;
                    }
                }
            }
        }

        return true;
    }

    /**
     * Analisa e valida a RN que determina que o app deve verificar a seção anterior
     * Portanto basicamente se tende a uma verificação de que a seção previa foi realizada
     * @return true ou false dependendo da validação da regra de negócio
     */
    private boolean validatePreviousSections() {
        // Only sections that are already completed and have a non-zero previousSectionId are
        // checked. The predecessor is looked up in the same section list, so a predecessor that is
        // missing from the list never blocks.
        List<Section> sections = getSectionsByActivityTask();

        for (Section sectionElem : sections) {
            boolean sectionCompleted = TaskExecutionManager.getInstance().getCurrentActivityHistorical().containsCompletedSectionId(sectionElem.getId());

            // Caso tenha previousSectionId
            if (sectionElem.getPreviousSectionId() != 0 && sectionCompleted) {
                for (Section findSectionElem : sections) {
                    // Verificar se esta section corresponde ao previousSectionId
                    if (findSectionElem.getId() == sectionElem.getPreviousSectionId()) {
                        // Note que a seção atual está concluida, porem a seção previa não, então não deixar ir adiante...
                        if (!TaskExecutionManager.getInstance().getCurrentActivityHistorical().containsCompletedSectionId(findSectionElem.getId())) {
                            // For example, if section B names A as its predecessor and B is
                            // completed but A is not, the message shows part 1, B's description,
                            // part 2, then A's description, each on its own line.
                            showMessage(LanguageService.getValue(this.getActivity(), "messages.predecessorSection1") + "\n" +
                                    sectionElem.getDescription() + "\n" +
                                    LanguageService.getValue(this.getActivity(), "messages.predecessorSection2") + "\n" +
                                    findSectionElem.getDescription());
                            return false;
                        }
                    }
                }
            }
        }

        // Se chegou até aqui então está tudo certo!
        return true;
    }

    /**
     * Order matters because each validator shows its own message and && stops at the first
     * failure, so the user sees one message at a time. validateMandatorySections may raise a
     * confirm dialog. Answering yes calls goAhead directly, so validateMandatoryFields does not
     * run on that path.
     */
    private boolean validateSections() {
        return validateSectionsWithAllItemsFilled()
                &&  validateSomeSectionIsCompleted()
                &&  validatePreviousSections()
                &&  validateMandatorySections()
                &&  validateMandatoryFields();
    }

    /**
     * Analisa e valida a obrigatoriedade de todos os itens de uma seção que possuem HistoricalType igual a ItemCompletionModeType.AllType
     * e, para seções com itemCompletionMode igual a 0, a obrigatoriedade dos itens da seção.
     * @return se todos os itens obrigatórios da seção foram preenchidos ou não.
     */
    private boolean validateSectionsWithAllItemsFilled() {
        // The loop stops at the first section that fails either check below. Both checks rely on
        // TaskExecutionManager holding the task being finalized.
        List<Section> sections = getSectionsByActivityTask();
        Task task = TaskExecutionManager.getInstance().getCurrentTask();
        ItemService itemService = new ItemService(getActivity());

        for (Section section : sections) {
            // Antes de permitir finalizar a atividade, verificar se todos os detalhes foram executados!
            // Como o escopo desse método é antes de tudo finalizar a atividade, então assumiremos que a TaskExecutionManager, está gerenciando a Task corrente
            boolean sectionNeedsExecuteAllItems = allItemsWereExecutedWhenSectionNeedsExecuteAllItems(itemService, task, section, TaskExecutionManager.getInstance().getCurrentActivityHistorical());
            // The local flag is true when the section passes the all-items rule.
            if(!sectionNeedsExecuteAllItems){
                showMessage(LanguageService.getValue(this.getActivity(), "messages.sectionMustHaveAllItensCompleted", section));
                return false;
            }

            // Validação com relação ao mandatory dos itens de uma seção
            if(section.getItemCompletionMode() == 0){
                // A section with item completion mode 0 passes outright when the lookup succeeds
                // and returns no field historicals. If the lookup fails, the section falls through
                // to the full mandatory-item check.
                DataResult<FieldHistorical> dataResult = new FieldHistoricalDAO(this.getActivity()).retrieveBySection(section.getId());
                boolean fieldHistoricalsBySectionIsEmptyOrNotSyncByAllSyncTypes = dataResult.isOk() && dataResult.getQueryResult().isEmpty();

                // Se não possuir históricos a seção passa; senão valida os itens obrigatórios
                boolean mandatoryFieldsFilled = fieldHistoricalsBySectionIsEmptyOrNotSyncByAllSyncTypes || sectionService.hasAllMandatoryItemsWithFieldsFilled(section, task, TaskExecutionManager.getInstance());

                if(!mandatoryFieldsFilled){
                    showMessage(LanguageService.getValue(this.getActivity(), "messages.sectionMustHaveAllMandatoryItensCompleted", section));
                    return false;
                }
            }
        }

        // Se chegou até aqui então está tudo certo!
        return true;
    }

    /**
     * The loop breaks at the first section found in the completed-section ids of the current
     * activity historical. An empty section list leaves the flag false, so finalizing is refused
     * with a message.
     */
    private boolean validateSomeSectionIsCompleted() {
        List<Section> sections = getSectionsByActivityTask();
        boolean isSectionCompleted = false;

        for (BaseEntity baseEntity : sections) {
            Section section = (Section) baseEntity;

            isSectionCompleted = TaskExecutionManager.getInstance().getCurrentActivityHistorical().containsCompletedSectionId(section.getId());

            if (isSectionCompleted) {
                break;
            }
        }

        if (!isSectionCompleted) {
            showMessage(LanguageService.getValue(this.getActivity(), "messages.noSectionCompleted"));
            return false;
        }

        // Se chegou até aqui então está tudo certo!
        return true;
    }

    /**
     * The check applies only when the activity task has the DPL print structural function. If no
     * app answers the printer intent, no message is shown here; instead the download action is
     * scheduled as the next action and the chain stops.
     */
    private boolean verifyIfLabelPrinterAppIsInstalled() {
        ActivityTask activityTask = TaskExecutionManager.getInstance().getCurrentActivityTask();
        final Intent labelPrinterAppIntent = new Intent(ActionDownloadUMovLabelPrinter.Companion.getUMOV_LABEL_PRINTER());

        if (activityTask.isPrintDPLStructuralFunction()) {
            if (!UMovUtils.isLibraryExists(labelPrinterAppIntent, getActivity())) {
                getResult().setNextAction(new ActionDownloadUMovLabelPrinter(getActivity()));
                return false;
            }
        }
        return true;
    }

    /**
     * The check applies only when the activity task has the SMS structural function. A missing SMS
     * app ends the chain with a message and schedules no other action.
     */
    private boolean verifyIfSendSmsAppHasInstalled() {
        ActivityTask activityTask = TaskExecutionManager.getInstance().getCurrentActivityTask();
        final Intent sendSMSAppIntent = new Intent("me.zenromex.sms.SMS");

        if (activityTask.isSendSmsStructuralFunction()) {
            if (!UMovUtils.isLibraryExists(sendSMSAppIntent, getActivity())) {
                showMessage(this.getActivity().getResources()
                        .getString(R.string.messageSendSMSStructuralFunctionWithoutSendSMSServiceApk));
                return false;
            }
        }
        return true;
    }

    /**
     * Verifica se a atividade possui uma seção em execução referente a uma atividade incompleta.
     * Caso possua, o método trás uma mensagem para o usuário finalizar a seção para poder continuar
     * com o fluxo da finalização da atividade.
     *
     * @return false - A atividade possui uma seção incompleta na execução.
     *         true  - A atividade não possui uma seção incompleta na execução.
     */
    private boolean verifyPendingIncompletedItem(){
        // A pending incomplete item is signalled by an id greater than zero in the stored
        // execution state.
        ExecutionStateService executionStateService = new ExecutionStateService(getActivity());
        ExecutionState executionState = executionStateService.getExecutionState();

        if (executionState.getIncompleteItemId() > 0) {
            Item item = null;
            SystemParametersService systemParametersService = new SystemParametersService(getActivity());
            // When the pending id equals the system's default item id, item stays null and the
            // message names only the section. Any other id is loaded as a real item.
            if(executionState.getIncompleteItemId() != systemParametersService.getSystemParameters().getDefaultItemId()) {
                BaseEntity itemParameter = new Item();
                itemParameter.setId(executionState.getIncompleteItemId());
                ItemService itemService = new ItemService(getActivity());
                // The retrieve call must return at least one row, because get(0) on an empty
                // result throws IndexOutOfBoundsException. The same holds for the section lookup
                // below.
                item = itemService.retrieve(itemParameter).getQueryResult().get(0);
            }

            BaseEntity sectionParameter = new Section();
            sectionParameter.setId(executionState.getIncompleteItemSectionId());
            Section section = sectionService.retrieve(sectionParameter).getQueryResult().get(0);

            if (item == null){
                showMessage(this.getActivity().getResources().getString(R.string.incompletedSectionValidationPart1) +
                        " \"" + section.getDescription() + "\" " +
                        this.getActivity().getResources().getString(R.string.incompletedSectionValidationPart2));
            }else {
                showMessage(this.getActivity().getResources().getString(R.string.incompletedSectionAndItemValidationPart1) +
                        " \"" + item.getDescription() + "\" " +
                        this.getActivity().getResources().getString(R.string.incompletedSectionAndItemValidationPart2) +
                        " \"" + section.getDescription() + "\" " +
                        this.getActivity().getResources().getString(R.string.incompletedSectionAndItemValidationPart3));
            }
            return false;
        }
        return true;
    }

    /**
     * Suffix for the single-section mandatory message. It is protected so a subclass can supply
     * different wording.
     */
    protected String getMandatorySectionPart2() {
        return this.getActivity().getResources().getString(R.string.mandatorySectionPart2Finalize);
    }

    /**
     * Suffix for the multi-section mandatory message, also overridable by a subclass.
     */
    protected String getMandatorySectionsPart2() {
        return this.getActivity().getResources().getString(R.string.mandatorySectionsPart2Finalize);
    }

    /**
     * Runs only after the validations pass, or after the user confirms the mandatory-with-alert
     * warning. With no field historical for the current activity historical, nothing proceeds: an
     * error naming the activity task is shown, and its callback opens the task list.
     */
    protected void goAhead() {
        ActionBehavior actionBehavior;
        ActivityHistorical currentActivityHistorical = TaskExecutionManager.getInstance().getCurrentActivityHistorical();
        boolean hasSomeFieldHistorical = fieldHistoricalService.verifyIfHasSomeFieldHistoricalForCurrentActivityHistorical(currentActivityHistorical, false, TaskExecutionManager.getInstance());

        // Se existir algum históricos executa fluxo normal...
        if (hasSomeFieldHistorical) {
            // The photo flow is chosen only when the activity task takes photos and the
            // uncollected bypass is off. Otherwise the pre-confirmation action receives both
            // bypass flags and backToActivityFields.
            if (TaskExecutionManager.getInstance().getCurrentActivityTask().isTakePhotos() && !byPassActivityValidationUncollected) {
                //Executar o PhotoFlow!
                actionBehavior = new ActionPhotoFlow(getActivity());
            } else {
                ActionFinalizeActivityTask2PreConfirmation tmp = new ActionFinalizeActivityTask2PreConfirmation(getActivity(), backToActivityFields);
                tmp.setByPassActivityValidation(byPassActivityValidationCollected);
                tmp.setByPassActivityValidationUncollected(byPassActivityValidationUncollected);
                actionBehavior = tmp;
            }
            executeProxyAction(actionBehavior);
        } else {
            // Apresentando mensagem de erro
            String messageHasNoHistorical = getActivity().getResources().getString(R.string.activityhistorical_transaction_error_message, currentActivityHistorical.getActivityTaskDescription());
            // The Runnable runs from the message callback, so the task list opens only after the
            // user dismisses the error.
            showMessage(messageHasNoHistorical, new Runnable() {
                @Override
                public void run() {
                    ActionFinalizeActivityTask1PrePhotos.this.executeProxyAction(new ActionShowTasks(ActionFinalizeActivityTask1PrePhotos.this.getActivity()));
                }
            }, false);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onConfirmMessageYes() {
        // The only confirm dialog raised here comes from the mandatory-with-alert sections.
        // Answering yes jumps straight to goAhead and skips validateMandatoryFields.
        goAhead();
    }
    /**
     * Executa a action.
     */
    @Override
    public void run() {
        // With the flag set, the finisher section is never executed from here, and the validation
        // chain runs at once.
        if (dontExecuteActivityFinisherSectionOnFinalizeActivityTask) {
            goAheadFinalizeActivityTask();
        } else {
            // When a finisher section exists, only that section is scheduled as the next action,
            // and none of the validation checks run in this pass.
            Section searchByActivityFinisherSection = searchByActivityFinisherSection();
            if ( searchByActivityFinisherSection == null ) { // Não houve nenhum section finalizador então segue normal
                goAheadFinalizeActivityTask();
            }else{
                // Houve realmente section finalizadora. Como queremos finalizar a atividade
                // Vamos executar antes o section finalizador...
                getResult().setNextAction(new ActionExecuteSection(getActivity(), searchByActivityFinisherSection));
            }
        }
    }

    /**
     * Must be set before run() for goAhead to forward it.
     */
    public void setByPassActivityValidationCollected(boolean byPassActivityValidationCollected) {
        this.byPassActivityValidationCollected = byPassActivityValidationCollected;
    }

    /**
     * Must be set before run(), because goAhead reads it both to choose between the photo flow and
     * pre-confirmation and to forward it.
     */
    public void setByPassActivityValidationUncollected(boolean byPassActivityValidationUncollected) {
        this.byPassActivityValidationUncollected = byPassActivityValidationUncollected;
    }

    /**
     * Must be set before run(), which reads it first.
     */
    public void setDontExecuteActivityFinisherSectionOnFinalizeActivityTask(boolean dontExecuteActivityFinisherSectionOnFinalizeActivityTask) {
        this.dontExecuteActivityFinisherSectionOnFinalizeActivityTask = dontExecuteActivityFinisherSectionOnFinalizeActivityTask;
    }

    /**
     * Returns true when validation fails, meaning a mandatory field has no historical; in that
     * case the message has already been shown. Returns false when the section passes.
     */
    protected boolean validateExistsMandatoryFieldsWithoutHistorical(long activityHistoricalId,
                                                                     Section section,
                                                                     String mandatoryFieldIds) {
        if (fieldHistoricalService.existsMandatoryFieldWithoutHistorical(section.getId(), activityHistoricalId, mandatoryFieldIds)) {
            showMessage(getMessageWhenExistsMandatoryFieldsWithoutHistorical());
            return true;
        } else {
            return false;
        }
    }

    /**
     * A null or empty item list returns false, which means the section passes. The message is
     * shown only when some item is missing a mandatory field historical.
     */
    protected boolean validateIfExistsMandatoryFieldsWithoutHistoricalWhenHasItems(long activityHistoricalId,
                                                                                   Section section,
                                                                                   List<String> itemsIdsList,
                                                                                   String mandatoryFieldIds) {
        if (itemsIdsList != null && !itemsIdsList.isEmpty() && isExistsMandatoryFieldsWithoutHistorical(section, activityHistoricalId,
                itemsIdsList, mandatoryFieldIds)) {
            showMessage(getMessageWhenExistsMandatoryFieldsWithoutHistorical());
            return true;
        }
        return false;
    }

    /**
     * Mandatory code 1 blocks finalizing, and code 2 only warns. A section counts only when no
     * field of it was filled in the current activity historical, and sections with other codes are
     * ignored. Code 1 sections are reported first, so warnings appear only when none of those are
     * missing.
     */
    public boolean validateMandatorySections() {
        List<Section> sectionList = this.getSectionsByActivityTask();

        // Seções obrigatórias (1) e obrigatórias com alerta (2) sem nenhum campo preenchido
        List<Section> sectionsMandatory = new ArrayList<Section>();
        List<Section> sectionsWithWarningMessage = new ArrayList<Section>();
        long activityHistoricalId = TaskExecutionManager.getInstance().getCurrentActivityHistorical().getId();

        for (Section sectionElem : sectionList) {
            if (sectionElem.getMandatory() == 1 || sectionElem.getMandatory() == 2) {

                boolean hasSomeFieldHistorical = this.fieldHistoricalService.someFieldWasFilledByActivityHistoricalAndSection(sectionElem.getId(), activityHistoricalId);

                if (!hasSomeFieldHistorical) {
                    if (sectionElem.getMandatory() == 1) {
                        sectionsMandatory.add(sectionElem);
                    } else {
                        sectionsWithWarningMessage.add(sectionElem);
                    }
                }
            }
        }

        if (sectionsMandatory.size() > 0) {
            // Montar mensagem
            StringBuilder sb = new StringBuilder();

            // Quando possuimos apenas uma seção obrigatoria
            if (sectionsMandatory.size() == 1) {
                // For a single section the message is part 1, the quoted description, then the
                // overridable part 2.
                sb.append(this.getActivity().getResources().getString(R.string.mandatorySectionPart1));
                sb.append(" \"" + sectionsMandatory.get(0).getDescription() + "\" ");
                sb.append(this.getMandatorySectionPart2());
            } else {
                sb.append(this.getActivity().getResources().getString(R.string.mandatorySectionsPart1));
                sb.append(' ');

                // For example, with A, B and C (cc is 3): i=0 appends "A" and then ", "; i=1
                // appends "B" and then the localized "and", because i equals cc-2; i=2 appends "C"
                // and breaks. The result is "A", "B" and "C", between part 1 and part 2.
                for (int i = 0, cc = sectionsMandatory.size(); i < cc; i++) {
                    sb.append("\"" + sectionsMandatory.get(i).getDescription() + "\"");

                    // Se for a última então não precisa fazer mais nada ...
                    if (i == cc - 1) {
                        break;
                    }

                    // Se a próxima for a última então coloque "E" Typed
                    if (i == cc - 2) {
                        sb.append(" " + this.getActivity().getResources().getString(R.string.and) + " ");
                        continue;
                    }

                    // Coloca virgula e espaço
                    sb.append(", ");
                }

                sb.append(' ');
                sb.append(this.getMandatorySectionsPart2());
            }

            this.showMessage(sb.toString());
            return false;
        }

        // The warning message lists each section description on its own line between a header and
        // a go-ahead prompt. It is shown as a confirm dialog and still returns false, so the chain
        // stops until the user answers.
        if (sectionsWithWarningMessage.size() > 0) {
            // Montar mensagem
            StringBuilder sb = new StringBuilder();
            sb.append(LanguageService.getValue(this.getActivity(), "message.incompleteSectionsMandatoryNoWithAlert"));
            sb.append('\n');

            for (Section section : sectionsWithWarningMessage) {
                sb.append(section.getDescription());
                sb.append('\n');
            }

            sb.append(LanguageService.getValue(this.getActivity(), "message.goAhead"));

            this.showConfirmMessage(sb.toString());
            return false;
        }

        return true;
    }
}
