/*
 * Shows the data collected for a task, or its unfilled items, with per-item delete and edit
 * buttons, finalize and delete buttons for the activity task, and a share-data menu entry.
 * onCreateBusiness reads the task objects and flags from intent extras, builds the data checking
 * service, fills missing objects from TaskExecutionManager and calls refreshData. refreshData runs
 * one load method on the service and picks one of two layouts by whether views were produced. It
 * then sets up buttons, audio recorders and the back action. Views and buttons come from static
 * lists on DataCheckingService and DataCheckingServiceCurrent that the load call fills, and onStop
 * stops the recorders gathered in addData.
 */
package com.cyvavik.umovandroid.view.larepublica;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.action.ActionActivityCheckDataBack;
import com.cyvavik.umovandroid.action.ActionCancelActivityTask;
import com.cyvavik.umovandroid.action.ActionCancelItem;
import com.cyvavik.umovandroid.action.ActionFinalizeActivityTask1PrePhotos;
import com.cyvavik.umovandroid.action.ActionValidadeActivityShareData;
import com.cyvavik.umovandroid.action.LinkedAction;
import com.cyvavik.umovandroid.component.TTAudioRecorder;
import com.cyvavik.umovandroid.component.TTComponent;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.Item;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.model.larepublica.CheckDataButton;
import com.cyvavik.umovandroid.service.AudioPlayerAndRecorderService;
import com.cyvavik.umovandroid.service.DataCheckingService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.larepublica.DataCheckingServiceCurrent;
import com.cyvavik.umovandroid.type.ActivityCheckDataPreviousFlow;
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity;

import java.util.ArrayList;
import java.util.List;

public class ActivityCheckDataLR extends TTActionBarActivity {

    /**
     * Intent extra keys read by onCreateBusiness, configureBackButton, finalize,
     * isBlockedActivityTask, setVisibleButtonShareData and onPrepareOptionsMenu; callers must use
     * these exact strings.
     */
    public static final String ID_EXTRA_BYPASS_VALIDATE_UNCOLLECTED = "com.cyvavik.umovandroid.view.ActivityCheckDataLR.ID_EXTRA_BYPASS_VALIDATE_UNCOLLECTED";
    public static final String ID_EXTRA_IS_BLOCKED_ACTIVITY = "com.cyvavik.umovandroid.view.ActivityCheckDataLR.ID_EXTRA_IS_BLOCKED_ACTIVITY";
    public static final String ID_EXTRA_DONT_EXECUTE_ACTIVITY_FINISHER_ON_FINALIZE_ACTIVITY_TASK = "com.cyvavik.umovandroid.view.ActivityCheckDataLR.ID_EXTRA_DONT_EXECUTE_ACTIVITY_FINISHER_ON_FINALIZE_ACTIVITY_TASK";
    public static final String ID_EXTRA_CAN_FINALIZE_ACTIVITY = "com.cyvavik.umovandroid.view.ActivityCheckDataLR.ID_EXTRA_CAN_FINALIZE_ACTIVITY";
    public static final String ID_EXTRA_CURRENT_TASK = "com.cyvavik.umovandroid.view.ActivityCheckDataLR.ID_EXTRA_CURRENT_TASK";
    public static final String ID_EXTRA_CURRENT_ACTIVITY_TASK = "com.cyvavik.umovandroid.view.ActivityCheckDataLR.ID_EXTRA_CURRENT_ACTIVITY_TASK";
    public static final String ID_EXTRA_CURRENT_ACTIVITY_HISTORICAL = "com.cyvavik.umovandroid.view.ActivityCheckDataLR.ID_EXTRA_CURRENT_ACTIVITY_HISTORICAL";
    public static final String ID_EXTRA_CONFIRM_CLOSURE = "com.cyvavik.umovandroid.view.ActivityCheckDataLR.ID_EXTRA_CONFIRM_CLOSURE";
    public static final String ID_EXTRA_BACK_TO_ACTIVITY_FIELDS = "com.cyvavik.umovandroid.view.ActivityCheckDataLR.ID_EXTRA_BACK_TO_ACTIVITY_FIELDS";
    public static final String ID_EXTRA_PREVIOUS_FLOW = "com.cyvavik.umovandroid.view.ActivityCheckDataLR.ID_EXTRA_PREVIOUS_FLOW";

    public static final String ID_EXTRA_SHOW_CHECK_DATA_WITHOUT_BUTTON_SHARE_DATA = "com.cyvavik.umovandroid.view.ActivityCheckDataLR.ID_EXTRA_SHOW_CHECK_DATA_WITHOUT_BUTTON_SHARE_DATA";

    /**
     * Taken from the intent and handed to ActionActivityCheckDataBack when the back action is set
     * up.
     */
    private ActivityCheckDataPreviousFlow previousFlow;

    /**
     * Together with confirmClosure == 3 it makes refreshData load unfilled items instead of
     * collected data.
     */
    boolean canFinalizeActivity;

    /**
     * Read from the intent in configureBackButton and passed to the finalize action as the
     * uncollected-validation bypass.
     */
    private boolean byPassActivityValidationUncollected = false;

    public static final String UMOV_PRINTER_PACKAGE = "me.zenromex.umovprinterandroid";
    public static final String UMOV_PRINTER_APK = UMOV_PRINTER_PACKAGE + ".PRINTER";

    /**
     * Built in onCreateBusiness from the intent objects alone, before the manager fallback fills
     * missing ones.
     */
    private DataCheckingService dataCheckingService;
    private Task currentTask;
    private ActivityTask currentActivityTask;
    private ActivityHistorical currentActivityHistorical;
    /**
     * Recorders from the current layout, passed in onStop to the audio service so their playback
     * is stopped.
     */
    private List<TTComponent> audioComponentsToBeStopped;
    private AudioPlayerAndRecorderService audioPlayerAndRecorderService;

    private LinearLayout containerButtonsFinishAndDelete;
    private LinearLayout deleteButton;
    private LinearLayout finishButton;

    private TextView deleteButtonText;
    private TextView finishButtonText;

    /**
     * Defaults to 0 when the extra is absent; only 3 changes what refreshData loads.
     */
    private int confirmClosure;

    /**
     * Called only from createCheckDataViewWithItems, after the item layout is set, so the
     * container lookup finds a view. Each recorder's view goes into its own slot from
     * audioLayouts, then every view from the service is appended to the container in list order.
     */
    private void addData() {

        LinearLayout container = findViewById(R.id.activity_check_data_lr_container);
        LinearLayout layoutItem;

        // A static list, so its contents are whatever the load call in refreshData just produced.
        List<Object> views = DataCheckingService.getViews();

        // A new list on each pass, so recorders from an earlier refresh are no longer stopped in
        // onStop.
        audioComponentsToBeStopped = new ArrayList<TTComponent>();

        // audioComponents and audioLayouts are read by the same index, so they must have equal
        // size; each audio component is cast to TTAudioRecorder.
        for (int i = 0; i < DataCheckingServiceCurrent.audioComponents.size(); i++) {

            TTAudioRecorder audioRecorder = (TTAudioRecorder) DataCheckingServiceCurrent.audioComponents.get(i);
            layoutItem = DataCheckingServiceCurrent.audioLayouts.get(i);

            audioComponentsToBeStopped.add(audioRecorder);
            View v = audioRecorder.createView(this, false);
            layoutItem.addView(v);
        }

        // The double cast through a raw List is unchecked; a non-View element throws
        // ClassCastException when assigned to v, not at the cast.
        for (View v : (List<View>) (List) views) {
            container.addView(v);
        }
    }

    /**
     * Checks the manager rather than the currentActivityTask field. Without a current activity
     * task the whole finish and delete area is hidden; otherwise finish is shown and both labels
     * are set, while the delete button's visibility is left to
     * hideDeleteButtonWhenBlockActivityTask.
     */
    private void configureActivityButtons() {
        if (TaskExecutionManager.getInstance().getCurrentActivityTask() == null) {
            containerButtonsFinishAndDelete.setVisibility(View.GONE);
        } else {
            this.finishButton.setVisibility(View.VISIBLE);

            deleteButtonText.setText(getResources().getString(R.string.delete));

            // The finish label comes from LanguageService by key, while the delete label above is
            // a plain resource string.
            finishButtonText.setText(LanguageService.getValue(this, "general.finalizeActivity"));

        }
    }

    /**
     * Runs at the end of refreshData. It also creates the audio service that onStop relies on, so
     * onStop needs refreshData to have run first.
     */
    private void configureBackButton() {
        byPassActivityValidationUncollected = getIntent().getBooleanExtra(ActivityCheckDataLR.ID_EXTRA_BYPASS_VALIDATE_UNCOLLECTED, false);

        // Inicia a execucao servico de audio.
        this.audioPlayerAndRecorderService = new AudioPlayerAndRecorderService(this);

        // This keeps the list that addData filled earlier in refreshData, and creates an empty one
        // only when addData did not run.
        if (audioComponentsToBeStopped == null) {
            audioComponentsToBeStopped = new ArrayList<TTComponent>();
        }

        // Configura a acao no botao back
        if (TaskExecutionManager.getInstance().getCurrentActivityTask() == null || !TaskExecutionManager.getInstance().getCurrentActivityTask().isFinalizedFromActivityFinisherSection()) {
            // The back title is the current activity task's description, or an empty string when
            // there is none. The action also gets previousFlow and the blocked flag.
            setBackAction(TaskExecutionManager.getInstance().getCurrentActivityTask() != null ? TaskExecutionManager.getInstance().getCurrentActivityTask().getDescription() : "", new ActionActivityCheckDataBack(this, previousFlow, isBlockedActivityTask()));
        } else {
            // A task finalized from the finisher section gets no back action, which matches
            // onKeyDown leaving the back key unhandled in that case.
            setBackAction(null);
        }
    }

    /**
     * Buttons come from static lists filled by the load call. With no current activity task each
     * button and its separator line are hidden. Every button gets a listener that is bound,
     * through the final loop variable, to that button's own item and section.
     */
    private void configureItemButtons() {
        // The delete and edit buttons stay clickable even when hidden.
        for (final CheckDataButton button : DataCheckingServiceCurrent.deleteButtons) {
            if (TaskExecutionManager.getInstance().getCurrentActivityTask() == null) {
                button.setVisibility(View.GONE);
                button.getLine().setVisibility(View.GONE);
            }

            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancels only this item, unlike delete which cancels the whole activity task.
                    deleteItem(button.getItem(), button.getSection());
                }
            });
        }

        for (final CheckDataButton button : DataCheckingServiceCurrent.editButtons) {
            if (TaskExecutionManager.getInstance().getCurrentActivityTask() == null) {
                button.setVisibility(View.GONE);
                button.getLine().setVisibility(View.GONE);
            }

            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editItem(button.getItem(), button.getSection());
                }
            });
        }
    }

    /**
     * Only when all three intent objects are present is the service told whether editing is
     * allowed, as the negation of the historical's block flag. Otherwise the one-argument
     * constructor is used. Objects supplied later by the manager fallback never affect this
     * choice.
     */
    private DataCheckingService createDataCheckingService() {
        if (currentActivityHistorical != null && currentActivityTask != null && currentTask != null) {
            return new DataCheckingServiceCurrent(getActivity(), !currentActivityHistorical.isBlockActivityTaskExecutionEdit());
        } else {
            return new DataCheckingServiceCurrent(getActivity());
        }
    }


    /**
     * Cancels the whole activity task through ActionCancelActivityTask.
     */
    public void delete(View view) {
        new ActionCancelActivityTask(this, true).execute();
    }

    public void deleteItem(Item item, Section section) {
        // The blocked flag lets the cancel action see whether the activity task is locked for
        // editing.
        new ActionCancelItem(isBlockedActivityTask(), this, item, section).execute();

    }

    public void editItem(Item item, Section section) {

    }

    /**
     * An overload of Object.finalize by parameter type. Collected-item validation is always
     * bypassed. The uncollected bypass is the value configureBackButton read, and the
     * skip-finisher flag comes straight from the intent, defaulting to false.
     */
    public void finalize(View view) {
        ActionFinalizeActivityTask1PrePhotos action;

        action = new ActionFinalizeActivityTask1PrePhotos(this);

        action.setDontExecuteActivityFinisherSectionOnFinalizeActivityTask(getIntent().getBooleanExtra(ActivityCheckDataLR.ID_EXTRA_DONT_EXECUTE_ACTIVITY_FINISHER_ON_FINALIZE_ACTIVITY_TASK, false));

        action.setByPassActivityValidationCollected(true);
        action.setByPassActivityValidationUncollected(byPassActivityValidationUncollected);
        action.executeSafety();
    }

    /**
     * The delete button exists only in the item layout, so it stays null while the no-items layout
     * is all that has been shown. Runs from both refreshData and onResume, so returning to the
     * screen reapplies the historical's block flag.
     */
    private void hideDeleteButtonWhenBlockActivityTask() {
        if (deleteButton != null) {
            if (currentActivityHistorical != null && currentActivityHistorical.isBlockActivityTaskExecutionEdit()) {
                deleteButton.setVisibility(View.GONE);
            } else {
                deleteButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * With a historical, its block flag decides; without one, the intent extra decides, defaulting
     * to false. For example, a null historical with the extra true gives true, while a historical
     * whose flag is false gives false even if the extra is true.
     */
    public boolean isBlockedActivityTask() {
        boolean isBlockedActivityTask = currentActivityHistorical != null ? currentActivityHistorical.isBlockActivityTaskExecutionEdit() : false;
        return currentActivityHistorical == null ? getIntent().getBooleanExtra(ID_EXTRA_IS_BLOCKED_ACTIVITY, false) : isBlockedActivityTask;
    }

    @Override
    public void onCreateBusiness(Bundle savedInstanceState) {

        canFinalizeActivity = getIntent().getBooleanExtra(ID_EXTRA_CAN_FINALIZE_ACTIVITY, false);
        currentTask = (Task) getIntent().getSerializableExtra(ID_EXTRA_CURRENT_TASK);
        currentActivityTask = (ActivityTask) getIntent().getSerializableExtra(ID_EXTRA_CURRENT_ACTIVITY_TASK);
        currentActivityHistorical = (ActivityHistorical) getIntent().getSerializableExtra(ID_EXTRA_CURRENT_ACTIVITY_HISTORICAL);
        previousFlow = (ActivityCheckDataPreviousFlow) getIntent().getSerializableExtra(ID_EXTRA_PREVIOUS_FLOW);
        // 0 when absent; see refreshData for the value 3.
        confirmClosure = getIntent().getIntExtra(ID_EXTRA_CONFIRM_CLOSURE, 0);

        // Must run before the fallback lines below, because createDataCheckingService tests
        // whether the intent supplied all three objects.
        dataCheckingService = createDataCheckingService();

        // configura as variaveis usadas no restante do metodo
        currentTask = currentTask == null ? TaskExecutionManager.getInstance().getCurrentTask() : currentTask;
        // Fills each object the intent left null with the manager's current one, so later calls
        // use the manager's objects when the intent has none.
        currentActivityTask = currentActivityTask == null ? TaskExecutionManager.getInstance().getCurrentActivityTask() : currentActivityTask;
        currentActivityHistorical = currentActivityHistorical == null ? TaskExecutionManager.getInstance().getCurrentActivityHistorical() : currentActivityHistorical;

        // Loads the data and builds the layout using the objects resolved above.
        refreshData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_activity_check_data_lr, menu);
        // Returning true lets the inflated menu be shown.
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning false leaves the back key unhandled here. Without a currentActivityTask
            // the key goes to the superclass.
            if (currentActivityTask != null && currentActivityTask.isFinalizedFromActivityFinisherSection()) {
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The superclass result is ignored, and true is returned for every item, so each selection
        // counts as handled here.
        super.onOptionsItemSelected(item);

        if (item.getItemId() == R.id.menu_activity_check_data_lr_share_data) {
            // Runs the share validation on the calling UI thread, not in the background.
            new ActionValidadeActivityShareData(getActivity()).executeOnCurrentThread();
        }

        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        // Only the key's presence counts here; its boolean value is read later in
        // setVisibleButtonShareData.
        boolean isShowCheckDataWithoutButtonShareData = getIntent().getExtras().containsKey(ID_EXTRA_SHOW_CHECK_DATA_WITHOUT_BUTTON_SHARE_DATA);

        // The title is tinted by the inherited theme service, and the icon is picked from the
        // theme's icon group.
        menu.findItem(R.id.menu_activity_check_data_lr_share_data).setTitle(customThemeService.getTextWithThemePrimaryColor(LanguageService.getValue(this, "datacheking.shareData")));
        menu.findItem(R.id.menu_activity_check_data_lr_share_data).setIcon(customThemeService.getDrawableIdByButtonsIconsGroup("icon_share"));

        setVisibleButtonShareData(menu,isShowCheckDataWithoutButtonShareData);
        return true;
    }

    /**
     * Example: key present with value true and a task that must show the button gives hidden,
     * because the extra is negated. The same task with value false gives visible. If the key is
     * absent or the task need not show the button, the task's own share setting decides.
     */
    private void setVisibleButtonShareData(Menu menu, boolean isShowCheckDataWithoutButtonShareData) {

        boolean isShareDataWithUMovApps;
        // This shadows the field and reads the manager directly; without a current activity task
        // the button is hidden.
        ActivityTask currentActivityTask = TaskExecutionManager.getInstance().getCurrentActivityTask();

        if (currentActivityTask == null) {
            isShareDataWithUMovApps = false;
        } else if (isShowCheckDataWithoutButtonShareData && currentActivityTask.mustShowShareDataButton()) {
            isShareDataWithUMovApps = !getIntent().getExtras().getBoolean(ID_EXTRA_SHOW_CHECK_DATA_WITHOUT_BUTTON_SHARE_DATA);
        } else {
            isShareDataWithUMovApps = currentActivityTask.isShareDataWithUMovApps();
        }

        menu.findItem(R.id.menu_activity_check_data_lr_share_data).setVisible(isShareDataWithUMovApps);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplies the delete button's visibility each time the screen comes back to the
        // foreground.
        hideDeleteButtonWhenBlockActivityTask();
    }

    @Override
    protected void onStop() {
        // Stops playback in the recorders before the superclass runs its own stop handling.
        audioPlayerAndRecorderService.stopAllCurrentAudioSectionFieldPlayers(audioComponentsToBeStopped);
        super.onStop();
    }

    /**
     * The order matters: load, then layout by view count, then delete visibility, then the back
     * action. For example, canFinalizeActivity true with confirmClosure 0 still loads collected
     * data; only the pair true and 3 loads unfilled items.
     */
    private void refreshData() {
        //TODO extrair um strategy aqui
        // Recepionou com pendencias
        if (canFinalizeActivity && confirmClosure == 3) {
            dataCheckingService.loadUnfilledItemsDetails(currentTask, currentActivityTask, currentActivityHistorical, TaskExecutionManager.getInstance());
        } else {
            dataCheckingService.loadCollectedDataDetails(currentTask, currentActivityTask, currentActivityHistorical, TaskExecutionManager.getInstance());
        }

        // An empty view list selects the no-items layout, which has none of the item or activity
        // buttons, so those fields keep whatever they held before.
        if (DataCheckingService.getViews().size() == 0) {
            createCheckDataViewWithoutItems();
        } else {
            createCheckDataViewWithItems();
        }
        hideDeleteButtonWhenBlockActivityTask();

        // Runs last, so it keeps audioComponentsToBeStopped from addData.
        configureBackButton();
    }

    /**
     * This layout shows only a fixed message; no buttons or recorders are set up for it.
     */
    private void createCheckDataViewWithoutItems() {
        setContentView(R.layout.activity_check_data_no_items_lr);

        TextView t = (TextView) this.findViewById(R.id.activity_check_data_no_items_lr_textView);
        t.setText(getResources().getString(R.string.checkDataNoItems));
    }

    /**
     * setContentView has to come before the lookups, or they return null. The button fields must
     * be assigned before configureActivityButtons uses them, and addData runs last to fill the
     * container of the layout just set.
     */
    private void createCheckDataViewWithItems() {
        setContentView(R.layout.activity_check_data_lr);

        // container buttons
        containerButtonsFinishAndDelete = (LinearLayout) this.findViewById(R.id.activity_check_data_lr_container_buttons);
        deleteButton = (LinearLayout) this.findViewById(R.id.activity_check_data_lr_button_delete);
        finishButton = (LinearLayout) this.findViewById(R.id.activity_check_data_lr_button_finalize);
        deleteButtonText = (TextView) this.findViewById(R.id.activity_check_data_lr_button_delete_textView);
        finishButtonText = (TextView) this.findViewById(R.id.activity_check_data_lr_button_finalize_textView);

        configureItemButtons();
        configureActivityButtons();

        addData();
    }

    @Override
    public void setBackAction(LinkedAction action) {
        super.setBackAction(action);
    }
}
