package com.cyvavik.umovandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.action.ActionSelectTaskFromListOldUiVersion;
import com.cyvavik.umovandroid.action.ActionShowActivities;
import com.cyvavik.umovandroid.action.ActionValidationsBeforeSelectTask;
import com.cyvavik.umovandroid.action.SafetyAsyncExecution;
import com.cyvavik.umovandroid.action.login.ActionDoLogin;
import com.cyvavik.umovandroid.component.TTDateTimePicker;
import com.cyvavik.umovandroid.component.address.ActivityAddressSectionField;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.model.FieldHistorical;
import com.cyvavik.umovandroid.model.Login;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.model.settingsproperties.SettingsProperties;
import com.cyvavik.umovandroid.service.ActivityHistoricalReadyToBeSentService;
import com.cyvavik.umovandroid.service.ActivityHistoricalService;
import com.cyvavik.umovandroid.service.FeatureToggleService;
import com.cyvavik.umovandroid.service.FieldHistoricalService;
import com.cyvavik.umovandroid.service.FieldHistoricalReadyToBeSentService;
import com.cyvavik.umovandroid.service.ItemGroupService;
import com.cyvavik.umovandroid.service.SectionService;
import com.cyvavik.umovandroid.service.SettingsPropertiesService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.service.TaskService;
import com.cyvavik.umovandroid.util.AppRuntime;
import com.cyvavik.umovandroid.view.ActivityActivitiesLR;
import com.cyvavik.umovandroid.view.ActivityActivitiesNew;
import com.cyvavik.umovandroid.view.ActivityCreateSchedulingInWebview;
import com.cyvavik.umovandroid.view.ActivityExecutionsOnDashboard;
import com.cyvavik.umovandroid.view.ActivityFieldsNew;
import com.cyvavik.umovandroid.view.ActivityItemsNew;
import com.cyvavik.umovandroid.view.ActivityLogin;
import com.cyvavik.umovandroid.view.ActivitySectionsAndConference;
import com.cyvavik.umovandroid.view.ActivitySectionsNew;
import com.cyvavik.umovandroid.view.ActivityTasksNew;
import com.cyvavik.umovandroid.view.ActivityWebPayment;
import com.cyvavik.umovandroid.view.ActivityManagementPanel;
import com.cyvavik.umovandroid.view.ActivityWebRouter;
import com.cyvavik.umovandroid.view.materialdesign.ActivityFieldsMD;
import com.cyvavik.umovandroid.view.materialdesign.ActivityItemsMD;
import com.cyvavik.umovandroid.view.materialdesign.ActivitySectionsMD;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import server.FieldServer;

/**
 * Executing an activity of a task: joao logs in and syncs through the
 * app against the stand-in server on a port of its own, then works on task 9001 (activities
 * 301 "Inspeção da loja" and 302).
 */
@RunWith(RobolectricTestRunner.class)
public class ExecutionTest {

    private FieldServer server;

    /** Caches the app keeps for its process; each test starts as a fresh install. */
    private static final String[][] PROCESS_CACHES = {
            {"db.DataBaseManager", "instance"}, {"service.AgentService", "currentAgent"},
            {"service.SystemParametersService", "systemParameters"}, {"service.ExecutionStateService", "cachedState"},
            {"service.FeatureToggleService", "cachedFeatureToggle"}, {"service.LanguageService", "languageMap"},
            {"manager.TaskExecutionManager", "instance"}, {"service.MaterialDesignShowMessageService", "sharedInstance"},
            {"service.MultimediaLinksService", "linksInMemory"}, {"sync.MediaSyncController", "instance"},
            {"service.SyncCounterAndVerbasService", "instance"}};

    /** The Facebook SDK's install ping of each started app waits for Google Play services, which never answer here; on
     * the SDK's default pool those waits used up the threads the app's actions run on after some twenty tests. */
    private static final java.util.concurrent.Executor FACEBOOK = java.util.concurrent.Executors.newCachedThreadPool(task -> {
        Thread thread = new Thread(task);
        thread.setDaemon(true);
        return thread;
    });

    @Before
    public void startServerAndLogIn() throws Exception {
        com.facebook.FacebookSdk.setExecutor(FACEBOOK);
        for (String[] cache : PROCESS_CACHES) {
            java.lang.reflect.Field field = Class.forName("com.cyvavik.umovandroid." + cache[0]).getDeclaredField(cache[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
        TaskService.tasksOnMemory.clear();
        serve(new File("stubs/server/workspace.txt"));
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 80).putExtra("scale", 100));
    }

    /** Starts the stand-in on a free port with the data file, and points the app at it. */
    private void serve(File data) throws Exception {
        int port = 0;
        for (int attempt = 0; server == null; attempt++) {
            try (ServerSocket socket = new ServerSocket(0)) {
                port = socket.getLocalPort();
            }
            try {
                server = FieldServer.start(port, data);
            } catch (BindException e) {
                if (attempt > 20) throw e;
            }
        }
        String base = "http://localhost:" + port;
        SettingsProperties settings = new SettingsPropertiesService(RuntimeEnvironment.getApplication()).getSettingsProperties();
        settings.setPort(port);
        settings.setUrlUMovAuth(base + "/auth");
        settings.setUrlUmovCertificates(base + "/certs");
        settings.setGraphqlUrl(base + "/graphql");
        settings.setViaCepUrl(base + "/viacep");
        SystemParametersService parametersService = new SystemParametersService(RuntimeEnvironment.getApplication());
        SystemParameters parameters = parametersService.getSystemParameters();
        parameters.setPort1(port);
        parameters.setPort2(port);
        parametersService.update(parameters);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    // ---- helpers

    private static void waitUntil(BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 600; i++) {
            if (condition.getAsBoolean()) return;
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }

    /** Until no action runs (the app drops an action started while another one runs). */
    private static void settle() throws Exception {
        java.lang.reflect.Field locked = SafetyAsyncExecution.class.getDeclaredField("locked");
        locked.setAccessible(true);
        for (int quiet = 0; quiet < 5; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            quiet = locked.getBoolean(null) ? 0 : quiet + 1;
        }
    }

    private static <T extends Activity> T next(Class<T> screen) throws Exception {
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && !PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next[0].getAction())); // the permissions the task list asks: left unanswered
        assertEquals(screen.getName(), next[0].getComponent().getClassName());
        return Robolectric.buildActivity(screen, next[0]).setup().get();
    }

    private static void clickRow(Activity screen, int position) {
        ListView list = screen.findViewById(R.id.listNewListView);
        list.getAdapter().getView(position, null, list).performClick();
    }

    private static View row(RecyclerView list, int position) {
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(position));
        list.getAdapter().bindViewHolder(row, position);
        return row.itemView;
    }

    /** The texts of the rows of a list: of the view textId in each row, or of the row itself (0). */
    private static String listed(RecyclerView list, int textId) {
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            shown.add(String.valueOf(((TextView) (textId == 0 ? row : row.findViewById(textId))).getText()));
        }
        return shown.toString();
    }

    private static void collect(View view, Class<?> type, List<View> found) {
        if (type.isInstance(view)) found.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), type, found);
        }
    }

    private static List<View> all(Activity screen, int id) {
        List<View> found = new ArrayList<>();
        collect(screen.findViewById(R.id.activityFieldsContainer), View.class, found);
        found.removeIf(v -> v.getId() != id);
        return found;
    }

    /** joao logs in; the sync's message about the new tasks is closed, as the user would. */
    private Activity logIn() throws Exception {
        Activity loginScreen = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        Login login = new Login();
        login.setWorkspace("demo");
        login.setUser("joao");
        login.setPassword("1234");
        new ActionDoLogin(loginScreen, login).execute();
        Intent[] started = new Intent[1];
        waitUntil(() -> {
            Dialog shown = ShadowDialog.getLatestDialog();
            if (shown instanceof androidx.appcompat.app.AlertDialog && shown.isShowing()) {
                ((androidx.appcompat.app.AlertDialog) shown).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            }
            return (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;
        });
        assertEquals(ActivityTasksNew.class.getName(), started[0].getComponent().getClassName());
        settle();
        return Robolectric.buildActivity(ActivityTasksNew.class, started[0]).setup().get();
    }

    /** From the task list: task 9001 is chosen and its activities are shown. */
    private ActivityActivitiesNew openTask(Activity host) throws Exception {
        return openTask(host, 9001);
    }

    private ActivityActivitiesNew openTask(Activity host, long taskId) throws Exception {
        Task task = null;
        for (Task t : new TaskService(host).retrieveAll().getQueryResult()) {
            if (t.getId() == taskId) task = t;
        }
        new ActionSelectTaskFromListOldUiVersion(host, task).execute();
        return next(ActivityActivitiesNew.class);
    }

    /** Task 9001, activity 301 "Inspeção da loja": its sections screen. */
    private ActivitySectionsNew startInspection() throws Exception {
        ActivityActivitiesNew activities = openTask(logIn());
        clickRow(activities, 1);
        return next(ActivitySectionsNew.class);
    }

    /** Section "Dados gerais": the first page answered (responsible, staff, cleanliness "Boa"). */
    private ActivityFieldsNew answerGeneralData(ActivitySectionsNew sections, String responsible) throws Exception {
        clickRow(sections, 0);
        ActivityFieldsNew page1 = next(ActivityFieldsNew.class);
        answer(page1, responsible, "12");
        return page1;
    }

    private static void answer(Activity page1, String responsible, String staff) throws Exception {
        ((EditText) all(page1, R.id.ttTextBoxEditText).get(0)).setText(responsible);
        ((EditText) all(page1, R.id.ttTextBoxEditText).get(1)).setText(staff);
        all(page1, R.id.ttListValue).get(0).performClick();
        settle();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(2);   // 0 clears; 1 Ótima, 2 Boa
        settle();
    }

    /** Forward from page 1, save on page 2: back on the sections screen. */
    private ActivitySectionsNew saveGeneralData(ActivityFieldsNew page1) throws Exception {
        page1.findViewById(R.id.activityFieldsForward).performClick();
        next(ActivityFieldsNew.class).findViewById(R.id.activityFieldsForward).performClick();
        return next(ActivitySectionsNew.class);
    }

    private static void answer(int button) throws Exception {
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        settle();
    }

    private static String shownMessage() {
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        return String.valueOf(message.getText());
    }

    /** Answers of the inspection of task 9001 waiting to be sent, "field=value" sorted. */
    private static String queuedAnswers(Activity screen) throws Exception {
        return queuedAnswers(screen, 9001, 301);
    }

    private static String queuedAnswers(Activity screen, long taskId, long activityId) throws Exception {
        ActivityHistoricalReadyToBeSentService activitiesToSend = new ActivityHistoricalReadyToBeSentService(screen);
        waitUntil(() -> activitiesToSend.thereAreHistoricalsReadyToBeSentByTaskId(taskId));
        ActivityHistorical sent = activitiesToSend.retrieveByTaskId(taskId).getQueryResult().get(0);
        assertEquals(activityId, sent.getActivityId());
        List<String> answers = new ArrayList<>();
        for (FieldHistorical answer : new FieldHistoricalReadyToBeSentService(screen).retrieveAll().getQueryResult()) {
            if (answer.getActivityHistoricalId() == sent.getId()) answers.add(answer.getFieldId() + "=" + answer.getValue());
        }
        Collections.sort(answers);
        return answers.toString();
    }

    // ---- jobs

    @Test
    public void fillsSavesAndFinalisesAnActivity() throws Exception {
        ActivitySectionsNew sections = saveGeneralData(answerGeneralData(startInspection(), "Carlos Lima"));
        sections.findViewById(R.id.listNewButton).performClick();             // finalise
        settle();
        assertTrue(shownMessage(), ShadowDialog.getLatestDialog().isShowing());  // "sync now?"
        answer(DialogInterface.BUTTON_NEGATIVE);                               // not now: queued

        assertEquals("[601=Carlos Lima, 602=12, 604=2]", queuedAnswers(sections));
        next(ActivityActivitiesNew.class);                                    // back to the task's activities
    }

    private static void pressBack(Activity screen) throws Exception {
        screen.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        settle();
    }

    @Test
    public void cancelsAnActivityFromTheFieldsScreen() throws Exception {
        clickRow(startInspection(), 0);
        settle();
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity().resolveActivityInfo(RuntimeEnvironment.getApplication().getPackageManager(), 0));   // declared in the manifest
        ActivityFieldsNew page1 = next(ActivityFieldsNew.class);
        ((EditText) all(page1, R.id.ttTextBoxEditText).get(0)).setText("Carlos Lima");   // typed in a box without a mask
        pressBack(page1);                                           // unsaved: activity 301 asks first
        assertEquals("Deseja sair sem salvar?", shownMessage());
        answer(DialogInterface.BUTTON_POSITIVE);                    // leaves the item
        pressBack(next(ActivitySectionsNew.class));                 // leaves the activity: cancelled
        ActivityActivitiesNew activities = next(ActivityActivitiesNew.class);
        assertTrue(new ActivityHistoricalReadyToBeSentService(activities).retrieveAll().getQueryResult().isEmpty());
        assertTrue(new ActivityHistoricalService(activities).retrieveByTaskAndActivityTask(9001, 301).getQueryResult().isEmpty());
        assertTrue(new FieldHistoricalService(activities).retrieveAll().getQueryResult().isEmpty());
        clickRow(activities, 1);                                    // started again, nothing kept
        clickRow(next(ActivitySectionsNew.class), 0);
        assertEquals("", ((EditText) all(next(ActivityFieldsNew.class), R.id.ttTextBoxEditText).get(0)).getText().toString());
    }

    /** "Dados gerais" saved, opened again and left with Back unchanged stays done: the activity is finalised. */
    @Test
    public void aSavedSectionLeftUnchangedStaysCompleted() throws Exception {
        clickRow(saveGeneralData(answerGeneralData(startInspection(), "Carlos Lima")), 0);   // opened again
        pressBack(next(ActivityFieldsNew.class));                   // left without changes
        ActivitySectionsNew sections = next(ActivitySectionsNew.class);
        sections.findViewById(R.id.listNewButton).performClick();   // finalise
        settle();
        answer(DialogInterface.BUTTON_NEGATIVE);                    // not now: queued
        assertEquals("[601=Carlos Lima, 602=12, 604=2]", queuedAnswers(sections));
    }

    private static String sections(SectionService service, long activityId) {
        ActivityTask activity = new ActivityTask();
        activity.setId(activityId);
        StringBuilder shown = new StringBuilder();
        for (Section section : service.retrieveSectionsFromActivity(activity, TaskExecutionManager.getInstance()).getQueryResult()) {
            shown.append(section.getId()).append(section.isUsesDefaultItem() ? "(default item) " : " ");
        }
        return shown.toString().trim();
    }

    /** "Sync now" after finalising: the execution and its answers reach the server, nothing stays queued. */
    @Test
    public void finalisingAndSyncingNowSendsTheAnswers() throws Exception {
        ActivitySectionsNew sections = saveGeneralData(answerGeneralData(startInspection(), "Carlos Lima"));
        sections.findViewById(R.id.listNewButton).performClick();
        settle();
        answer(DialogInterface.BUTTON_POSITIVE);
        waitUntil(() -> !server.received("HISTORICOPESQUISAITEM").isEmpty());
        settle();
        assertEquals("9001/301", server.received("HISTORICOPESQUISA").get(0).get(1) + "/" + server.received("HISTORICOPESQUISA").get(0).get(2));
        List<String> sent = new ArrayList<>();
        for (List<String> answer : server.received("HISTORICOPESQUISAITEM")) sent.add(answer.get(3) + "=" + answer.get(6));
        assertEquals("[601=Carlos Lima, 602=12, 604=Boa]", sent.toString());
        assertTrue(new ActivityHistoricalReadyToBeSentService(sections).retrieveAll().getQueryResult().isEmpty());
    }

    /** Prices of task 9001: "Pão francês" is a mandatory item; with only the juice priced the
     * section cannot be finalised. Priced, opened again and left with Back unchanged,
     * it lets the activity finalise, also after "Água mineral 500 ml" is priced and left unsaved. */
    @Test
    public void aMandatoryItemWithoutAnswersBlocksFinalisingItsSection() throws Exception {
        clickRow(openTask(logIn()), 2);                             // Pesquisa de preços
        clickRow(next(ActivityItemsNew.class), 1);                  // Suco de laranja 1 L
        ActivityFieldsNew fields = next(ActivityFieldsNew.class);
        ((EditText) all(fields, R.id.ttTextBoxEditText).get(0)).setText("5.50");
        fields.findViewById(R.id.activityFieldsForward).performClick();
        ActivityItemsNew items = next(ActivityItemsNew.class);
        items.findViewById(R.id.listNewButton).performClick();      // finalise the section
        settle();
        assertTrue(shownMessage(), ShadowDialog.getLatestDialog().isShowing() && shownMessage().contains("Preços"));
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(new ActivityHistoricalReadyToBeSentService(items).retrieveAll().getQueryResult().isEmpty());
        answer(DialogInterface.BUTTON_POSITIVE);
        clickRow(items, 0);                                         // Pão francês
        fields = next(ActivityFieldsNew.class);
        ((EditText) all(fields, R.id.ttTextBoxEditText).get(0)).setText("0.89");
        fields.findViewById(R.id.activityFieldsForward).performClick();
        clickRow(next(ActivityItemsNew.class), 0);                  // opened again
        pressBack(next(ActivityFieldsNew.class));                   // left without changes
        ActivityItemsMD itemsMD = next(ActivityItemsMD.class);
        settle();
        row(itemsMD.findViewById(R.id.itemsFragmentMDRecyclerView), 2).performClick();   // Água mineral 500 ml
        fields = next(ActivityFieldsNew.class);
        ((EditText) all(fields, R.id.ttTextBoxEditText).get(0)).setText("2.50");
        pressBack(fields);                                          // left unsaved, without a question
        next(ActivityItemsMD.class).findViewById(R.id.activityItemsMDFinalizeSection).performClick();
        settle();
        answer(DialogInterface.BUTTON_NEGATIVE);                    // not now: queued
        String queued = queuedAnswers(items, 9001, 302);
        assertTrue(queued, queued.startsWith("[608=0.89, 608=5.50, 651="));
    }

    /** Material design interface: activities (LR list), sections, fields and items screens of its own.
     * The items filter of "Preços" offers the featured items, those the workspace gives extra
     * information for at the task's location: "Pão francês" alone is listed. */
    @Test
    public void materialDesignScreensRunTheSameExecution() throws Exception {
        Activity tasks = logIn();
        new FeatureToggleService(tasks).getFeatureToggle().setEnableMaterialDesignInterface(true);
        new ActionValidationsBeforeSelectTask(tasks, null, ActionShowActivities.MODE_GOING_FORWARD, 9001).execute();
        clickRow(next(ActivityActivitiesLR.class), 1);
        clickRow(next(ActivitySectionsMD.class), 0);
        settle();
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity().resolveActivityInfo(RuntimeEnvironment.getApplication().getPackageManager(), 0));   // declared in the manifest
        ActivityFieldsMD page1 = next(ActivityFieldsMD.class);
        answer(page1, "Carlos Lima", "");
        page1.findViewById(R.id.activityFieldsForward).performClick();
        next(ActivityFieldsMD.class).findViewById(R.id.activityFieldsForward).performClick();
        ActivitySectionsMD sections = next(ActivitySectionsMD.class);
        clickRow(sections, 1);                                      // the checklist lists its items
        settle();
        ActivityItemsMD items = next(ActivityItemsMD.class);
        settle();
        assertEquals("[Pão de forma, Pão francês, Suco de laranja 1 L, Água mineral 500 ml]", listed(items.findViewById(R.id.itemsFragmentMDRecyclerView), R.id.itemMDDescription));
        items.onOptionsItemSelected(new RoboMenuItem(android.view.Menu.FIRST + 1));    // filter by the tag "bebida"
        settle();
        Dialog filter = ShadowDialog.getLatestDialog();
        assertEquals("[bebida, gelado, padaria]", listed(filter.findViewById(R.id.tags), 0));
        ((CompoundButton) row(filter.findViewById(R.id.tags), 0)).setChecked(true);
        filter.findViewById(R.id.applyFilters).performClick();
        settle();
        assertEquals("[Suco de laranja 1 L, Água mineral 500 ml]", listed(items.findViewById(R.id.itemsFragmentMDRecyclerView), R.id.itemMDDescription));
        sections.findViewById(R.id.listNewButton).performClick();
        settle();
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("[601=Carlos Lima, 604=2]", queuedAnswers(sections));
        clickRow(next(ActivityActivitiesLR.class), 2);              // Pesquisa de preços
        items = next(ActivityItemsMD.class);
        settle();
        items.onOptionsItemSelected(new RoboMenuItem(android.view.Menu.FIRST + 1));    // the filter: featured items
        settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.featuredItems).performClick();
        settle();
        assertEquals("[Pão francês]", listed(items.findViewById(R.id.itemsFragmentMDRecyclerView), R.id.itemMDDescription));
    }

    /** La Republica interface: the review screen lists the sections; an answered one shows its
     * collected item, and the activity is finalised from it. */
    @Test
    public void reviewScreenShowsWhatWasAnsweredAndFinalises() throws Exception {
        Activity tasks = logIn();
        new FeatureToggleService(tasks).getFeatureToggle().setEnableLaRepublicaInterface(true);
        new ActionValidationsBeforeSelectTask(tasks, null, ActionShowActivities.MODE_GOING_FORWARD, 9001).execute();
        clickRow(next(ActivityActivitiesLR.class), 1);
        ExpandableListView review = next(ActivitySectionsAndConference.class).findViewById(R.id.sectionsAndConferenceList);
        review.getExpandableListAdapter().getGroupView(0, false, null, review).findViewById(R.id.sectionsAndConferenceSectionAction).performClick();
        ActivityFieldsNew page1 = next(ActivityFieldsNew.class);
        answer(page1, "Carlos Lima", "");
        page1.findViewById(R.id.activityFieldsForward).performClick();
        next(ActivityFieldsNew.class).findViewById(R.id.activityFieldsForward).performClick();
        ActivitySectionsAndConference reviewAgain = next(ActivitySectionsAndConference.class);
        ExpandableListAdapter sections = ((ExpandableListView) reviewAgain.findViewById(R.id.sectionsAndConferenceList)).getExpandableListAdapter();
        assertEquals("Dados gerais", ((Section) sections.getGroup(0)).getDescription());
        assertEquals(1, sections.getChildrenCount(0));
        assertEquals(0, sections.getChildrenCount(1));
        reviewAgain.findViewById(R.id.sectionsAndConferenceFinalize).performClick();
        settle();
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("[601=Carlos Lima, 604=2]", queuedAnswers(reviewAgain));
    }

    /** Only the activity's own sections, in exhibition order; only one without items of its own
     * is answered on the default item. */
    @Test
    public void anActivityShowsItsOwnSectionsInOrder() throws Exception {
        SectionService sectionService = new SectionService(logIn());
        assertEquals("401(default item) 402", sections(sectionService, 301));
        assertEquals("403", sections(sectionService, 302));
    }

    /** A mix section that lists its groups by task and location gets a query that runs. */
    @Test
    public void aMixSectionListsItsGroupsByTaskAndLocation() throws Exception {
        Section section = new Section();
        section.setMixId(1);
        section.setTypeLinkItems(2);
        section.setTypeFilterItems(1);
        DataResult<?> groups = new ItemGroupService(logIn()).retrieveItemGroupsBySectionTaskAndLocalItemGroupsIds(section, 9001, 1);
        assertTrue(groups.getMessage(), groups.isOk());
    }

    @Test
    public void aSavedAnswerIsReadBackAndReplacedWhenEdited() throws Exception {
        ActivitySectionsNew sections = saveGeneralData(answerGeneralData(startInspection(), "Carlos Lima"));
        clickRow(sections, 0);
        ActivityFieldsNew page1 = next(ActivityFieldsNew.class);
        EditText responsible = (EditText) all(page1, R.id.ttTextBoxEditText).get(0);
        assertEquals("Carlos Lima", responsible.getText().toString());
        responsible.setText("Ana Souza");
        saveGeneralData(page1);
        assertEquals("[601=Ana Souza, 602=12, 604=2]", storedAnswers(page1));
    }

    /** Answers stored for the current execution, "field=value" sorted. */
    private static String storedAnswers(Activity screen) {
        ActivityHistorical execution = TaskExecutionManager.getInstance().getCurrentActivityHistorical();
        List<String> stored = new ArrayList<>();
        for (FieldHistorical answer : new FieldHistoricalService(screen).retrieveByActivityHistorical(execution.getId()).getQueryResult()) {
            stored.add(answer.getFieldId() + "=" + answer.getValue());
        }
        Collections.sort(stored);
        return stored.toString();
    }

    // ---- the stand-in's web pages, as the app's web views load them

    private static URL browserUrl(String address) throws Exception {
        Uri uri = Uri.parse(address);   // a browser escapes spaces and quotes
        return new URI(uri.getScheme(), uri.getEncodedAuthority(), uri.getPath(), uri.getQuery(), null).toURL();
    }

    /** The page the screen's web view loaded. */
    private static String page(Activity screen) throws Exception {
        WebView web = screen.findViewById(R.id.webScreenWebView);
        try (InputStream in = browserUrl(shadowOf(web).getLastLoadedUrl()).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The user follows the page's link whose text starts so: the web view's client sees its
     * address and each one the server redirects to. */
    private static void follow(Activity screen, String page, String text) throws Exception {
        Matcher link = Pattern.compile("<a href=\"([^\"]*)\">" + Pattern.quote(text)).matcher(page);
        assertTrue(page, link.find());
        WebView web = screen.findViewById(R.id.webScreenWebView);
        for (String address = link.group(1).replace("&amp;", "&"); !shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, address); ) {
            HttpURLConnection connection = (HttpURLConnection) browserUrl(address).openConnection();
            connection.setInstanceFollowRedirects(false);
            assertEquals(302, connection.getResponseCode());
            address = connection.getHeaderField("Location");
        }
    }

    /** Chooses the option of the screen's menu that has this title. */
    private static void chooseMenuOption(Activity screen, String title) {
        RoboMenu menu = new RoboMenu(screen);
        screen.onCreateOptionsMenu(menu);
        for (int i = 0; i < menu.size(); i++) if (title.equals(String.valueOf(menu.getItem(i).getTitle()))) {
            screen.onOptionsItemSelected(menu.getItem(i));
            return;
        }
        throw new AssertionError("no menu option " + title);
    }

    /** The task list's Router opens the stand-in's route planner, which reads joao's open
     * tasks from the app; the route chosen is kept and the app syncs. */
    @Test
    public void theRouterGetsTheTasksAndItsRouteSyncs() throws Exception {
        Activity tasks = logIn();
        chooseMenuOption(tasks, "Roteirizador");
        ActivityWebRouter router = next(ActivityWebRouter.class);
        String planner = page(router);
        assertTrue(planner, planner.contains("Agente: João da Silva"));
        Object android = shadowOf((WebView) router.findViewById(R.id.webScreenWebView)).getJavascriptInterface("Android");
        java.lang.reflect.Method getData = android.getClass().getMethod("getData");
        getData.setAccessible(true);
        String given = (String) getData.invoke(android);       // what the page's script shows
        assertTrue(given, given.contains("Padaria Central") && given.contains("Mercado Bom Preço"));
        int syncs = server.received("HEADER").size();
        follow(router, planner, "Menor tempo");
        waitUntil(() -> server.received("HEADER").size() > syncs);
        settle();
        assertEquals(2, new AppRuntime(router).getWebRouterRouteType());
    }

    /** The task list's management panel opens the stand-in's dashboard, authorized by the
     * code granted to joao, with his name and his two open tasks. */
    @Test
    public void theManagementPanelShowsTheAgentsDashboard() throws Exception {
        Activity tasks = logIn();
        chooseMenuOption(tasks, "Painel de gestão");
        settle();                                                   // the menu's action done, the panel's own one runs
        ActivityManagementPanel panel = next(ActivityManagementPanel.class);
        settle();
        String shown = page(panel);
        assertTrue(shown, shown.contains("Cliente: demo") && shown.contains("Agente: João da Silva") && shown.contains("Tarefas abertas: 2"));
    }

    /** The inspection sent before is listed on the executions dashboard of the next one;
     * choosing it brings its answers into the new execution. */
    @Test
    public void aPastExecutionIsListedOnTheDashboardAndItsAnswersTaken() throws Exception {
        saveGeneralData(answerGeneralData(startInspection(), "Carlos Lima")).findViewById(R.id.listNewButton).performClick();
        settle();
        answer(DialogInterface.BUTTON_POSITIVE);                    // sync now
        waitUntil(() -> !server.received("HISTORICOPESQUISAITEM").isEmpty());
        settle();
        clickRow(next(ActivityActivitiesNew.class), 1);             // the inspection again
        ActivitySectionsNew sections = next(ActivitySectionsNew.class);
        RoboMenu menu = new RoboMenu(sections);
        sections.onCreateOptionsMenu(menu);
        assertEquals("Execuções", menu.getItem(0).getTitle().toString());
        sections.onOptionsItemSelected(menu.getItem(0));
        ActivityExecutionsOnDashboard dashboard = next(ActivityExecutionsOnDashboard.class);
        String listed = page(dashboard);
        assertTrue(listed, listed.contains("Responsável pela loja: Carlos Lima"));
        follow(dashboard, listed, "Visita mensal");
        settle();
        answer(DialogInterface.BUTTON_POSITIVE);                    // take its answers
        next(ActivitySectionsNew.class);
        assertEquals("[601=Carlos Lima, 602=12, 604=2]", storedAnswers(sections));
    }

    /** The payment section opens the payment page with the value answered; the page's
     * result finalises the activity with the transaction of the payment. */
    @Test
    public void aPaymentsResultFinalisesTheActivity() throws Exception {
        clickRow(openTask(logIn(), 9002), 3);                       // Recebimento
        clickRow(next(ActivitySectionsNew.class), 0);               // Valor
        ActivityFieldsNew value = next(ActivityFieldsNew.class);
        ((EditText) all(value, R.id.ttTextBoxEditText).get(0)).setText("150.00");
        value.findViewById(R.id.activityFieldsForward).performClick();
        clickRow(next(ActivitySectionsNew.class), 1);               // Pagamento
        ActivityWebPayment payment = next(ActivityWebPayment.class);
        String charge = page(payment);
        assertTrue(charge, charge.contains("Valor: 150.00"));
        follow(payment, charge, "Pagar");
        settle();
        answer(DialogInterface.BUTTON_NEGATIVE);                    // not now: queued
        Map<String, String> paid = server.rows("payment").get(0);
        assertEquals("[671=150.00, 673=" + paid.get("transactionId") + "]", queuedAnswers(payment, 9002, 371));
    }

    /** The scheduling section opens the panel's scheduling view with the date answered; its
     * result creates the return task and finalises the activity. */
    @Test
    public void aSchedulingPagesResultCreatesTheTask() throws Exception {
        clickRow(openTask(logIn(), 9002), 4);                       // Retorno da visita
        clickRow(next(ActivitySectionsNew.class), 0);               // Retorno
        ActivityFieldsNew date = next(ActivityFieldsNew.class);
        ((TTDateTimePicker) all(date, R.id.ttDateTimePicker).get(0)).getDatePickerButton().performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2026, 11, 24);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        date.findViewById(R.id.activityFieldsForward).performClick();
        clickRow(next(ActivitySectionsNew.class), 1);               // Agenda
        ActivityCreateSchedulingInWebview scheduling = next(ActivityCreateSchedulingInWebview.class);
        String view = page(scheduling);
        assertTrue(view, view.contains("initialDate: 2026-12-24"));
        follow(scheduling, view, "Agendar");
        settle();
        answer(DialogInterface.BUTTON_NEGATIVE);
        Map<String, String> created = server.rows("task").get(server.rows("task").size() - 1);
        assertEquals("joao 502 20261224000000 Retorno: Pesquisa de preços", created.get("agent") + " " + created.get("locationId")
                + " " + created.get("dateAndTime") + " " + created.get("description"));
        assertEquals("[674=2026-12-24]", queuedAnswers(scheduling, 9002, 372));
    }

    /** The workspace's validation of field 602 refuses more than 500 staff; the page stays
     * until the answer is mended. */
    @Test
    public void aFieldValidationRefusesABadValue() throws Exception {
        clickRow(startInspection(), 0);
        ActivityFieldsNew page1 = next(ActivityFieldsNew.class);
        answer(page1, "Carlos Lima", "900");
        page1.findViewById(R.id.activityFieldsForward).performClick();
        settle();
        assertTrue(shownMessage(), shownMessage().contains("Informe no máximo 500 funcionários."));
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        ((EditText) all(page1, R.id.ttTextBoxEditText).get(1)).setText("120");
        page1.findViewById(R.id.activityFieldsForward).performClick();
        next(ActivityFieldsNew.class);
    }

    /** On task 9002 the fields of "Vistoria da fachada" take the workspace's value
     * expressions: the distance field the store's coordinate, the reference media its address. */
    @Test
    public void valueExpressionsGiveTheStoresCoordinateAndTheManualsAddress() throws Exception {
        new ActionValidationsBeforeSelectTask(logIn(), null, ActionShowActivities.MODE_GOING_FORWARD, 9002).execute();
        clickRow(next(ActivityActivitiesLR.class), 2);              // Vistoria da fachada
        next(ActivityFieldsNew.class);
        List<com.cyvavik.umovandroid.component.TTComponent> fields = TaskExecutionManager.getInstance().getCurrentComponents();
        assertEquals(609, fields.get(0).getSectionField().getId());
        assertTrue(fields.get(0).getLastValueSettedByValueExpressions().contains("\"-30.0589,-51.1731\""));
        assertEquals("https://manuais.example.com/fachada.html", fields.get(1).getAnswer());
    }

    /** The address field on page 2 of "Dados gerais" is filled from a postcode the stand-in looks up. */
    @Test
    public void aPostcodeSearchFillsTheAddressField() throws Exception {
        answerGeneralData(startInspection(), "Carlos Lima").findViewById(R.id.activityFieldsForward).performClick();
        ActivityFieldsNew page2 = next(ActivityFieldsNew.class);
        all(page2, R.id.ttAddressEditGeocordinates).get(0).performClick();      // the address form
        ActivityAddressSectionField form = next(ActivityAddressSectionField.class);
        form.findViewById(R.id.searchByZipcodeOption).performClick();
        AutoCompleteTextView search = form.findViewById(R.id.searchCriteria);
        search.setText("90020007");                                              // Padaria Central's postcode
        waitUntil(() -> search.getAdapter().getCount() > 0);
        search.showDropDown();                                                   // the suggestions (shown on a focused window)
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow().performItemClick(0);   // the first is chosen
        form.findViewById(R.id.confirmAddress).performClick();
        settle();
        shadowOf(page2).receiveResult(form.getIntent(), Activity.RESULT_OK, shadowOf(form).getResultIntent());
        assertEquals("Rua dos Andradas, Centro Histórico, Porto Alegre, RS, Brasil",
                ((TextView) all(page2, R.id.ttAddressEditText).get(0)).getText().toString());
    }

    /** The number's reload on the address form geocodes the typed address without holding the screen; the
     * answer's postcode, longer than the typed one and of the same first five digits, replaces it. */
    @Test
    @Config(shadows = SlowGeocoder.class)
    public void reloadingTheNumberGeocodesTheAddressWithoutHoldingTheScreen() throws Exception {
        answerGeneralData(startInspection(), "Carlos Lima").findViewById(R.id.activityFieldsForward).performClick();
        ActivityFieldsNew page2 = next(ActivityFieldsNew.class);
        all(page2, R.id.ttAddressEditGeocordinates).get(0).performClick();      // the address form
        ActivityAddressSectionField form = next(ActivityAddressSectionField.class);
        List<View> boxes = new ArrayList<>();
        collect(form.findViewById(R.id.addressFieldsContainer), View.class, boxes);
        boxes.removeIf(v -> v.getId() != R.id.ttTextBoxEditText);              // street, number, complement, neighbourhood, postcode, ...
        ((EditText) boxes.get(0)).setText("Rua dos Andradas");
        ((EditText) boxes.get(1)).setText("1001");
        EditText zipcode = (EditText) boxes.get(4);
        zipcode.setText("90020");
        ((View) boxes.get(1).getParent()).findViewById(R.id.ttTextBoxReload).performClick();   // the number's reload
        boolean answeredMeanwhile = SlowGeocoder.answered;
        SlowGeocoder.release.countDown();
        assertEquals("the screen waited for the geocoder", false, answeredMeanwhile);
        waitUntil(() -> "90020007".equals(zipcode.getText().toString()));
    }

    /** A geocoder that finds Padaria Central's address once the test lets it, or after five seconds. */
    @Implements(android.location.Geocoder.class)
    public static class SlowGeocoder {
        static final java.util.concurrent.CountDownLatch release = new java.util.concurrent.CountDownLatch(1);
        static volatile boolean answered;

        @Implementation
        protected List<android.location.Address> getFromLocationName(String name, int maxResults) throws InterruptedException {
            release.await(5, java.util.concurrent.TimeUnit.SECONDS);
            android.location.Address found = new android.location.Address(java.util.Locale.getDefault());
            found.setThoroughfare("Rua dos Andradas");
            found.setSubThoroughfare("1001");
            found.setLatitude(-30.0287);
            found.setLongitude(-51.2287);
            found.setPostalCode("90020-007");
            answered = true;
            return List.of(found);
        }
    }

    /** The reader fields on page 2 of "Dados gerais" are read by the reader SDK's camera scanner (the
     * workspace's toggle 1061): the label's read finds nothing, its next one still on its way when the page
     * pauses is dropped; the seal's QR code, read next, fills the seal. */
    @Test
    public void theCameraScannerFillsTheReaderFieldTappedLast() throws Exception {
        answerGeneralData(startInspection(), "Carlos Lima").findViewById(R.id.activityFieldsForward).performClick();
        ActivityFieldsNew page2 = next(ActivityFieldsNew.class);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);   // a phone with a back camera
        shadowOf(page2.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        all(page2, R.id.ttTextBoxInputMethod).get(0).performClick();            // the label's barcode button
        showFrame(page2, null);
        shadowOf(com.manateeworks.b_2.b().c()).invokePreviewCallback(frame("ETIQUETA-7"));
        shadowOf(Looper.getMainLooper()).idle();                                // its frame decoding
        awaitPosted();
        shadowOf(Looper.getMainLooper()).runOneTask();                          // the label's read handed to its reader,
        awaitPosted();                                                          // posted to the page, not yet delivered,
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnPause(page2);   // when the page pauses
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(page2);
        all(page2, R.id.ttTextBoxInputMethod).get(1).performClick();            // the seal's QR button
        showFrame(page2, "LACRE-0042");
        EditText seal = (EditText) all(page2, R.id.ttTextBoxEditText).get(1);
        waitUntil(() -> "LACRE-0042".equals(seal.getText().toString()));
        assertEquals("", ((EditText) all(page2, R.id.ttTextBoxEditText).get(0)).getText().toString());
    }

    /** The scanner's preview on the page gets its surface and the camera one frame: white, with the QR code if any. */
    private static void showFrame(Activity page, String qrCode) throws Exception {
        settle();
        List<View> previews = new ArrayList<>();
        collect(page.findViewById(android.R.id.content), SurfaceView.class, previews);
        SurfaceView preview = (SurfaceView) previews.get(previews.size() - 1);
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceChanged(preview.getHolder(), 0, 640, 480);           // the preview surface is ready
        }
        waitUntil(() -> com.manateeworks.b_2.b().c() != null && shadowOf(com.manateeworks.b_2.b().c()).isPreviewing());
        shadowOf(com.manateeworks.b_2.b().c()).invokePreviewCallback(frame(qrCode));
        settle();
    }

    /** A camera frame: white, with the QR code if any. */
    private static byte[] frame(String qrCode) throws Exception {
        Camera.Size size = com.manateeworks.b_2.b().c().getParameters().getPreviewSize();
        byte[] frame = new byte[size.width * size.height * 3 / 2];             // NV21: white, the code drawn in
        Arrays.fill(frame, (byte) 255);
        BitMatrix code = qrCode == null ? new BitMatrix(1) : new MultiFormatWriter().encode(qrCode, BarcodeFormat.QR_CODE, size.height / 2, size.height / 2);
        for (int y = 0; y < code.getHeight(); y++) {
            for (int x = 0; x < code.getWidth(); x++) {
                if (code.get(x, y)) frame[(y + size.height / 4) * size.width + x + size.width / 4] = 0;
            }
        }
        return frame;
    }

    /** Until another thread's task reaches the page's thread, left unrun. */
    private static void awaitPosted() throws Exception {
        for (int i = 0; shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            if (i == 3000) throw new AssertionError("timed out");
            Thread.sleep(10);
        }
    }

    /** The connector the workspace declares for the event before finalising the inspection (101)
     * refuses it, as it was sent no place of service: its message is shown, the activity stays open. */
    @Test
    public void aConnectorsRefusalBeforeFinalisingIsShownAndStopsIt() throws Exception {
        File data = new File(Files.createTempDirectory("workspace").toFile(), "workspace.txt");
        for (File language : new File("stubs/server").listFiles((dir, name) -> name.startsWith("language-"))) {
            Files.copy(language.toPath(), new File(data.getParentFile(), language.getName()).toPath());
        }
        Files.write(data.toPath(), (new String(Files.readAllBytes(new File("stubs/server/workspace.txt").toPath()), StandardCharsets.UTF_8)
                + "\necaevent id=1; description=Conferência da inspeção; eventPlatformId=101; numericComplement1=301"
                + "\naction id=1; eventId=1; connectorId=1; executionOrder=1\nconnector id=1; description=Conferência; "
                + "uri=/connector/conferencia; entryParameterWho=1; returnType=H; answer=Loja {serviceLocal/description} conferida.\n").getBytes(StandardCharsets.UTF_8));
        server.stop();
        server = null;
        serve(data);
        ActivitySectionsNew sections = saveGeneralData(answerGeneralData(startInspection(), "Carlos Lima"));
        sections.findViewById(R.id.listNewButton).performClick();   // finalise
        settle();
        List<String> call = server.received("connector").get(server.received("connector").size() - 1);   // after the login's
        assertTrue(call.get(1), call.get(0).equals("conferencia") && call.get(1).contains("<login>joao"));
        assertEquals("Sem serviceLocal/description no contexto recebido.", shownMessage());
        assertTrue(new ActivityHistoricalReadyToBeSentService(sections).retrieveAll().getQueryResult().isEmpty());
    }

    /** Material design items of "Pesquisa de preços" with the price editable on their rows (and no
     * check box there): a price typed on the row of "Suco de laranja 1 L" and saved there is its answer. */
    @Test
    public void aPriceSavedOnTheRowOfAnItemIsItsAnswer() throws Exception {
        File data = new File(Files.createTempDirectory("workspace").toFile(), "workspace.txt");
        for (File language : new File("stubs/server").listFiles((dir, name) -> name.startsWith("language-"))) {
            Files.copy(language.toPath(), new File(data.getParentFile(), language.getName()).toPath());
        }
        Files.write(data.toPath(), new String(Files.readAllBytes(new File("stubs/server/workspace.txt").toPath()), StandardCharsets.UTF_8)
                .replace("alternativeId=PRECO\n", "alternativeId=PRECO; showAsEditableOnItemsList=1\n").getBytes(StandardCharsets.UTF_8));
        server.stop();
        server = null;
        serve(data);
        Activity tasks = logIn();
        new FeatureToggleService(tasks).getFeatureToggle().setEnableMaterialDesignInterface(true);
        new ActionValidationsBeforeSelectTask(tasks, null, ActionShowActivities.MODE_GOING_FORWARD, 9001).execute();
        clickRow(next(ActivityActivitiesLR.class), 2);              // Pesquisa de preços
        settle();                                                   // the screen is opened once the choice is done
        ActivityItemsMD items = next(ActivityItemsMD.class);
        settle();
        View row = row(items.findViewById(R.id.itemsFragmentMDRecyclerView), 1);
        assertEquals("Suco de laranja 1 L", ((TextView) row.findViewById(R.id.itemMDDescription)).getText().toString());
        ((EditText) row.findViewById(R.id.itemMDEditTextField)).setText("5.50");
        row.findViewById(R.id.itemMDSaveEditions).performClick();
        settle();
        FieldHistorical price = new FieldHistoricalService(items).retrieveCurrentFieldHistorical(403, 703, 608, 0, TaskExecutionManager.getInstance());
        assertEquals("5.50", price == null ? null : price.getValue());
    }

    /** The checklist is done, but the mandatory "Dados gerais" has no answer: not finalised. */
    @Test
    public void aMandatorySectionWithoutAnswersBlocksFinalisation() throws Exception {
        clickRow(startInspection(), 1);                             // Checklist de produtos
        clickRow(next(ActivityItemsNew.class), 1);                  // Pão francês
        ActivityFieldsNew fields = next(ActivityFieldsNew.class);
        all(fields, R.id.ttLogicCheckBox).get(0).performClick();    // Produto exposto
        fields.findViewById(R.id.activityFieldsForward).performClick();
        next(ActivityItemsNew.class).findViewById(R.id.listNewButton).performClick();   // section done
        ActivitySectionsNew sections = next(ActivitySectionsNew.class);
        sections.findViewById(R.id.listNewButton).performClick();   // finalise
        settle();
        assertTrue(shownMessage(), shownMessage().contains("\"Dados gerais\""));
        assertTrue(new ActivityHistoricalReadyToBeSentService(sections).retrieveAll().getQueryResult().isEmpty());
        assertEquals(1, new ActivityHistoricalService(sections).retrieveByTaskAndActivityTask(9001, 301).getQueryResult().size());
    }

    /** Tasks executed by priority per activity type: each type keeps its own best tasks, so the first
     * task of type 1 stays among those that may be executed. */
    @Test
    public void theHighestPriorityTasksAreKeptPerActivityType() throws Exception {
        List<Task> tasks = new ArrayList<>();
        for (long[] idAndType : new long[][]{{1, 1}, {2, 2}, {3, 1}}) {    // all of priority 1
            Task task = new Task();
            task.setId(idAndType[0]);
            task.setActivityTypeId(idAndType[1]);
            task.setPriority(1);
            tasks.add(task);
        }
        List<Long> highest = new ArrayList<>();
        for (Task task : new TaskService(RuntimeEnvironment.getApplication()).getHighestPriorityTasksByActivityType(tasks)) highest.add(task.getId());
        assertEquals(Arrays.asList(1L, 3L, 2L), highest);
    }

    /** A label without volume placeholders is printed as it is for each volume, its digits kept. */
    @Test
    public void aLabelWithoutVolumeCountersKeepsItsDigits() throws Exception {
        assertEquals("LOTE 1001LOTE 1001", new com.cyvavik.umovandroid.service.ExecutePrintLabelStructuralFunctionService(RuntimeEnvironment.getApplication())
                .createLabelToPrintWithBulkTotal("LOTE 1001", 2));
    }
}
