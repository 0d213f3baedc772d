package com.cyvavik.umovandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.action.SafetyAsyncExecution;
import com.cyvavik.umovandroid.db.DataBaseManager;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.SyncCounterAndVerbasService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.view.ActivityLogin;
import com.cyvavik.umovandroid.view.ActivityPermissions;
import com.cyvavik.umovandroid.view.ActivityTasksNew;
import com.cyvavik.umovandroid.view.ActivityTour;

import org.junit.After;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.FieldServer;

/**
 * The program as its users meet it: starts at the launcher, follows each screen it opens and
 * prints what it shows (README: mvn -q test -Dtest=StartTest).
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // the start first; the log-off works after it as well as alone
public class StartTest {

    /** Runs the main looper until the app starts the next screen, then opens and shows it. */
    private static Activity nextScreen(Class<? extends Activity> expected) throws Exception {
        // Waits up to 600 rounds of 50 ms, about 30 s, for the next started activity. Each round
        // also answers any message dialog, because the flow stops until it is closed.
        Intent next = null;
        for (int i = 0; i < 600 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // An intent without a component is meant for another app. It is logged and dropped so
            // the loop keeps waiting for one of this app's screens.
            if (next != null && next.getComponent() == null) {
                System.out.println("   asks another app: " + next);
                next = null;
            }
            if (ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()) {
                AlertDialog message = (AlertDialog) ShadowDialog.getLatestDialog();
                Button ok = message.getButton(DialogInterface.BUTTON_POSITIVE);
                System.out.println("   message: " + texts(message.getWindow().getDecorView(), new ArrayList<>()) + ", the user presses " + ok.getText());
                // Pressing the positive button is the only answer given, so a dialog that needs
                // another choice ends in the assertion below.
                ok.performClick();
            }
            // The sleep gives the app's background threads, such as its calls to the stub server,
            // real time to finish between idles.
            Thread.sleep(50);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        // On timeout the failure shows the last toast and the last dialog's texts, which usually
        // say why the flow stopped.
        assertNotNull("no " + expected.getSimpleName() + "; last message: " + ShadowToast.getTextOfLatestToast()
                + (dialog == null ? "" : " " + texts(dialog.getWindow().getDecorView(), new ArrayList<>())), next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        // Robolectric only records started intents, so the expected screen is built here from that
        // intent and taken through setup.
        Activity screen = Robolectric.buildActivity(expected, next).setup().get();
        // About 0.5 s for work the screen posts while it is created and resumed.
        idle(10);
        return show(screen);
    }

    private static void idle(int times) throws InterruptedException {
        for (int i = 0; i < times; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    private static Activity show(Activity screen) {
        System.out.println("== " + screen.getClass().getSimpleName() + ": " + texts(screen.getWindow().getDecorView(), new ArrayList<>()));
        return screen;
    }

    /**
     * Collects visible texts depth-first. An invisible view is skipped together with all its
     * children.
     */
    private static List<String> texts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return texts;
        // An EditText is a TextView, so a filled one is caught here. Its hint is only printed
        // while it is empty.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) texts.add(((TextView) view).getText().toString());
        else if (view instanceof EditText && ((EditText) view).getHint() != null) texts.add("(" + ((EditText) view).getHint() + ")");
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts((((ViewGroup) view).getChildAt(i)), texts);
        }
        return texts;
    }

    private FieldServer server;

    /**
     * Resets the app's static state through reflection so each test starts like a fresh process.
     */
    @Before
    public void startServerAndDevice() throws Exception {
        // each test starts a new process: the app's process-wide caches are dropped
        ReflectionHelpers.setStaticField(DataBaseManager.class, "instance", null);
        ReflectionHelpers.setStaticField(SyncCounterAndVerbasService.class, "instance", null);
        // A lock left set by an earlier test would block every action of the next one.
        ReflectionHelpers.setStaticField(SafetyAsyncExecution.class, "locked", false);
        SystemParametersService.releaseInstanceSystemParameters();
        new AgentService(RuntimeEnvironment.getApplication()).releaseAgent();
        // Retries every 200 ms while port 8089 is busy and gives up after about 600 tries, roughly
        // two minutes.
        for (int i = 0; server == null; i++) {
            try {
                server = FieldServer.start(8089, new File("stubs/server/workspace.txt"));
            } catch (java.net.BindException busy) { // another test run holds the port for a while
                if (i > 600) throw busy;
                Thread.sleep(200);
            }
        }
        // The device's battery state, which Android always holds as a sticky broadcast,
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 80));
        // and its media player, which plays the app's sounds (the beep for new tasks).
        ShadowMediaPlayer.setMediaInfoProvider(sound -> new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Launcher, splash, permissions, tour, login as joao: returns the task list it ends on. */
    private static Activity startAndLogIn() throws Exception {
        Activity main = show(Robolectric.buildActivity(UMovMainActivity.class).setup().get());
        int colour = ((GradientDrawable) main.findViewById(R.id.background_layout).getBackground()).getColor().getDefaultColor();
        Drawable logo = ((ImageView) main.findViewById(R.id.logo)).getDrawable();
        // The mask drops the alpha byte, so only RRGGBB is printed.
        System.out.printf("   splash colour #%06X, logo %s%n", colour & 0xFFFFFF,
                main.getResources().getResourceEntryName(shadowOf(logo).getCreatedFromResId()));
        assertEquals(-14408668, colour); // splash.screen.color default

        Activity permissions = nextScreen(ActivityPermissions.class);
        permissions.findViewById(R.id.allowPermissionsButton).performClick();
        // Waits up to 100 rounds, about 5 s, for the screen to ask for the permissions.
        ShadowActivity.PermissionsRequest asked = null;
        for (int i = 0; i < 100 && asked == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            asked = shadowOf(permissions).getLastRequestedPermission();
            Thread.sleep(50);
        }
        assertNotNull(asked);
        idle(20); // the asking action ends (it holds the app's one-action-at-a-time lock) before the answer comes
        // Reading the next started activity here also removes the request's intent, so the next
        // nextScreen does not take it for a screen.
        System.out.println("   asks Android for " + Arrays.toString(asked.requestedPermissions) + " (" + shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction() + "); the user grants them");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        // The zero-filled results array means every permission is PERMISSION_GRANTED, which is 0.
        permissions.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);

        Activity tour = nextScreen(ActivityTour.class); // the first start (tour.enabled)
        // Every page in tourPages must be shown in array order, one page for each press of the
        // next button.
        for (String page : tour.getResources().getStringArray(R.array.tourPages)) {
            assertEquals(page, ((TextView) tour.findViewById(R.id.tourPageText)).getText().toString());
            System.out.println("   the tour shows \"" + page + "\"; the user presses " + ((TextView) tour.findViewById(R.id.tourNextButton)).getText());
            tour.findViewById(R.id.tourNextButton).performClick();
        }

        Activity login = nextScreen(ActivityLogin.class);
        assertEquals(View.VISIBLE, login.findViewById(R.id.loginVisitorButton).getVisibility()); // offered beside the typed login
        assertEquals(View.VISIBLE, login.findViewById(R.id.loginFacebookButton).getVisibility());
        System.out.println("   the user types demo / joao / 1234 and presses Enter");
        ((EditText) login.findViewById(R.id.loginWorkspace)).setText("demo");
        ((EditText) login.findViewById(R.id.loginUser)).setText("joao");
        ((EditText) login.findViewById(R.id.loginPassword)).setText("1234");
        login.findViewById(R.id.loginEnterButton).performClick();
        return nextScreen(ActivityTasksNew.class);
    }

    @Test
    public void startsLogsInAndShowsTheTasks() throws Exception {
        String shown = texts(startAndLogIn().getWindow().getDecorView(), new ArrayList<>()).toString();
        // Two of the stub workspace's tasks must be listed and the third must not.
        assertTrue(shown, shown.contains("Padaria Central") && shown.contains("Mercado Bom Preço"));
        assertTrue(shown, !shown.contains("Farmácia Zona Sul"));
    }

    @Test
    public void thenLogsOffFromTheTaskListMenu() throws Exception {
        Activity tasks = startAndLogIn();
        // The options menu is built by hand on a RoboMenu so its items can be looked up and
        // selected.
        Menu menu = new RoboMenu(tasks);
        tasks.onCreateOptionsMenu(menu);
        MenuItem exit = null;
        for (int i = 0; i < menu.size(); i++) {
            // The item is matched by its translated title. If none matches, exit stays null and
            // the next line throws.
            if (menu.getItem(i).getTitle().toString().equals(LanguageService.getValue(tasks, "general.exit"))) exit = menu.getItem(i);
        }
        System.out.println("   the user chooses " + exit.getTitle() + " in the menu");
        tasks.onOptionsItemSelected(exit);

        Activity login = nextScreen(ActivityLogin.class); // the tour was shown once, at the start
        // After logging off, the workspace and user are kept and the password is cleared.
        assertEquals("demo", ((EditText) login.findViewById(R.id.loginWorkspace)).getText().toString());
        assertEquals("joao", ((EditText) login.findViewById(R.id.loginUser)).getText().toString());
        assertEquals("", ((EditText) login.findViewById(R.id.loginPassword)).getText().toString());
    }
}
