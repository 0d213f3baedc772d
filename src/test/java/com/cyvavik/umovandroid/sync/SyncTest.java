package com.cyvavik.umovandroid.sync;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.action.ActionManualSync;
import com.cyvavik.umovandroid.action.ActionVerifyIfThereAreDataToExtract;
import com.cyvavik.umovandroid.action.SafetyAsyncExecution;
import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.action.login.ActionDoLoginWithUserAndPasswordAuthentication;
import com.cyvavik.umovandroid.db.DataBaseManager;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.FieldHistorical;
import com.cyvavik.umovandroid.model.Location;
import com.cyvavik.umovandroid.model.LocationDataHistorical;
import com.cyvavik.umovandroid.model.Login;
import com.cyvavik.umovandroid.model.MediaHistorical;
import com.cyvavik.umovandroid.model.SyncResult;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.model.settingsproperties.SettingsProperties;
import com.cyvavik.umovandroid.service.ActivityHistoricalReadyToBeSentService;
import com.cyvavik.umovandroid.service.ActivityHistoricalService;
import com.cyvavik.umovandroid.service.ActivityTaskService;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.AuthService;
import com.cyvavik.umovandroid.service.CustomFieldValueService;
import com.cyvavik.umovandroid.service.FieldHistoricalService;
import com.cyvavik.umovandroid.service.FeatureToggleService;
import com.cyvavik.umovandroid.service.FieldService;
import com.cyvavik.umovandroid.service.ItemService;
import com.cyvavik.umovandroid.service.LocationDataHistoricalService;
import com.cyvavik.umovandroid.service.MediaHistoricalReadyToBeSentService;
import com.cyvavik.umovandroid.service.MediaHistoricalService;
import com.cyvavik.umovandroid.service.MobileParametersService;
import com.cyvavik.umovandroid.service.SectionService;
import com.cyvavik.umovandroid.service.SettingsPropertiesService;
import com.cyvavik.umovandroid.service.SyncCounterAndVerbasService;
import com.cyvavik.umovandroid.service.SyncHeaderService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.service.TaskConferenceService;
import com.cyvavik.umovandroid.service.TaskService;
import com.cyvavik.umovandroid.service.downloadimagesentity.DownloadImagesLocationAfterSync;
import com.cyvavik.umovandroid.view.ActivityLogin;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.stream.Collectors;

import server.FieldServer;

/** Sync against the stand-in server: login sync, answers, media and the rules of the replies. */
@RunWith(RobolectricTestRunner.class)
public class SyncTest {

    private FieldServer server;
    private Activity activity;

    /** Each test runs on a new application: the app's process-wide caches are dropped. */
    private static void dropCaches() {
        ReflectionHelpers.setStaticField(DataBaseManager.class, "instance", null);
        ReflectionHelpers.setStaticField(SyncCounterAndVerbasService.class, "instance", null);
        ReflectionHelpers.setStaticField(SettingsPropertiesService.class, "settingsProperties", null);
        ReflectionHelpers.setStaticField(SafetyAsyncExecution.class, "locked", false);
        SystemParametersService.releaseInstanceSystemParameters();
        new AgentService(RuntimeEnvironment.getApplication()).releaseAgent();
        MediaSyncController.getInstance(RuntimeEnvironment.getApplication()).releaseInstance();
    }

    @Before
    public void startServer() throws Exception {
        dropCaches();
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        server = FieldServer.start(port, new File("stubs/server/workspace.txt"));
        SettingsProperties settings = new SettingsPropertiesService(RuntimeEnvironment.getApplication()).getSettingsProperties();
        settings.setPort(port);
        settings.setUrlUMovAuth("http://localhost:" + port + "/auth");
        settings.setUrlUmovCertificates("http://localhost:" + port + "/certs");
        // The application has already stored the first system parameters from the settings.
        SystemParametersService parametersService = new SystemParametersService(RuntimeEnvironment.getApplication());
        SystemParameters parameters = parametersService.getSystemParameters();
        parameters.setPort1(port);
        parameters.setPort2(port);
        parametersService.update(parameters);
        // The device's sticky battery broadcast, which the sync header reads.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(
                new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 80));
        activity = Robolectric.buildActivity(ActivityLogin.class).setup().get();
    }

    @After
    public void stopServer() throws Exception {
        // A sync the test started (the app's one action at a time) ends before the next test's application.
        waitFor(() -> !(Boolean) ReflectionHelpers.getStaticField(SafetyAsyncExecution.class, "locked"));
        server.stop();
        dropCaches();
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        boolean reached = condition.call();
        for (int i = 0; i < 1200 && !reached; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            reached = condition.call();
        }
        assertTrue(reached);
    }

    /** An execution of the task's activity 301 whose photo field holds this photo, ready to be sent. */
    private void queuePhotoAnswer(Task task, byte[] photo) throws Exception {
        ActivityHistorical execution = new ActivityHistoricalService(activity)
                .createHistorical(task, new ActivityTaskService(activity).retrieveById(301), false).getFirstElementFromQueryResult();
        File file = new File(activity.getFilesDir(), "fachada.jpg");
        Files.write(file.toPath(), photo);
        FieldHistorical answer = new FieldHistorical();
        answer.setActivityHistoricalId(execution.getId());
        answer.setSectionId(401);
        answer.setFieldId(605);
        answer.setMediaAnswer(true);
        answer.setMediaIdentifier("FOTO-9001-1");
        new FieldHistoricalService(activity).create(answer);
        MediaHistorical media = new MediaHistorical();
        media.setActivityHistoricalId(execution.getId());
        media.setTaskId(task.getId());
        media.setActivityId(301);
        media.setIdentifier("FOTO-9001-1");
        media.setFileNameWithPath(file.getPath());
        new MediaHistoricalService(activity).create(media);
        assertTrue(new ActivityHistoricalReadyToBeSentService(activity)
                .moveDataHistoricalsToReadyToBeSentAndCompleteOthersHistoricalsTypes(execution));
    }

    /** Logs in as joao through the login action (auth, then the login sync) up to the task list. */
    private List<Task> logIn() throws Exception {
        Login login = new Login();
        login.setWorkspace("demo");
        login.setUser("joao");
        login.setPassword("1234");
        new ActionDoLoginWithUserAndPasswordAuthentication(activity, login).execute();
        waitFor(() -> {
            // The user acknowledges the messages of the sync (e.g. "new tasks").
            Dialog message = ShadowDialog.getLatestDialog();
            if (message instanceof AlertDialog && message.isShowing()) {
                ((AlertDialog) message).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            }
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return started != null && started.getComponent().getClassName().contains("ActivityTasks");
        });
        waitFor(() -> !(Boolean) ReflectionHelpers.getStaticField(SafetyAsyncExecution.class, "locked"));
        return new TaskService(activity).retrieveAll().getQueryResult();
    }

    @Test
    public void loginSyncStoresTheWorkspace() throws Exception {
        Task task = logIn().stream().filter(t -> t.getId() == 9001).findFirst().get();
        assertEquals("Padaria Central", task.getLocationDescription());
        assertEquals("Inspeção da loja", new ActivityTaskService(activity).retrieveById(301).getDescription());
        assertEquals(301, new SectionService(activity).retrieveById(402).getActivityId());
        assertEquals(401, new FieldService(activity).retrieveById(604).getSectionId());
        assertTrue(new FieldService(activity).retrieveById(604).getListData().contains("Ótima"));
        assertEquals(12, new ItemService(activity).retrieveById(703).getItemGroupId());
        assertTrue(new FeatureToggleService(activity).getFeatureToggle().isEnableMessaging());
    }

    @Test
    public void locationIconsFollowTheDefaultLocationIconParameter() throws Exception {
        // The office gives location 501 an icon; the device downloads the default location icons only.
        String icon = "http://localhost/files/padaria.png";
        server.rows("location").stream().filter(l -> l.get("centralId").equals("501")).findFirst().get().put("urlIconDownload", icon);
        logIn();
        SystemParametersService parametersService = new SystemParametersService(activity);
        SystemParameters parameters = parametersService.getSystemParameters();
        parameters.setDownloadAfterExtractionDefaultImageLocation(true);
        parametersService.update(parameters);
        assertEquals(Set.of(icon), new DownloadImagesLocationAfterSync(activity).getAllUrlsForDownload());
    }

    @Test
    public void manualSyncSendsAFinalizedAnswer() throws Exception {
        Task task = logIn().stream().filter(t -> t.getId() == 9001).findFirst().get();
        ActivityHistorical execution = new ActivityHistoricalService(activity)
                .createHistorical(task, new ActivityTaskService(activity).retrieveById(301), false).getFirstElementFromQueryResult();
        FieldHistorical answer = new FieldHistorical();
        answer.setActivityHistoricalId(execution.getId());
        answer.setSectionId(401);
        answer.setFieldId(601);
        // Protocol characters in an answer must reach the server unchanged.
        answer.setValue("Ana | Rui ^ 50% + 1 & *");
        new FieldHistoricalService(activity).create(answer);
        assertTrue(new ActivityHistoricalReadyToBeSentService(activity)
                .moveDataHistoricalsToReadyToBeSentAndCompleteOthersHistoricalsTypes(execution));

        new ActionManualSync(activity, false).execute();
        waitFor(() -> !server.received("HISTORICOPESQUISAITEM").isEmpty());
        List<String> sent = server.received("HISTORICOPESQUISAITEM").get(0);
        assertEquals("601", sent.get(3));
        assertEquals("Ana | Rui ^ 50% + 1 & *", sent.get(5));
        assertEquals("9001", server.received("HISTORICOPESQUISA").get(0).get(1));
    }

    @Test
    public void backgroundSendSendsTheAnswerThenItsPhoto() throws Exception {
        Task task = logIn().stream().filter(t -> t.getId() == 9001).findFirst().get();
        // Three blocks: the media part size of the workspace is 64 kB.
        byte[] photo = new byte[150000];
        for (int i = 0; i < photo.length; i++) photo[i] = (byte) (i * 31);
        queuePhotoAnswer(task, photo);

        // What SendBackgroundData does when executions wait: a send-only background sync (stat 23);
        // the photo may only follow its answer, through the media sync that sync starts.
        new BackgroundSyncController(activity, new SyncHeaderService(activity).createHeader(23, false), null).sync();
        assertEquals("FOTO-9001-1", server.received("HISTORICOPESQUISAITEM").get(0).get(7));
        MediaHistoricalReadyToBeSentService queue = new MediaHistoricalReadyToBeSentService(activity);
        waitFor(() -> server.media("FOTO-9001-1") != null && queue.retrieveAll().getQueryResult().isEmpty());
        assertArrayEquals(photo, server.media("FOTO-9001-1"));
    }

    @Test
    public void aSyncBeforeChangingPersonWaitsForItsPhotoToBeSent() throws Exception {
        queuePhotoAnswer(logIn().stream().filter(t -> t.getId() == 9001).findFirst().get(), new byte[1000]);

        // The sync before changing person (stat 21) sends the answer, then its photo, and succeeds.
        Boolean[] ended = new Boolean[1];
        new BackgroundSyncController(activity, new SyncHeaderService(activity).createHeader(21, false), new SyncListener() {
            public void onSyncBegin() { }
            public void onSyncEnd(boolean success, SyncResult result, boolean canLogout) { ended[0] = success; }
            public String getDataOnlineQuery() { return null; }
            public ActionBehavior getActionBehavior() { return null; }
        }).sync();
        assertEquals(Boolean.TRUE, ended[0]);
        assertTrue(new MediaHistoricalReadyToBeSentService(activity).retrieveAll().getQueryResult().isEmpty());
    }

    @Test
    public void backgroundReceivedTasksAreExtractedOnTheTaskList() throws Exception {
        logIn();
        // The office gives task 9004 to joao; a receive-only background sync (stat 24) stores it.
        server.rows("task").stream().filter(t -> t.get("id").equals("9004")).findFirst().get().put("agent", "joao");
        boolean[] ended = new boolean[1];
        new BackgroundSyncController(activity, new SyncHeaderService(activity).createHeader(24, true), new SyncListener() {
            public void onSyncBegin() { }
            public void onSyncEnd(boolean success, SyncResult result, boolean canLogout) { ended[0] = success; }
            public String getDataOnlineQuery() { return null; }
            public ActionBehavior getActionBehavior() { return null; }
        }).sync();
        assertTrue(ended[0]);
        TaskService taskService = new TaskService(activity);
        assertEquals(2, taskService.retrieveAll().getQueryResult().size());

        // What the task list does when the background sync ends.
        new ActionVerifyIfThereAreDataToExtract(activity).executeOnCurrentThread();
        waitFor(() -> taskService.retrieveAll().getQueryResult().size() == 3);
        assertEquals("Farmácia Zona Sul", taskService.retrieveById(9004).getLocationDescription());
    }

    @Test
    public void customFieldValuesWithoutCentralIdsAreEachKeptOnce() throws Exception {
        // The server sends the custom field values without their central ids.
        for (Map<String, String> value : server.rows("customfieldvalue")) value.remove("centralId");
        logIn();
        // A second sync brings the same values again.
        int syncs = server.received("HEADER").size();
        new ActionManualSync(activity, false).execute();
        waitFor(() -> server.received("HEADER").size() > syncs);
        waitFor(() -> !(Boolean) ReflectionHelpers.getStaticField(SafetyAsyncExecution.class, "locked"));
        List<String> values = new CustomFieldValueService(activity).retrieveAll().getQueryResult().stream()
                .map(v -> v.getCustomFieldId() + " " + v.getRecordId() + " " + v.getExternalValue())
                .sorted().collect(Collectors.toList());
        assertEquals(List.of("1 9001 Sr. Paulo (gerente)", "2 501 7h às 19h", "2 502 8h às 22h", "3 9001 200", "4 9001 1"), values);
    }

    @Test
    public void aTaskConfirmationThatCannotBeSentIsKept() throws Exception {
        logIn();
        // A received task waits to be confirmed to the office, and the connection is gone.
        TaskConferenceService conferences = new TaskConferenceService(activity);
        conferences.create(9001L);
        server.stop();
        new BackgroundSyncController(activity, new SyncHeaderService(activity).createHeader(2, false), null).confirmTasks();
        assertEquals(1, conferences.getRecordsCount());
    }

    @Test
    public void aNewLocationThatCannotBeSentIsKept() throws Exception {
        logIn();
        // A location created on the device (no central id yet) waits to be sent, and the connection is gone.
        Location location = new Location();
        location.setCentralId(-1);
        location.setDescription("Banca do Parque");
        LocationDataHistorical historical = new LocationDataHistorical();
        historical.setLocation(location);
        LocationDataHistoricalService historicals = new LocationDataHistoricalService(activity);
        historicals.create(historical);
        server.stop();
        new BackgroundSyncController(activity, new SyncHeaderService(activity).createHeader(2, false), null).sync();
        assertEquals(1, historicals.retrieveAll().getQueryResult().size());
    }

    @Test
    public void syncWithAnExpiredSessionSendsBackToLogin() throws Exception {
        logIn();
        new AuthService(activity).expireConversation(new AgentService(activity).getCurrentAgent().getToken());

        new ActionManualSync(activity, false).execute();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(activity.getString(R.string.invalidLoginFromInsideApplication),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        assertTrue(new MobileParametersService(activity).getMobileParameters().isNextLoginNeedsToBeOnline());
        assertEquals(2, new TaskService(activity).retrieveAll().getQueryResult().size());
    }
}
