package com.cyvavik.umovandroid.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.UMovFenviLixListenerService;
import com.cyvavik.umovandroid.action.ActionManualSync;
import com.cyvavik.umovandroid.androidservice.GpsTrackingService;
import com.cyvavik.umovandroid.androidservice.TaskExceededExecutionJobIntentService;
import com.cyvavik.umovandroid.action.ActionShowPublicLinkUrlFromTask;
import com.cyvavik.umovandroid.action.ActionShowSearchTaskAndLocationFields;
import com.cyvavik.umovandroid.action.ActionShowTasks;
import com.cyvavik.umovandroid.action.SafetyAsyncExecution;
import com.cyvavik.umovandroid.db.DataBaseManager;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.FieldHistorical;
import com.cyvavik.umovandroid.model.Message;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.model.TaskGPSState;
import com.cyvavik.umovandroid.service.ActivityHistoricalReadyToBeSentService;
import com.cyvavik.umovandroid.service.ActivityHistoricalService;
import com.cyvavik.umovandroid.service.ActivityTaskService;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.ConfirmReadMessageService;
import com.cyvavik.umovandroid.service.ExecutionStateService;
import com.cyvavik.umovandroid.service.FenviLixService;
import com.cyvavik.umovandroid.service.FeatureToggleService;
import com.cyvavik.umovandroid.service.FieldHistoricalService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.MessageService;
import com.cyvavik.umovandroid.service.SyncCounterAndVerbasService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.service.TaskGPSStateService;
import com.cyvavik.umovandroid.service.TaskService;
import com.cyvavik.umovandroid.service.gps.GpsTrackingProviderFactory;
import com.cyvavik.umovandroid.sync.MediaSyncController;
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity;
import com.cyvavik.umovandroid.view.materialdesign.ActivityTasksMD;
import com.cyvavik.umovandroid.view.onlinequery.ActivityOnlineQueryListNew;
import com.sendbird.uikit.widgets.MessageInputView;

import br.com.fenvilix.FenvilixPushServer;
import br.com.fenvilix.FenvilixService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.net.BindException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

/**
 * The task and menu screens, each job from the action or menu option the app starts it with, on
 * data the app synchronised from the stand-in server (port 8089) after logging in as joao. Data the
 * stand-in does not serve (a pending execution) goes in through the app's DAOs.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    private static final long MATERIAL_DESIGN = 1003;

    private server.FieldServer fieldServer;

    /**
     * The Facebook SDK's install ping of each started app waits for Google Play services, which never answer here;
     * on the SDK's default pool (the AsyncTask one) those waits used up the threads the app's actions run on after
     * some twenty tests, so they wait on a pool of their own.
     */
    private static final java.util.concurrent.Executor FACEBOOK = java.util.concurrent.Executors.newCachedThreadPool(task -> {
        Thread thread = new Thread(task);
        thread.setDaemon(true);
        return thread;
    });

    /** A fresh server, and the app's process-wide state as a newly started process has it. */
    @Before
    public void freshProcessAndServer() throws Exception {
        Field database = DataBaseManager.class.getDeclaredField("instance");
        database.setAccessible(true);
        if (database.get(null) != null) ((DataBaseManager) database.get(null)).closeDataBase();
        database.set(null, null);
        app.deleteDatabase(DataBaseManager.DATABASE_NAME);
        reset(SafetyAsyncExecution.class, "locked", false);
        reset(SyncCounterAndVerbasService.class, "instance", null);
        reset(AgentService.class, "currentAgent", null);
        reset(FeatureToggleService.class, "cachedFeatureToggle", null);
        reset(TaskExecutionManager.class, "instance", null);
        reset(ExecutionStateService.class, "cachedState", null);
        reset(androidx.core.content.FileProvider.class, "sCache", new java.util.HashMap<>()); // the files folders of this test's app
        SystemParametersService.releaseInstanceSystemParameters();
        TaskService.tasksOnMemory.clear();
        TaskExecutionManager.setModeShowTasks(0);
        GpsTrackingProviderFactory.releaseInstance();
        MediaSyncController.getInstance(app).releaseInstance();
        com.facebook.FacebookSdk.setExecutor(FACEBOOK);
        Field enqueuers = androidx.core.app.JobIntentService.class.getDeclaredField("sClassWorkEnqueuer");
        enqueuers.setAccessible(true);
        ((java.util.Map<?, ?>) enqueuers.get(null)).clear(); // the job queues of an earlier test's app
        new com.cyvavik.umovandroid.util.AppRuntime(app).setTourDone(true); // the login screen comes after the first start's tour (StartTest)
        startServer(new File("stubs/server/workspace.txt"));
    }

    private void startServer(File workspace) throws Exception {
        for (int i = 0; ; i++) {
            try {
                fieldServer = server.FieldServer.start(8089, workspace);
                return;
            } catch (BindException e) { // another test JVM holds the port
                if (i > 1200) throw e;
                Thread.sleep(500);
            }
        }
    }

    @After
    public void stopServer() {
        fieldServer.stop();
    }

    /** The server again, on the workspace with these texts replaced (pairs: text, replacement). */
    private void serveWorkspaceWith(String... replacements) throws Exception {
        String text = Files.readString(new File("stubs/server/workspace.txt").toPath());
        for (int i = 0; i < replacements.length; i += 2) text = text.replace(replacements[i], replacements[i + 1]);
        File directory = Files.createTempDirectory("workspace").toFile();
        for (File texts : new File("stubs/server").listFiles((d, name) -> name.startsWith("language-"))) {
            Files.copy(texts.toPath(), new File(directory, texts.getName()).toPath());
        }
        File workspace = new File(directory, "workspace.txt");
        Files.write(workspace.toPath(), text.getBytes(StandardCharsets.UTF_8));
        fieldServer.stop();
        startServer(workspace);
    }

    private static void reset(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    private final Application app = RuntimeEnvironment.getApplication();

    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(50);
    }

    /** Until no action runs any more (the app drops an action started while another one runs). */
    private static void settle() throws Exception {
        Field locked = SafetyAsyncExecution.class.getDeclaredField("locked");
        locked.setAccessible(true);
        for (int quiet = 0; quiet < 5; quiet = locked.getBoolean(null) ? 0 : quiet + 1) {
            idle();
        }
    }

    private static <T> T waitFor(String what, Supplier<T> condition) throws InterruptedException {
        for (int i = 0; i < 600; i++) {
            idle();
            T value = condition.get();
            if (value != null && !Boolean.FALSE.equals(value)) return value;
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        fail("timed out waiting for " + what + (dialog != null && dialog.isShowing() ? "; dialog: " + message(dialog) : ""));
        return null;
    }

    private static String message(Dialog dialog) {
        TextView text = dialog.findViewById(android.R.id.message);
        return text == null ? String.valueOf(dialog) : String.valueOf(text.getText());
    }

    /** The text of the message the app shows, if any. */
    private static String shownMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? message(dialog) : null;
    }

    /**
     * Waits for the app to start a screen of the given class, answering the app's messages on the
     * way with their positive button, and brings the screen up as Android would.
     */
    private <T extends Activity> T started(Class<T> screen) throws Exception {
        List<String> answered = new ArrayList<>();
        Intent intent = waitFor(screen.getSimpleName(), () -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog instanceof AlertDialog && dialog.isShowing()) {
                answered.add(message(dialog));
                ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            }
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) return null; // left unanswered
            if (next != null && !next.getComponent().getClassName().equals(screen.getName())) {
                fail("started " + next.getComponent().getClassName() + " instead of " + screen.getSimpleName() + " after " + answered);
            }
            return next;
        });
        settle(); // the action that started it ends first, as on a device
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The intent the app started the service with, as Android would hand it to the service. */
    private Intent startedService(Class<?> service) {
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(service.getName())) return intent;
        }
        fail(service.getSimpleName() + " not started");
        return null;
    }

    private ActivityTasksNew logIn() throws Exception {
        return logIn(ActivityTasksNew.class);
    }

    /** Logs in as joao through the login screen; the login syncs and the app opens this task list. */
    private <T extends Activity> T logIn(Class<T> taskList) throws Exception {
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 80).putExtra("scale", 100));
        Activity login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        ((EditText) login.findViewById(R.id.loginWorkspace)).setText("demo");
        ((EditText) login.findViewById(R.id.loginUser)).setText("joao");
        ((EditText) login.findViewById(R.id.loginPassword)).setText("1234");
        login.findViewById(R.id.loginEnterButton).performClick();
        return started(taskList); // after the message about the new tasks the sync brought
    }

    private static List<String> texts(ListView list, int textId) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (!list.getAdapter().isEnabled(i)) continue; // a grouping header
            View row = list.getAdapter().getView(i, null, list);
            TextView text = row.findViewById(textId);
            texts.add(text == null ? null : String.valueOf(text.getText()));
        }
        return texts;
    }

    private static void search(TTActionBarActivity tasks, String text) {
        EditText input = tasks.getSearchBar().getInputField();
        input.setText(text);
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** The location descriptions on the cards of the material design task list, once it shows them. */
    private static List<String> cards(ActivityTasksMD tasks) throws Exception {
        settle();
        RecyclerView list = tasks.findViewById(R.id.tasksRecyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        List<String> cards = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView location = list.getChildAt(i).findViewById(R.id.taskSectionSecondDetail);
            if (location != null) cards.add(String.valueOf(location.getText()));
        }
        return cards;
    }

    /** Chooses the option of the task list's menu that shows this text. */
    private static void chooseMenuOption(ActivityTasksNew tasks, String description) {
        RoboMenu menu = new RoboMenu(tasks);
        tasks.onCreateOptionsMenu(menu);
        List<String> options = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) {
            if (description.equals(String.valueOf(menu.getItem(i).getTitle()))) {
                tasks.onOptionsItemSelected(menu.getItem(i));
                return;
            }
            options.add(String.valueOf(menu.getItem(i).getTitle()));
        }
        fail("no option " + description + " in " + options);
    }

    /** Logs in on the material design interface: the shipped data keeps the old one. */
    private ActivityTasksMD logInToMaterialDesign() throws Exception {
        serveWorkspaceWith("featuretoggle featureId=1002\n", "featuretoggle featureId=1002\nfeaturetoggle featureId=" + MATERIAL_DESIGN + "\n");
        return logIn(ActivityTasksMD.class);
    }

    /** The data screen of task 9001 ("Dados"), which the search for its observation opens. */
    private ActivityTaskNew dataOfTask9001(ActivityTasksNew tasks) throws Exception {
        search(tasks, "vitrine");
        return started(ActivityTaskNew.class);
    }

    // after login the task list shows the agent's tasks; tapping one opens its activities
    @Test
    public void taskListShowsTheSyncedTasksAndTappingOneOpensIt() throws Exception {
        ActivityTasksNew tasks = logIn();
        ListView list = tasks.findViewById(R.id.tasksList);
        assertEquals(List.of("Padaria Central", "Mercado Bom Preço"), texts(list, R.id.locationDescription));

        shadowOf(list).performItemClick(1);
        Activity activities = started(ActivityActivitiesNew.class);
        assertEquals(List.of("Inspeção da loja", "Pesquisa de preços", "Registro de chegada", "Conferência na chegada"),
                texts(activities.findViewById(R.id.listNewListView), R.id.genericListItemNewDescription));
    }

    // material design interface: the cards of the tasks; tapping one opens its activities
    @Test
    public void materialDesignTaskListShowsCardsAndTappingOneOpensIt() throws Exception {
        ActivityTasksMD tasks = logInToMaterialDesign();
        assertEquals(List.of("Padaria Central", "Mercado Bom Preço"), cards(tasks));

        RecyclerView list = tasks.findViewById(R.id.tasksRecyclerView);
        list.getChildAt(1).performClick();
        ActivityActivitiesLR activities = started(ActivityActivitiesLR.class);
        assertEquals(9001, TaskExecutionManager.getInstance().getCurrentTask().getId());
    }

    // material design interface: the search looks only in the fields chosen for it
    @Test
    public void searchLooksOnlyInTheChosenFields() throws Exception {
        ActivityTasksMD tasks = logInToMaterialDesign();
        search(tasks, "vitrine");
        assertEquals(List.of("Padaria Central"), cards(tasks));

        new ActionShowSearchTaskAndLocationFields(tasks).execute(); // the search bar's settings option
        Dialog settings = waitFor("the search fields", () -> ShadowDialog.getLatestDialog().findViewById(R.id.searchTaskFields) != null
                ? ShadowDialog.getLatestDialog() : null);
        RecyclerView fields = settings.findViewById(R.id.searchTaskFields);
        RecyclerView.Adapter adapter = fields.getAdapter();
        RecyclerView.ViewHolder observation = adapter.createViewHolder(fields, 0);
        adapter.bindViewHolder(observation, 3);
        assertEquals(tasks.getString(R.string.taskObservation), ((CheckBox) observation.itemView).getText().toString());
        observation.itemView.performClick(); // unchecked
        settings.findViewById(R.id.applySettings).performClick();
        waitFor("the choice saved", () -> !settings.isShowing());

        search(tasks, "vitrine");
        assertEquals(List.of(), cards(tasks));
        search(tasks, "padaria");
        assertEquals(List.of("Padaria Central"), cards(tasks));
    }

    // the chat button of a task card opens the task's chat (the chat API's group); a message sent is listed
    @Test
    public void chatOfATaskListsTheMessageSent() throws Exception {
        ActivityTasksMD tasks = logInToMaterialDesign();
        cards(tasks);
        ((RecyclerView) tasks.findViewById(R.id.tasksRecyclerView)).getChildAt(1).findViewById(R.id.chat).performClick();
        ChatActivity chat = started(ChatActivity.class);
        assertEquals("demo_task_9001", new TaskService(app).retrieveById(9001).getChatGroupChannel());
        ((MessageInputView) chat.findViewById(R.id.sb_messageInput)).getInputEditText().setText("Cheguei na loja");
        chat.findViewById(R.id.sb_sendButton).performClick();
        assertEquals("Cheguei na loja", ((TextView) chat.findViewById(R.id.sb_messageText)).getText().toString());
    }

    /** The texts a container shows: of its text views and inputs, and the option chosen in its spinners. */
    private static List<String> shown(android.view.ViewGroup container) {
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            shown.add(child instanceof TextView ? String.valueOf(((TextView) child).getText())
                    : String.valueOf(((android.widget.Spinner) child).getSelectedItem()));
        }
        return shown;
    }

    // the task's data screen (the search opens it) shows the task, its location fields and custom fields, and
    // opens its location on a map
    @Test
    public void taskDataShowsTheTaskAndOpensItsAddressOnAMap() throws Exception {
        ActivityTaskNew details = dataOfTask9001(logIn());
        assertEquals("Visita mensal", ((TextView) details.findViewById(R.id.taskDescription)).getText().toString());
        assertEquals("Conferir a vitrine", ((TextView) details.findViewById(R.id.taskObservation)).getText().toString());
        assertEquals(List.of("DESCRIÇÃO: Padaria Central", "TIPO DE LOCAL: Padaria", "BAIRRO: Centro Histórico"),
                shown(details.findViewById(R.id.taskLocationFields)));
        details.findViewById(R.id.taskTaskCustomFields).performClick(); // the only one: no list to choose from
        ActivityCustomFieldDetailNew contact = started(ActivityCustomFieldDetailNew.class);
        assertEquals("Contato na loja", ((TextView) contact.findViewById(R.id.customFieldDescription)).getText().toString());
        assertEquals("Sr. Paulo (gerente)", ((ListView) contact.findViewById(R.id.customFieldValues)).getAdapter().getItem(0));

        details.findViewById(R.id.taskMap).performClick();
        Intent map = waitFor("the map", () -> shadowOf(app).getNextStartedActivity());
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        assertTrue(map.getDataString(), map.getDataString().contains("Andradas%201001%20Centro"));
    }

    // the search bar of the task list finds a task by its observation and opens it (its data, then its activities)
    @Test
    public void searchingTheTaskListOpensTheTaskFound() throws Exception {
        dataOfTask9001(logIn()).findViewById(R.id.taskExecute).performClick();
        Activity activities = started(ActivityActivitiesNew.class);
        assertEquals(List.of("Inspeção da loja", "Pesquisa de preços", "Registro de chegada", "Conferência na chegada"),
                texts(activities.findViewById(R.id.listNewListView), R.id.genericListItemNewDescription));
    }

    // the Messages option lists the office's messages; reading one marks it read
    @Test
    public void readingAMessageMarksItRead() throws Exception {
        ActivityTasksNew tasks = logIn();
        chooseMenuOption(tasks, LanguageService.getValue(tasks, "general.messages"));
        ActivityController<ActivityListMessages> listScreen = Robolectric.buildActivity(ActivityListMessages.class,
                waitFor("the messages", () -> shadowOf(app).getNextStartedActivity())).setup();
        ListView list = listScreen.get().findViewById(R.id.messagesList);
        assertEquals(List.of("Bem-vindo ao Campo Demo. Sincronize ao fim de cada visita."), texts(list, android.R.id.text2));

        shadowOf(list).performItemClick(0);
        ActivityMessages reading = started(ActivityMessages.class);
        assertEquals(List.of("Bem-vindo ao Campo Demo. Sincronize ao fim de cada visita."),
                texts(reading.findViewById(R.id.messageConversationList), android.R.id.text1));
        listScreen.pause().resume();
        Message message = new MessageService(app).retrieveAllMessages().getQueryResult().get(0);
        assertTrue(message.isAlreadyRead());
        assertTrue(new ConfirmReadMessageService(app).existsConfirmationReadMessageByMessageId(message.getId()));
    }

    // the language chosen in Settings is sent to the server, which answers with its texts
    @Test
    public void settingsSaveTheChosenLanguage() throws Exception {
        ActivityTasksNew tasks = logIn();
        chooseMenuOption(tasks, tasks.getString(R.string.settings));
        ActivitySettings settings = started(ActivitySettings.class);
        ((android.widget.Spinner) settings.findViewById(R.id.settingsLanguage)).setSelection(0); // English
        settings.findViewById(R.id.settingsSaveButton).performClick();
        ActivityTasksNew after = started(ActivityTasksNew.class);
        assertEquals(List.of(List.of("en_US")), fieldServer.received("CONFIGURACOES"));
        assertEquals("en", app.getResources().getConfiguration().locale.getLanguage());
        assertEquals("en_US", new LanguageService(app).getCurrentLocale());
        chooseMenuOption(after, "Exit"); // the menu in English
        started(ActivityLogin.class);
    }

    // the Dashboards option shows the workspace's dashboard, a page of the server
    @Test
    public void theDashboardsOptionShowsTheWorkspacesDashboard() throws Exception {
        ActivityTasksNew tasks = logIn();
        chooseMenuOption(tasks, LanguageService.getValue(tasks, "menu.dashboards"));
        ActivityDashboardsNew dashboards = started(ActivityDashboardsNew.class);
        assertEquals("http://localhost:8089/dashboard/1",
                shadowOf((android.webkit.WebView) dashboards.findViewById(R.id.dashboardsWebView)).getLastLoadedUrl());
    }

    // a task included for a location found on the server is sent and comes back in the list
    @Test
    public void includingATaskSendsItAndListsIt() throws Exception {
        ActivityTasksNew tasks = logIn();
        chooseMenuOption(tasks, LanguageService.getValue(tasks, "listTasks.action.includeTask"));
        ActivityCreateNewTaskNew create = started(ActivityCreateNewTaskNew.class);
        ((EditText) create.findViewById(R.id.newTaskLocationDescription)).setText("Zona Sul");
        create.findViewById(R.id.newTaskSearch).performClick();
        ActivityConfirmAddNewTaskNew confirm = started(ActivityConfirmAddNewTaskNew.class);
        assertEquals("Farmácia Zona Sul", ((TextView) confirm.findViewById(R.id.confirmNewTaskLocationDescription)).getText().toString());
        ((android.widget.Spinner) confirm.findViewById(R.id.confirmNewTaskType)).setSelection(1); // Visita técnica
        ((EditText) confirm.findViewById(R.id.confirmNewTaskObservation)).setText("Trocar o letreiro");
        confirm.findViewById(R.id.confirmNewTaskConfirm).performClick();

        ActivityTasksNew after = started(ActivityTasksNew.class);
        List<String> sent = fieldServer.received("CONFIRMACAONOVATAREFA").get(0);
        assertEquals(List.of("503", "Trocar o letreiro", "1"), List.of(sent.get(0), sent.get(7), sent.get(8)));
        ListView list = after.findViewById(R.id.tasksList);
        assertEquals("Farmácia Zona Sul", texts(list, R.id.locationDescription).get(2));
        shadowOf(list).performItemClick(3); // the new task has the registered activities
        List<String> activities = texts(started(ActivityActivitiesNew.class).findViewById(R.id.listNewListView), R.id.genericListItemNewDescription);
        assertTrue(activities.toString(), activities.containsAll(List.of("Inspeção da loja", "Vistoria da fachada")));
    }

    /** The location edit screen the task's data screen opens. */
    private ActivityLocationEditNew editLocationOf(ActivityTaskNew data) throws Exception {
        data.findViewById(R.id.taskEditLocation).performClick();
        return started(ActivityLocationEditNew.class);
    }

    // a new location (its required description left empty is refused) with a task asked for, and
    // the location of task 9001 edited on the fields set for edition (its type cleared), reach the server and come back as sent
    @Test
    public void aLocationCreatedAndOneEditedComeBackAsSent() throws Exception {
        ActivityTasksNew tasks = logIn();
        chooseMenuOption(tasks, LanguageService.getValue(tasks, "listTasks.action.createNewLocal"));
        ActivityLocationEditNew create = started(ActivityLocationEditNew.class);
        android.view.ViewGroup fields = create.findViewById(R.id.locationEditFields); // labels and their inputs
        create.findViewById(R.id.locationEditSave).performClick();
        assertEquals("O campo a seguir é obrigatório: DESCRIÇÃO", shownMessage());
        ((EditText) fields.getChildAt(1)).setText("Banca do Parque");
        ((android.widget.Spinner) fields.getChildAt(3)).setSelection(2); // Mercado
        ((EditText) fields.getChildAt(5)).setText("Bom Fim");
        ((CheckBox) create.findViewById(R.id.locationEditCreateTask)).setChecked(true);
        create.findViewById(R.id.locationEditSave).performClick();
        tasks = started(ActivityTasksNew.class);
        assertTrue(texts(tasks.findViewById(R.id.tasksList), R.id.locationDescription).contains("Banca do Parque"));
        Map<String, String> created = fieldServer.rows("location").get(3);
        assertEquals("504 Banca do Parque Mercado Bom Fim", created.get("centralId") + " " + created.get("description") + " "
                + created.get("locationTypeDescription") + " " + created.get("neighborhood"));

        ActivityLocationEditNew edit = editLocationOf(dataOfTask9001(tasks));
        assertEquals(List.of("DESCRIÇÃO *", "Padaria Central", "TIPO DE LOCAL", "Padaria", "BAIRRO", "Centro Histórico", "CEP", "90020007"),
                shown(edit.findViewById(R.id.locationEditFields)));
        assertEquals(List.of("Horário de funcionamento", "7h às 19h"), shown(edit.findViewById(R.id.locationEditCustomFields)));
        ((android.widget.Spinner) ((android.view.ViewGroup) edit.findViewById(R.id.locationEditFields)).getChildAt(3)).setSelection(0);
        ((EditText) ((android.view.ViewGroup) edit.findViewById(R.id.locationEditFields)).getChildAt(5)).setText("Centro");
        ((EditText) ((android.view.ViewGroup) edit.findViewById(R.id.locationEditCustomFields)).getChildAt(1)).setText("6h às 20h");
        edit.findViewById(R.id.locationEditSave).performClick();
        ActivityTaskNew data = dataOfTask9001(started(ActivityTasksNew.class));
        assertEquals(List.of("DESCRIÇÃO: Padaria Central", "BAIRRO: Centro"), shown(data.findViewById(R.id.taskLocationFields)));
        edit = editLocationOf(data);
        assertEquals(List.of("DESCRIÇÃO *", "Padaria Central", "TIPO DE LOCAL", "Selecione", "BAIRRO", "Centro", "CEP", "90020007"),
                shown(edit.findViewById(R.id.locationEditFields)));
        assertEquals(List.of("Horário de funcionamento", "6h às 20h"), shown(edit.findViewById(R.id.locationEditCustomFields)));
    }

    // the Guide option downloads the routes; picking one brings its tasks
    @Test
    public void pickingARouteBringsItsTasks() throws Exception {
        ActivityTasksNew tasks = logIn();
        chooseMenuOption(tasks, LanguageService.getValue(tasks, "menu.guide"));
        ActivityGuidesNew guides = started(ActivityGuidesNew.class);
        ListView list = guides.findViewById(R.id.guidesList);
        assertEquals("Rota Zona Sul", String.valueOf(list.getAdapter().getItem(0)));
        shadowOf(list).performItemClick(0); // confirmed, and the new tasks announced

        ActivityTasksNew after = started(ActivityTasksNew.class);
        assertEquals(List.of("Padaria Central", "Mercado Bom Preço", "Farmácia Zona Sul"),
                texts(after.findViewById(R.id.tasksList), R.id.locationDescription));
    }

    // executions not sent yet are listed from the menu, and the ones checked are deleted
    @Test
    public void pendingExecutionsAreListedAndTheCheckedOnesDeleted() throws Exception {
        ActivityTasksNew tasks = logIn();
        SystemParametersService parametersService = new SystemParametersService(app);
        SystemParameters parameters = parametersService.getSystemParameters();
        parameters.setShowPendingHistoricalsToDelete(true);
        parametersService.update(parameters);
        ActivityHistorical pending = new ActivityHistorical(); // as finishing an activity offline leaves it
        pending.setId(1);
        pending.setTaskId(9001);
        pending.setActivityId(301);
        pending.setActivityTaskDescription("Inspeção da loja");
        pending.setLocationDescription("Padaria Central");
        pending.setDateAndTimeFinish("20240510093000");
        ActivityHistoricalReadyToBeSentService pendingService = new ActivityHistoricalReadyToBeSentService(app);
        pendingService.create(pending);
        new ActionShowTasks(tasks).execute();
        tasks = started(ActivityTasksNew.class);

        chooseMenuOption(tasks, LanguageService.getValue(tasks, "menu.pendingHistoricalsToSend"));
        ActivityCompletedHistoricals completed = started(ActivityCompletedHistoricals.class);
        ListView list = completed.findViewById(R.id.completedHistoricalsList);
        View row = list.getAdapter().getView(0, null, list);
        assertTrue(((TextView) row.findViewById(R.id.completedHistoricalText)).getText().toString().startsWith("Inspeção da loja\nPadaria Central"));
        row.findViewById(R.id.completedHistoricalCheck).performClick();
        completed.findViewById(R.id.completedHistoricalsDeleteButton).performClick();
        waitFor("the screen closed", () -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog instanceof AlertDialog && dialog.isShowing()) { // the deletion confirmed
                ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            }
            return completed.isFinishing();
        });
        assertEquals(0, pendingService.getRecordsCount());
    }

    // the Queries option sends the query of the form to the server and shows its answer
    @Test
    public void anAnalyticalQueryShowsTheServersAnswer() throws Exception {
        ActivityTasksNew tasks = logIn();
        chooseMenuOption(tasks, LanguageService.getValue(tasks, "menu.queries"));
        ActivityAnaliticalQueryNew query = started(ActivityAnaliticalQueryNew.class);
        query.findViewById(R.id.analiticalQueryOkButton).performClick();
        AlertDialog answer = waitFor("the answer", () -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog instanceof AlertDialog && dialog.isShowing() && message(dialog).startsWith("Nenhuma") ? (AlertDialog) dialog : null;
        });
        assertEquals("Nenhuma execução no período.", message(answer));
    }

    /** The bytes of a file the app hands to another app from its external files (res/xml/provider_paths). */
    private byte[] read(android.net.Uri uri) throws Exception {
        return Files.readAllBytes(new File(app.getExternalFilesDir(null), uri.getPath().replaceFirst("^/external_files/", "")).toPath());
    }

    // an execution the app sent is listed by the query; sharing it shows its answers and its
    // row opens its public page
    @Test
    public void aQueriedExecutionSharesItsAnswersAndOpensItsPage() throws Exception {
        ActivityTasksNew tasks = logIn();
        ActivityHistorical execution = new ActivityHistoricalService(app).createHistorical(
                new TaskService(app).retrieveAll().getQueryResult().stream().filter(task -> task.getId() == 9001).findFirst().get(),
                new ActivityTaskService(app).retrieveById(301), false).getFirstElementFromQueryResult();
        FieldHistorical answer = new FieldHistorical();
        answer.setActivityHistoricalId(execution.getId());
        answer.setSectionId(401);
        answer.setFieldId(601);
        answer.setValue("Carlos Lima");
        new FieldHistoricalService(app).create(answer);
        new ActivityHistoricalReadyToBeSentService(app).moveDataHistoricalsToReadyToBeSentAndCompleteOthersHistoricalsTypes(execution);
        new ActionManualSync(tasks, false).execute();
        waitFor("the execution sent", () -> !fieldServer.received("HISTORICOPESQUISAITEM").isEmpty());
        tasks = started(ActivityTasksNew.class);

        chooseMenuOption(tasks, LanguageService.getValue(tasks, "menu.queries"));
        started(ActivityAnaliticalQueryNew.class).findViewById(R.id.analiticalQueryOkButton).performClick();
        ListView list = started(ActivityOnlineQueryListNew.class).findViewById(R.id.onlineQueryList);
        list.getAdapter().getView(0, null, list).findViewById(R.id.queryShare).performClick();
        Dialog shared = waitFor("the shared answers", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing() ? ShadowDialog.getLatestDialog() : null);
        assertEquals("Responsável pela loja: Carlos Lima", message(shared));

        shadowOf(list).performItemClick(0);
        Intent page = waitFor("the public page", () -> shadowOf(app).getNextStartedActivity());
        String html = new String(new URL(page.getDataString()).openStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(html, html.contains("Inspeção da loja") && html.contains("Responsável pela loja: Carlos Lima"));
    }

    // the reference PDF of the prices page is downloaded from the server and opened
    @Test
    public void aReferencePdfOpensTheFileTheServerHolds() throws Exception {
        shadowOf((ListView) logIn().findViewById(R.id.tasksList)).performItemClick(1);
        ListView activities = started(ActivityActivitiesNew.class).findViewById(R.id.listNewListView);
        activities.getAdapter().getView(2, null, activities).performClick();                  // Pesquisa de preços
        ListView items = started(ActivityItemsNew.class).findViewById(R.id.listNewListView);
        items.getAdapter().getView(1, null, items).performClick();
        started(ActivityFieldsNew.class).findViewById(R.id.ttMultimediaButton).performClick(); // Tabela de preços

        Intent chooser = waitFor("the file opened", () -> shadowOf(app).getNextStartedActivity());
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/pdf", view.getType());
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/files/tabela-precos.pdf").toPath()), read(view.getData()));
    }

    // without a barcode reader app, the task search's barcode button downloads the workspace's
    // reader app and asks Android to install it
    @Test
    public void theBarcodeButtonDownloadsTheReaderAppToInstall() throws Exception {
        ActivityTasksNew tasks = logIn();
        SystemParametersService parametersService = new SystemParametersService(app);
        SystemParameters parameters = parametersService.getSystemParameters();
        parameters.setBarcodeScannerModeTaskSearch(1);
        parametersService.update(parameters);
        new ActionShowTasks(tasks).execute();
        tasks = started(ActivityTasksNew.class);
        settle(); // the list shown, the button starts its action

        tasks.getSearchBar().getInputField().getRootView().findViewById(R.id.actionBarSearchBarcode).performClick();
        Intent install = waitFor("the install", () -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog instanceof AlertDialog && dialog.isShowing()) { // download and install it? yes
                ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            }
            Intent next = shadowOf(app).getNextStartedActivity();
            return next == null || PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction()) ? null : next;
        });
        assertEquals(Intent.ACTION_INSTALL_PACKAGE, install.getAction());
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/files/leitor-codigos.apk").toPath()), read(install.getData()));
    }

    // the list groups the tasks under a header per grouping text, in its order
    @Test
    public void taskListGroupsTheTasksUnderTheirGroupingText() throws Exception {
        serveWorkspaceWith("task id=9001;", "task id=9001; groupingField=Zona Norte;", "task id=9002;", "task id=9002; groupingField=centro;");
        ListView list = logIn().findViewById(R.id.tasksList);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            rows.add(list.getAdapter().isEnabled(i) ? ((TextView) row.findViewById(R.id.locationDescription)).getText().toString()
                    : "# " + ((TextView) row.findViewById(R.id.taskGridHeaderDescription)).getText());
        }
        assertEquals(List.of("# centro", "Mercado Bom Preço", "# Zona Norte", "Padaria Central"), rows);
    }

    // activities chosen for the new task (when the parameters ask for it)
    @Test
    public void aNewTaskGetsTheActivitiesChosenForIt() throws Exception {
        serveWorkspaceWith("activitiesSourceForNewTasks=1;", "activitiesSourceForNewTasks=4;");
        ActivityTasksNew tasks = logIn();
        chooseMenuOption(tasks, LanguageService.getValue(tasks, "listTasks.action.includeTask"));
        ActivityCreateNewTaskNew create = started(ActivityCreateNewTaskNew.class);
        ((EditText) create.findViewById(R.id.newTaskLocationDescription)).setText("Zona Sul");
        create.findViewById(R.id.newTaskSearch).performClick();
        ActivityConfirmAddNewTaskNew confirm = started(ActivityConfirmAddNewTaskNew.class);
        ((android.widget.Spinner) confirm.findViewById(R.id.confirmNewTaskType)).setSelection(1);
        confirm.findViewById(R.id.confirmNewTaskConfirm).performClick();

        ActivityNewTaskActivitiesNew choose = started(ActivityNewTaskActivitiesNew.class);
        ListView activities = choose.findViewById(R.id.newTaskActivitiesList);
        List<String> offered = new ArrayList<>();
        for (int i = 0; i < activities.getCount(); i++) offered.add(String.valueOf(activities.getItemAtPosition(i)));
        assertTrue(offered.toString(), offered.contains("Pesquisa de preços"));
        choose.findViewById(R.id.newTaskActivitiesConfirm).performClick(); // none chosen: not sent
        settle();
        assertEquals("Selecione ao menos uma atividade.", message(ShadowDialog.getLatestDialog()));
        assertTrue(fieldServer.received("CONFIRMACAONOVATAREFA").isEmpty());
        activities.setItemChecked(offered.indexOf("Pesquisa de preços"), true);
        choose.findViewById(R.id.newTaskActivitiesConfirm).performClick();
        started(ActivityTasksNew.class);
        assertEquals(List.of("503", "302"), fieldServer.received("CONFIRMACAONOVATAREFA").get(0).subList(0, 2));
    }

    // an activity type that hides its list goes straight to its only task
    @Test
    public void anActivityTypeWithoutListOpensItsOnlyTask() throws Exception {
        serveWorkspaceWith("parameters locale=pt_BR;", "parameters locale=pt_BR; showActivityType=1;",
                "activitytype id=1;", "activitytype id=2; description=Preços; showTaskList=0; exhibitionOrder=2\nactivitytype id=1;",
                "activityTypeId=1; alternativeId=PREC", "activityTypeId=2; alternativeId=PREC",
                "priority=2; taskTypeId=1; activities=302", "priority=2; taskTypeId=1; activities=301");
        ActivityTasksNew tasks = logIn();
        chooseMenuOption(tasks, "Preços");
        Activity activities = started(ActivityActivitiesNew.class);
        assertEquals(9001, TaskExecutionManager.getInstance().getCurrentTask().getId());
        assertTrue(texts(activities.findViewById(R.id.listNewListView), R.id.genericListItemNewDescription).contains("Pesquisa de preços"));
    }

    // with tracking on, the task list asks for location; granted, the tracked fixes reach the server
    @Test
    public void theTaskListAsksForLocationAndTrackingSendsTheFixes() throws Exception {
        track(logIn());
        fix(-30.0277, -51.2287);
        List<String> sent = waitFor("the fix sent", () -> fieldServer.received("coordinates").isEmpty() ? null : fieldServer.received("coordinates").get(0));
        assertEquals("joao", sent.get(0));
        assertTrue(sent.get(1), sent.get(1).contains("-30.0277"));
    }

    /** Grants what the task list asks for (the fine location among it) and starts the tracking it asked for. */
    private void track(ActivityTasksNew tasks) throws Exception {
        ShadowActivity.PermissionsRequest asked = shadowOf(tasks).getLastRequestedPermission();
        assertTrue(List.of(asked.requestedPermissions).contains(Manifest.permission.ACCESS_FINE_LOCATION));
        shadowOf(app).grantPermissions(asked.requestedPermissions);
        tasks.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        Robolectric.buildService(GpsTrackingService.class, startedService(GpsTrackingService.class)).create().startCommand(0, 1);
        waitFor("the updates asked", () -> !shadowOf(app.getSystemService(LocationManager.class)).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
    }

    /** A fix a minute after the last one (the updates were asked at most one a minute). */
    private void fix(double latitude, double longitude) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMinutes(1));
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setAccuracy(8);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(fix);
    }

    // the store's task has a 200 m execution radius; a fix 222 m away leaves its arrival activity alone, one
    // 111 m away runs it by itself and the execution goes up at once
    @Test
    public void aFixInsideTheTasksExecutionRadiusRunsItsArrivalActivity() throws Exception {
        track(logIn());
        fix(-30.0297, -51.2287);
        TaskGPSState far = waitFor("the distance", () -> new TaskGPSStateService(app).retrieveByTaskId(9001));
        assertEquals(222, far.getLastCalculatedDistanceToUser(), 1);
        assertFalse(far.isInsideExecutionRadius());
        fix(-30.0287, -51.2287);
        waitFor("the execution sent", () -> !fieldServer.received("HISTORICOPESQUISA").isEmpty());
        List<String> sent = fieldServer.received("HISTORICOPESQUISA").get(0);
        assertEquals("9001/304", sent.get(1) + "/" + sent.get(2));
    }

    // radius alert on the old interface: a fix 111 m from the store asks whether to run task 9001's
    // arrival check; answered Yes, the check opens on the task
    @Test
    public void theRadiusAlertAnsweredYesOpensItsActivity() throws Exception {
        track(logIn());
        fix(-30.0287, -51.2287);
        started(ActivityTaskGPSExecutionAlert.class);
        assertEquals("Deseja executar a atividade Conferência na chegada em Rua dos Andradas 1001 - Porto Alegre?", shownMessage());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ActivityFieldsNew fields = started(ActivityFieldsNew.class);
        assertEquals("Vitrine conferida *", ((TextView) fields.findViewById(R.id.ttComponentLabel)).getText().toString());
        assertEquals("Padaria Central", TaskExecutionManager.getInstance().getCurrentTask().getLocation().getDescription());
    }

    // a radius alert left unanswered while a later fix keeps the task inside is raised again when the
    // task list comes back
    @Test
    public void anUnansweredRadiusAlertIsRaisedAgainOnTheTaskList() throws Exception {
        ActivityTasksNew tasks = logIn();
        track(tasks);
        fix(-30.0287, -51.2287);
        waitFor("the alert, left unanswered", () -> {
            Intent next = shadowOf(app).getNextStartedActivity();
            return next != null && next.getComponent() != null && next.getComponent().getClassName().equals(ActivityTaskGPSExecutionAlert.class.getName());
        });
        fix(-30.0282, -51.2287);
        waitFor("the second fix", () -> new TaskGPSStateService(app).retrieveByTaskId(9001).getLastCalculatedDistanceToUser() < 100);
        settle();
        shadowOf((ListView) tasks.findViewById(R.id.tasksList)).performItemClick(1);
        started(ActivityActivitiesNew.class).onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        started(ActivityTasksNew.class);
        started(ActivityTaskGPSExecutionAlert.class);
        assertEquals("Você está no local da atividade Conferência na chegada em Rua dos Andradas 1001 - Porto Alegre.", shownMessage());
    }

    // time in the field exceeded: task 9001 allows one minute from the start of its first activity; a minute
    // after the inspection started, the job the login enqueued runs the overtime activity and the execution goes up at once
    @Test
    public void aTaskPastItsTimeInTheFieldRunsItsOvertimeActivity() throws Exception {
        shadowOf((ListView) logIn().findViewById(R.id.tasksList)).performItemClick(1);
        ListView activities = started(ActivityActivitiesNew.class).findViewById(R.id.listNewListView);
        activities.getAdapter().getView(1, null, activities).performClick();                  // Inspeção da loja
        started(ActivitySectionsNew.class);
        JobInfo job = app.getSystemService(JobScheduler.class).getPendingJob(TaskExceededExecutionJobIntentService.JOB_ID);
        assertEquals(TaskExceededExecutionJobIntentService.class.getName(), job.getService().getClassName());
        TaskExceededExecutionJobIntentService service = Robolectric.buildService(TaskExceededExecutionJobIntentService.class).create().get();
        java.lang.reflect.Method work = TaskExceededExecutionJobIntentService.class.getDeclaredMethod("onHandleWork", Intent.class);
        work.setAccessible(true);
        work.invoke(service, new Intent(app, TaskExceededExecutionJobIntentService.class)); // as Android runs the job
        Field timer = TaskExceededExecutionJobIntentService.class.getDeclaredField("timer");
        timer.setAccessible(true);
        try {
            Thread.sleep(55000); // its check runs at once, then a minute later
            waitFor("the execution sent", () -> !fieldServer.received("HISTORICOPESQUISA").isEmpty());
        } finally {
            ((java.util.Timer) timer.get(service)).cancel(); // as the logout would stop it
        }
        List<String> sent = fieldServer.received("HISTORICOPESQUISA").get(0);
        assertEquals("9001/382", sent.get(1) + "/" + sent.get(2));
    }

    // a push's text is shown when the material design task list opens after it, and at once on the screen open
    @Test
    public void aPushMessageIsShownOnTheTaskListAfterItAndOnTheOpenScreen() throws Exception {
        logInToMaterialDesign();
        Robolectric.buildIntentService(FenvilixService.class, startedService(FenvilixService.class)).handleIntent(); // the device registers
        idle();
        String device = FenviLixService.getInstance().getDeviceAlias();
        UMovFenviLixListenerService listener = Robolectric.setupService(UMovFenviLixListenerService.class);
        assertTrue(FenvilixPushServer.deliver(listener, device, Map.of("message", "A visita 9001 foi antecipada."))); // no screen open

        ActivityTasksMD tasks = logIn(ActivityTasksMD.class);
        assertEquals("A visita 9001 foi antecipada.", waitFor("the push message", ScreensTest::shownMessage));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        ActivityManager.RunningTaskInfo screens = new ActivityManager.RunningTaskInfo();
        screens.topActivity = tasks.getComponentName();
        shadowOf(app.getSystemService(ActivityManager.class)).setTasks(List.of(screens));
        assertTrue(FenvilixPushServer.deliver(listener, device, Map.of("message", "Nova rota: Zona Sul.")));
        assertEquals("Nova rota: Zona Sul.", waitFor("the push message", ScreensTest::shownMessage));
    }

    // a message that comes while its screen is closing is not shown there, and the app goes on
    @Test
    public void aMessageForAClosingScreenIsLeftUnshown() throws Exception {
        ActivityTasksMD tasks = logInToMaterialDesign();
        settle();
        tasks.finish();
        new ActionShowPublicLinkUrlFromTask(tasks, "http://localhost:8089/public/9001").execute();
        settle();
        assertNull(shownMessage());
    }
}
