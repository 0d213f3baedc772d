package com.cyvavik.umovandroid;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.action.ActionSelectTaskFromListOldUiVersion;
import com.cyvavik.umovandroid.action.SafetyAsyncExecution;
import com.cyvavik.umovandroid.action.login.ActionDoLogin;
import com.cyvavik.umovandroid.component.TTComponent;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Login;
import com.cyvavik.umovandroid.model.MediaHistorical;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.model.settingsproperties.SettingsProperties;
import com.cyvavik.umovandroid.service.MediaHistoricalService;
import com.cyvavik.umovandroid.service.SettingsPropertiesService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.service.TaskService;
import com.cyvavik.umovandroid.view.ActivityActivitiesNew;
import com.cyvavik.umovandroid.view.ActivityCamera;
import com.cyvavik.umovandroid.view.ActivityConfirmPhoto;
import com.cyvavik.umovandroid.view.ActivityFieldsNew;
import com.cyvavik.umovandroid.view.ActivityLogin;
import com.cyvavik.umovandroid.view.ActivityPhotoHistoricalListNew;
import com.cyvavik.umovandroid.view.ActivityPrePhotoNew;
import com.cyvavik.umovandroid.view.ActivitySectionsNew;
import com.cyvavik.umovandroid.view.ActivitySyncPhoto;
import com.cyvavik.umovandroid.view.ActivityTasksNew;
import com.cyvavik.umovandroid.view.larepublica.ActivityCheckDataLR;
import java.io.File;
import java.io.FileOutputStream;
import java.net.BindException;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import server.FieldServer;

/**
 * Photos, taken with the app's own camera (feature toggle 1035 of the workspace). The image
 * field of "Registro fotográfico da gôndola" (task 9002, activity 305). Finalising "Vistoria
 * da fachada" (task 9002, activity 303) asks for its one photo. Page 2 of "Dados gerais"
 * (task 9001, activity 301) holds a video and a document field. The photo of the gondola
 * going up. Setup as in ExecutionTest.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoTest {

    private FieldServer server;

    /**
     * These static caches outlive a single test's application. Each one is set to null so it is
     * rebuilt against this test's application and database instead of keeping the previous test's
     * state.
     */
    private static final String[][] PROCESS_CACHES = {
            {"db.DataBaseManager", "instance"}, {"service.AgentService", "currentAgent"},
            {"service.SystemParametersService", "systemParameters"}, {"service.ExecutionStateService", "cachedState"},
            {"service.FeatureToggleService", "cachedFeatureToggle"}, {"service.LanguageService", "languageMap"},
            {"manager.TaskExecutionManager", "instance"}, {"service.MaterialDesignShowMessageService", "sharedInstance"},
            {"service.MultimediaLinksService", "linksInMemory"}, {"sync.MediaSyncController", "instance"},
            {"service.SyncCounterAndVerbasService", "instance"}};

    @Before
    public void startServer() throws Exception {
        // Each pair is a class under com.cyvavik.umovandroid and a static field in it. A renamed
        // field fails here with NoSuchFieldException.
        for (String[] cache : PROCESS_CACHES) {
            java.lang.reflect.Field field = Class.forName("com.cyvavik.umovandroid." + cache[0]).getDeclaredField(cache[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
        // This static collection is cleared rather than nulled, so it stays usable.
        TaskService.tasksOnMemory.clear();
        int port = 0;
        // The free port from ServerSocket(0) is released before FieldServer binds it, and another
        // process may take it in between. A BindException retries with a new port, up to 22 tries
        // (attempts 0 to 21), and the last one is rethrown.
        for (int attempt = 0; server == null; attempt++) {
            try (ServerSocket socket = new ServerSocket(0)) {
                port = socket.getLocalPort();
            }
            try {
                server = FieldServer.start(port, new File("stubs/server/workspace.txt"));
            } catch (BindException e) {
                if (attempt > 20) throw e;
            }
        }
        // Auth, certificates and both sync ports all point at the local FieldServer on the chosen
        // port, so no request leaves the machine.
        SettingsProperties settings = new SettingsPropertiesService(RuntimeEnvironment.getApplication()).getSettingsProperties();
        settings.setPort(port);
        settings.setUrlUMovAuth("http://localhost:" + port + "/auth");
        settings.setUrlUmovCertificates("http://localhost:" + port + "/certs");
        SystemParametersService parametersService = new SystemParametersService(RuntimeEnvironment.getApplication());
        SystemParameters parameters = parametersService.getSystemParameters();
        parameters.setPort1(port);
        parameters.setPort2(port);
        parametersService.update(parameters);
        // The sticky intent lets any reader of ACTION_BATTERY_CHANGED find a charge of 80 of 100,
        // that is 80%, rather than no intent at all.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 80).putExtra("scale", 100));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA"); // granted when the task list first asked
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * This polls for at most 600 rounds of 50 ms, about 30 seconds plus the time spent idling.
     * Each round runs the main looper's queued work so results posted back from background threads
     * are delivered.
     */
    private static void waitUntil(BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 600; i++) {
            if (condition.getAsBoolean()) return;
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }

    /**
     * This returns only once SafetyAsyncExecution.locked has read false on 5 rounds in a row,
     * about 250 ms. Any true read resets the count. There is no time limit.
     */
    private static void settle() throws Exception {
        java.lang.reflect.Field locked = SafetyAsyncExecution.class.getDeclaredField("locked");
        locked.setAccessible(true);
        for (int quiet = 0; quiet < 5; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            quiet = locked.getBoolean(null) ? 0 : quiet + 1;
        }
    }

    /**
     * getNextStartedActivity consumes the intent. A permission request that makes the condition
     * false is therefore dropped, and the next round reads the intent after it.
     */
    private static Intent nextIntent() throws Exception {
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && !PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next[0].getAction())); // the permissions the task list asks: left unanswered
        return next[0];
    }

    /**
     * This fails unless the next started screen is this class. setup() takes the new activity
     * through create, start and resume with that intent.
     */
    private static <T extends Activity> T next(Class<T> screen) throws Exception {
        Intent intent = nextIntent();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * The search is depth-first, parents before children. seen[0] is shared across the recursion
     * and counts only views with this id, so index 0 is the first match in tree order, 1 the
     * second, and so on. The result is null when there are fewer matches.
     */
    private static View find(View view, int id, int index, int[] seen) {
        if (view.getId() == id && seen[0]++ == index) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), id, index, seen);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Only the page's field container is searched, so buttons outside it do not shift the index.
     */
    private static View field(Activity screen, int id, int index) {
        return find(screen.findViewById(R.id.activityFieldsContainer), id, index, new int[1]);
    }

    /** joao logs in and opens the activity on this row of the task's list; the task list is returned. */
    private static ActivityTasksNew openActivity(long taskId, int row) throws Exception {
        Activity loginScreen = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        Login login = new Login();
        login.setWorkspace("demo");
        login.setUser("joao");
        login.setPassword("1234");
        new ActionDoLogin(loginScreen, login).execute();
        Intent[] started = new Intent[1];
        // Any alert dialog shown during login is confirmed with its positive button on each round
        // until a screen is started.
        waitUntil(() -> {
            android.app.Dialog shown = ShadowDialog.getLatestDialog();
            if (shown instanceof androidx.appcompat.app.AlertDialog && shown.isShowing()) {
                ((androidx.appcompat.app.AlertDialog) shown).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            }
            return (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;
        });
        assertEquals(ActivityTasksNew.class.getName(), started[0].getComponent().getClassName());
        settle();
        ActivityTasksNew tasks = Robolectric.buildActivity(ActivityTasksNew.class, started[0]).setup().get();
        Task task = null;
        // Tasks are read only after settle(), once the login's background work has stored them.
        for (Task t : new TaskService(tasks).retrieveAll().getQueryResult()) {
            if (t.getId() == taskId) task = t;
        }
        new ActionSelectTaskFromListOldUiVersion(tasks, task).execute();
        ListView activities = next(ActivityActivitiesNew.class).findViewById(R.id.listNewListView);
        // getView builds a fresh row view, so the click relies on the listener the adapter sets on
        // that row.
        activities.getAdapter().getView(row, null, activities).performClick();
        return tasks;
    }

    /** Task 9001, activity 301 "Inspeção da loja", section "Dados gerais": its first page answered. */
    private static ActivityFieldsNew answerTheFirstPage() throws Exception {
        openActivity(9001, 1);
        ListView sections = next(ActivitySectionsNew.class).findViewById(R.id.listNewListView);
        sections.getAdapter().getView(0, null, sections).performClick();            // Dados gerais
        ActivityFieldsNew page1 = next(ActivityFieldsNew.class);
        ((EditText) field(page1, R.id.ttTextBoxEditText, 0)).setText("Carlos Lima");
        field(page1, R.id.ttListValue, 0).performClick();
        settle();
        // This picks the third option, index 2, of the list dialog the list field opened.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(2);
        settle();
        return page1;
    }

    /**
     * This returns null when no current component has this field id. The callers' new File(null)
     * then throws a NullPointerException.
     */
    private static String answerOf(long fieldId) {
        for (TTComponent component : TaskExecutionManager.getInstance().getCurrentComponents()) {
            if (component.getSectionField().getId() == fieldId) return component.getAnswer();
        }
        return null;
    }

    /** Saves the page, finalises the activity and syncs now; the media of the page reach the stand-in. */
    private void saveFinaliseAndSync(ActivityFieldsNew page) throws Exception {
        // Forward on the section's last page saves it and returns to the sections screen.
        // listNewButton then finalises the activity.
        page.findViewById(R.id.activityFieldsForward).performClick();
        next(ActivitySectionsNew.class).findViewById(R.id.listNewButton).performClick();
        syncNow();
    }

    private void syncNow() throws Exception {
        settle();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // An HISTORICOPESQUISAITEM request at the server marks the execution as uploaded. Media
        // may still follow after it.
        waitUntil(() -> !server.received("HISTORICOPESQUISAITEM").isEmpty());
        settle();
    }

    /** Task 9002, "Registro fotográfico da gôndola": the image field's photo button opens the app's
     * camera, which hands back the confirmed photo's file uri, as ActivityConfirmPhoto gives it. */
    private static void photographTheGondola(ActivityFieldsNew page) throws Exception {
        field(page, R.id.ttMediaCapture, 0).performClick();
        settle();
        Intent camera = nextIntent();
        assertEquals(ActivityCamera.class.getName(), camera.getComponent().getClassName());
        // The 64x48 JPEG at quality 90 gives decodable bytes under the file name used here. The
        // uri handed back is a file uri to it.
        File photo = new File(page.getExternalFilesDir(null), "imageTmp");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(page).receiveResult(camera, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        settle();
    }

    /** The gondola's page, the activity's only one, refuses a save without the photo and stays
     * open; the photo taken then is the image field's answer, shown among the collected data.
     * While it goes up after the finalisation, the task list shows it waiting; its status opens the
     * photo status screen. From the sync on, what the upload shows waits on the main looper, and is
     * run one task at a time. */
    @Test
    public void aPhotoFromTheAppsCameraIsTheAnswerAndTheTaskListShowsItGoingUp() throws Exception {
        TextView status = openActivity(9002, 5).findViewById(R.id.tasksMediaStatus);   // Registro fotográfico da gôndola
        ActivityFieldsNew page = next(ActivityFieldsNew.class);
        settle();
        page.findViewById(R.id.activityFieldsForward).performClick();              // no photo yet
        settle();
        assertEquals("Os campos a seguir são obrigatórios:", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());   // the page stays
        assertFalse(page.isFinishing());

        photographTheGondola(page);
        // The stored answer is a copy under files/images, named with the field id first, for
        // example "626_…".
        File stored = new File(answerOf(626));
        assertEquals(new File(page.getFilesDir(), "images").getAbsolutePath(), stored.getParent());
        assertTrue(stored.getName(), stored.getName().startsWith("626_") && stored.length() > 0);
        byte[] taken = Files.readAllBytes(stored.toPath());
        page.findViewById(R.id.activityFieldsForward).performClick();             // saved and finalised
        ActivityCheckDataLR check = next(ActivityCheckDataLR.class);             // the photo among the collected data
        assertTrue(((ImageView) find(check.findViewById(R.id.activity_check_data_lr_container), R.id.ttMediaPreview, 0, new int[1])).getDrawable() != null);
        check.findViewById(R.id.activity_check_data_lr_button_finalize).performClick();
        settle();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();  // sync now
        waitUntil(() -> !server.received("HISTORICOPESQUISAITEM").isEmpty());
        // Only the server is polled here. The main looper is not run, so the status view keeps its
        // earlier state.
        for (int i = 0; i < 600 && server.media(stored.getName()) == null; i++) Thread.sleep(50);   // the photo goes up after the execution
        // Running one task at a time lets the loop stop at the first state that shows the status.
        // idle() would run every queued task at once, including later ones.
        for (int i = 0; i < 1000 && status.getVisibility() != View.VISIBLE; i++) shadowOf(Looper.getMainLooper()).runOneTask();
        assertEquals(View.VISIBLE, status.getVisibility());
        assertEquals("1 foto pendente de envio", status.getText().toString());
        status.performClick();
        settle();                                                                   // the sync's action ends first, as on a device
        Intent statusScreen = nextIntent();
        while (!ActivitySyncPhoto.class.getName().equals(statusScreen.getComponent().getClassName())) statusScreen = nextIntent();   // past the screens the finalisation opened
        Robolectric.buildActivity(ActivitySyncPhoto.class, statusScreen).setup();
        settle();
        TextView shown = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        // One media item is sent, 0 remain after it, and it fits in a single package.
        assertEquals("Enviando mídia 1 (0 restantes), pacote 1 de 1, tamanho máximo 64000, rede 3G.", shown.getText().toString());
        waitUntil(() -> status.getVisibility() == View.GONE);
        // The uploaded bytes must equal the copy stored for the answer.
        assertArrayEquals(taken, server.media(stored.getName()));
    }

    /** A video of these bytes in the device's gallery, under this name; its content uri. */
    private static Uri galleryVideo(Activity screen, String name, byte[] video) throws Exception {
        // Only DISPLAY_NAME is given. The file path is read back from the DATA column of the
        // inserted row.
        ContentValues row = new ContentValues();
        row.put(MediaStore.Video.Media.DISPLAY_NAME, name);
        Uri uri = screen.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, row);
        try (Cursor gallery = screen.getContentResolver().query(uri, new String[]{MediaStore.Video.Media.DATA}, null, null, null)) {
            // The result of moveToFirst is not checked. With no row, getString throws.
            gallery.moveToFirst();
            File file = new File(gallery.getString(0));
            // The gallery row names the file but does not create it, so the directories and bytes
            // are written here.
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), video);
        }
        return uri;
    }

    /** Page 2 also holds the video field 621 and the document field 622. */
    @Test
    public void aVideoFromTheGalleryAndAnAttachedDocumentAreAnswersAndAreSent() throws Exception {
        answerTheFirstPage().findViewById(R.id.activityFieldsForward).performClick();
        ActivityFieldsNew page2 = next(ActivityFieldsNew.class);
        settle();
        byte[] video = "video frames".getBytes(StandardCharsets.UTF_8);
        Uri picked = galleryVideo(page2, "vitrine.mp4", video);                     // a video in the device's gallery
        field(page2, R.id.ttMediaGallery, 1).performClick();                      // the video field's gallery
        settle();
        shadowOf(page2).receiveResult(nextIntent(), Activity.RESULT_OK, new Intent().setData(picked));
        settle();
        // The document is handed back as a file uri, whereas the video is a content uri.
        File pdf = new File(page2.getCacheDir(), "nota.pdf");
        Files.write(pdf.toPath(), "%PDF-1.4 nota".getBytes(StandardCharsets.UTF_8));
        field(page2, R.id.ttMediaCapture, 2).performClick();                      // the document field's attach
        settle();
        shadowOf(page2).receiveResult(nextIntent(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pdf)));
        settle();

        File videoAnswer = new File(answerOf(621));
        String videoName = videoAnswer.getName(), documentName = new File(answerOf(622)).getName();
        // Video answers are copied under files/videos. The answer is a file there, not the gallery
        // uri.
        assertEquals(new File(page2.getFilesDir(), "videos"), videoAnswer.getParentFile());
        // Like photos, document names start with the field id, here "622_".
        assertTrue(documentName, documentName.startsWith("622_"));
        saveFinaliseAndSync(page2);
        waitUntil(() -> server.media(videoName) != null && server.media(documentName) != null);
        assertArrayEquals(video, server.media(videoName));
        assertArrayEquals(Files.readAllBytes(pdf.toPath()), server.media(documentName));
    }

    /** The video the camera app records for field 621 is the answer. */
    @Test
    public void aVideoRecordedWithTheCameraAppIsTheAnswer() throws Exception {
        answerTheFirstPage().findViewById(R.id.activityFieldsForward).performClick();
        ActivityFieldsNew page2 = next(ActivityFieldsNew.class);
        settle();
        field(page2, R.id.ttMediaCapture, 1).performClick();                      // the video field's camera
        Intent camera = nextIntent();
        // The video field's camera button starts the system capture intent, not ActivityCamera.
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, camera.getAction());
        byte[] video = "recorded frames".getBytes(StandardCharsets.UTF_8);
        Uri recorded = galleryVideo(page2, "gravado.mp4", video);                  // the camera app's video, in the gallery
        shadowOf(page2).receiveResult(camera, Activity.RESULT_OK, new Intent().setData(recorded));
        settle();

        File answer = new File(answerOf(621));
        assertEquals(new File(page2.getFilesDir(), "videos"), answer.getParentFile());
        // The answer is a copy of the recorded video with the same bytes.
        assertArrayEquals(video, Files.readAllBytes(answer.toPath()));
    }

    @Test
    public void finalisingAnActivityThatTakesPhotosStoresTheConfirmedPhoto() throws Exception {
        openActivity(9002, 2);                                                     // Vistoria da fachada
        next(ActivityFieldsNew.class).findViewById(R.id.activityFieldsForward).performClick();   // saved and finalised: asks for the photo
        ActivityPrePhotoNew prePhoto = next(ActivityPrePhotoNew.class);
        assertEquals("Fachada inteira, com o letreiro", ((android.widget.TextView) prePhoto.findViewById(R.id.prePhotoTip)).getText().toString());

        prePhoto.findViewById(R.id.prePhotoTakePhotoButton).performClick();
        Intent cameraIntent = nextIntent();
        ActivityCamera camera = Robolectric.buildActivity(ActivityCamera.class, cameraIntent).setup().get();
        camera.findViewById(R.id.cameraTakePhotoButton).performClick();
        Intent confirmIntent = nextIntent();
        // Robolectric's camera hands over no image bytes: the file the app saved gets a real JPEG.
        File taken = (File) confirmIntent.getSerializableExtra("com.cyvavik.umovandroid.view.ActivityConfirmPhoto.photoFile");
        try (FileOutputStream out = new FileOutputStream(taken)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ActivityConfirmPhoto confirm = Robolectric.buildActivity(ActivityConfirmPhoto.class, confirmIntent).setup().get();
        confirm.findViewById(R.id.confirmPhotoYesButton).performClick();
        // Results are delivered innermost first. The camera's result intent exists only after it
        // has handled the confirmation's result, and only then can it go to the pre-photo screen.
        shadowOf(camera).receiveResult(confirmIntent, Activity.RESULT_OK, shadowOf(confirm).getResultIntent());
        shadowOf(prePhoto).receiveResult(cameraIntent, Activity.RESULT_OK, shadowOf(camera).getResultIntent());
        settle();

        // The current activity historical is the finalised execution the photo must belong to.
        long executionId = TaskExecutionManager.getInstance().getCurrentActivityHistorical().getId();
        List<MediaHistorical> photos = new MediaHistoricalService(prePhoto).retrieveActivityTaskImagesByTaskIdAndActivityTask(9002, 303).getQueryResult();
        assertEquals(1, photos.size());
        assertEquals(executionId, photos.get(0).getActivityHistoricalId());
        // The only photo is media number 1.
        assertEquals(1, photos.get(0).getMediaNumber());
        assertTrue(new File(photos.get(0).getFileNameWithPath()).length() > 0);
        next(ActivityPhotoHistoricalListNew.class);                               // the only photo taken: the photos are shown
    }
}
