package com.cyvavik.umovandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.action.SafetyAsyncExecution;
import com.cyvavik.umovandroid.db.DataBaseManager;
import com.facebook.AccessToken;
import com.facebook.FacebookActivity;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginResult;
import com.cyvavik.umovandroid.model.Agent;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.model.settingsproperties.SettingsProperties;
import com.cyvavik.umovandroid.model.settingsproperties.SignUpSettings;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.FacebookService;
import com.cyvavik.umovandroid.service.SettingsPropertiesService;
import com.cyvavik.umovandroid.service.SignUpSettingsService;
import com.cyvavik.umovandroid.service.SyncCounterAndVerbasService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.type.LoginType;
import com.cyvavik.umovandroid.util.AppRuntime;
import com.cyvavik.umovandroid.view.ActivityChangePasswordNew;
import com.cyvavik.umovandroid.view.ActivityFieldsNew;
import com.cyvavik.umovandroid.view.ActivityForgotMyPassword;
import com.cyvavik.umovandroid.view.ActivityLogin;
import com.cyvavik.umovandroid.view.ActivityResetPasswordUsingSMS;
import com.cyvavik.umovandroid.view.ActivitySettings;
import com.cyvavik.umovandroid.view.ActivitySignUp;
import com.cyvavik.umovandroid.view.ActivityTasksNew;
import com.cyvavik.umovandroid.view.ActivityTour;
import com.cyvavik.umovandroid.view.ActivityTwoPhasesSMSAuthenticationVerificationInput;
import com.cyvavik.umovandroid.view.materialdesign.ActivityTasksMD;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

import me.zenromex.auth.client.XmlEntityBuilderXStream;
import me.zenromex.auth.client.model.LoginResponse;
import me.zenromex.auth.client.model.SignUpResponse;
import me.zenromex.auth.client.model.UpgradeGuestUserResponse;
import me.zenromex.auth.client.model.authorization.AccessRoleResponse;
import server.FieldServer;

/**
 * Account jobs through the app's own screens and actions, against the stand-in server on a port of
 * its own: two-step login, the code by e-mail (4), visitor login and guest upgrade (5), Facebook sign-in
 * and (un)linking (6), sign up (7), forgot/reset password (8), the password change forced after login
 * (9) and a login with the new password (3), a connector called after login (42) and the logoff past the
 * idle limit (10); then the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    private FieldServer server;
    private SettingsProperties settings;
    private Application app;
    /**
     * Texts of every alert that waitUntil closed, in order. Tests compare the whole list, so one
     * extra message fails them.
     */
    private final List<String> messages = new ArrayList<>();

    /** Serves the demo workspace, with the parameters row completed by the given settings and these rows added. */
    private void serve(String parameters, String... rows) throws Exception {
        // Takes a port that is free at this moment and releases it before the server binds it.
        int port;
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        // a data file of its own, with the screen texts (language-*.txt) beside it as beside the given one
        File directory = Files.createTempDirectory("workspace").toFile();
        // Runs from the module directory. listFiles returns null when stubs/server is not there,
        // and this loop then throws.
        for (File language : new File("stubs/server").listFiles((dir, name) -> name.startsWith("language-"))) {
            Files.copy(language.toPath(), new File(directory, language.getName()).toPath());
        }
        File data = new File(directory, "workspace.txt");
        String text = new String(Files.readAllBytes(new File("stubs/server/workspace.txt").toPath()), StandardCharsets.UTF_8);
        // The given settings go straight after "parameters " at the start of a line, so they must
        // end in "; ", as "changePassword=1; " does. The rows are appended as they are, so the
        // data file must end with a newline.
        Files.write(data.toPath(), (text.replace("\nparameters ", "\nparameters " + parameters) + String.join("\n", rows)).getBytes(StandardCharsets.UTF_8));
        server = FieldServer.start(port, data);
        pointAt(port);
        // The cached parameters are dropped so that getSystemParameters reads them again. Both
        // sync ports are then set to this server's port.
        SystemParametersService.releaseInstanceSystemParameters();
        SystemParametersService parameterService = new SystemParametersService(app);
        SystemParameters created = parameterService.getSystemParameters();
        created.setPort1(port);
        created.setPort2(port);
        parameterService.update(created);
    }

    /**
     * Auth, certificates and the API all point at the same port, the one this test's server
     * listens on.
     */
    private void pointAt(int port) {
        String base = "http://localhost:" + port;
        settings.setUrlUMovAuth(base + "/auth");
        settings.setUrlUmovCertificates(base + "/certs");
        settings.setApiUrl(base + "/api");
        settings.setPort(port);
    }

    @Before
    public void start() throws Exception {
        app = RuntimeEnvironment.getApplication();
        settings = new SettingsPropertiesService(app).getSettingsProperties();
        // the sticky battery broadcast a device always has; the sync header reads it
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 80));
        // each test starts on a new application: the app's process-wide caches are dropped
        ReflectionHelpers.setStaticField(DataBaseManager.class, "instance", null);
        // A lock left set by an earlier test would make the app drop every action started here.
        ReflectionHelpers.setStaticField(SyncCounterAndVerbasService.class, "instance", null);
        ReflectionHelpers.setStaticField(SafetyAsyncExecution.class, "locked", false);
        // No agent from an earlier test stays logged in.
        new AgentService(app).releaseAgent();
        new AppRuntime(app).setTourDone(true); // the login screen comes after the tour of the first start (StartTest)
        // Each test gets its own server with the unchanged data. Tests that need other data stop
        // it and call serve again.
        serve("");
    }

    @After
    public void stop() {
        // The two-step flag and the addresses are put back, so the next test starts from the same
        // settings.
        settings.getLoginSettings().setTwoStepsSMSAuthentication(false);
        pointAt(8089);
        server.stop();
    }

    /** Runs the main loop until the condition holds; messages shown meanwhile are noted and closed with OK. */
    private void waitUntil(Callable<Boolean> condition) throws Exception {
        // 600 rounds of at least 50 ms each, about 30 s in all. After that the assertion below
        // fails and lists the messages seen so far.
        for (int i = 0; i < 600 && !condition.call(); i++) {
            // Runs the work posted to the main thread, including the results of the app's
            // background actions.
            shadowOf(Looper.getMainLooper()).idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Only appcompat AlertDialogs are noted and answered. Any other dialog stays open.
            if (dialog instanceof AlertDialog && dialog.isShowing()) {
                messages.add(((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
                ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            }
            Thread.sleep(50);
        }
        assertTrue("timed out; messages " + messages, condition.call());
    }

    /** Waits for one of the screens to be started and returns its intent. */
    private Intent started(Class<?>... screens) throws Exception {
        final Intent[] found = new Intent[1];
        waitUntil(() -> {
            // Drains every intent started so far, not just the first one. Screens started on the
            // way are consumed, and a later match replaces an earlier one.
            for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
                for (Class<?> screen : screens) {
                    // Intents without a component are skipped.
                    if (intent.getComponent() != null && intent.getComponent().getClassName().equals(screen.getName())) found[0] = intent;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() runs create, start and resume, so the screen is ready for clicks.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private ActivityLogin loginScreen(String workspace, String user, String password) {
        ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        type(login, R.id.loginWorkspace, workspace);
        type(login, R.id.loginUser, user);
        type(login, R.id.loginPassword, password);
        return login;
    }

    private Map<String, String> agent(String login) {
        // Returns null when no row has this login. Callers then fail on get().
        for (Map<String, String> agent : server.rows("agent")) if (login.equals(agent.get("login"))) return agent;
        return null;
    }

    private static void collectTextBoxes(View view, List<View> found) {
        // Collects the text boxes in layout order. fillProfile relies on name, login and password
        // being the first three.
        if (view.getId() == R.id.ttTextBoxEditText) found.add(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) collectTextBoxes(((ViewGroup) view).getChildAt(i), found);
    }

    /** The task list the login ends on; the user chooses the option of its menu. */
    private Activity chooseOnTheTaskList(String option) throws Exception {
        Intent shown = started(ActivityTasksMD.class, ActivityTasksNew.class);
        // The task list class depends on the interface the app chose, so it is taken from the
        // intent.
        Activity tasks = Robolectric.buildActivity(Class.forName(shown.getComponent().getClassName()).asSubclass(Activity.class), shown).setup().get();
        choose(tasks, option);
        return tasks;
    }

    private static void choose(Activity tasks, String option) {
        // A fresh menu filled by the screen itself, so the options match what the user would see.
        // Titles are compared exactly.
        RoboMenu menu = new RoboMenu(tasks);
        tasks.onCreateOptionsMenu(menu);
        for (int i = 0; i < menu.size(); i++) if (option.equals(String.valueOf(menu.getItem(i).getTitle()))) {
            tasks.onOptionsItemSelected(menu.getItem(i));
            return;
        }
        fail("no menu option " + option);
    }

    /** Fills the profile activity the app opened with this name, login and password and saves it. */
    private Activity fillProfile(String name, String login, String password) throws Exception {
        Activity profile = open(ActivityFieldsNew.class, started(ActivityFieldsNew.class));
        List<View> boxes = new ArrayList<>();
        collectTextBoxes(profile.getWindow().getDecorView(), boxes);
        ((EditText) boxes.get(0)).setText(name);
        ((EditText) boxes.get(1)).setText(login);
        ((EditText) boxes.get(2)).setText(password);
        profile.findViewById(R.id.activityFieldsForward).performClick();   // its only section: the activity is finalised
        return profile;
    }

    /** A visitor fills the profile activity of the menu; a login another agent holds is refused
     * and the guest stays a visitor; finalising it with a free one makes the guest a named user, on the
     * server and in the app. */
    @Test
    public void aGuestBecomesANamedUserByItsProfileActivity() throws Exception {
        // Visitor login with all fields empty.
        loginScreen("demo", "", "").findViewById(R.id.loginVisitorButton).performClick();
        Activity tasks = chooseOnTheTaskList("Registro do visitante");
        Activity refused = fillProfile("Ana Lima", "maria", "s3nha");
        waitUntil(() -> messages.contains("Usuário já existe."));
        // The refused upgrade leaves the existing agent's password as it was.
        assertEquals("abcd", agent("maria").get("password"));
        assertEquals(LoginType.VISITOR, new AgentService(app).getCurrentAgent().getLoginType());
        refused.onBackPressed();                                             // back to the task list
        // The same option on the same task list opens the profile activity again.
        choose(tasks, "Registro do visitante");
        fillProfile("Ana Lima", "ana", "s3nha");

        // The sync question shows only after a successful upgrade.
        waitUntil(() -> messages.contains("Deseja sincronizar agora?"));
        assertEquals("s3nha", agent("ana").get("password"));
        Agent named = new AgentService(app).getCurrentAgent();
        // The new login carries the workspace after a dot: "ana" in workspace "demo" becomes
        // "ana.demo".
        assertEquals("ana.demo Ana Lima " + LoginType.USER_WORKSPACE_PASSWORD, named.getLogin() + " " + named.getName() + " " + named.getLoginType());
    }

    /** Facebook, a sign-in service, answers the SDK's login with an account: the result goes to the
     * callback the app registered. */
    private void facebookAnswers(String token) throws Exception {
        started(FacebookActivity.class);
        // Both field names are private to the SDK, so a change in its internals breaks this reach.
        // Only the first registered callback is taken, so exactly one is expected.
        Map<?, ?> callbacks = ReflectionHelpers.getField(FacebookService.getInstance().getCallbackManager(), "callbacks");
        FacebookCallback<LoginResult> callback = ReflectionHelpers.getField(callbacks.values().iterator().next(), "val$callback");
        // The token is what the server looks up for the link. The user id is derived from it, e.g.
        // "id-" followed by the token.
        callback.onSuccess(new LoginResult(new AccessToken(token, "0", "id-" + token, null, null, null, null, null, null, null), Set.of(), Set.of()));
    }

    /** maria signs in with her linked Facebook account and unlinks it in the settings
     * (logged off); signed in with her password, she links another one. */
    @Test
    public void aUserUnlinksAndLinksFacebook() throws Exception {
        loginScreen("demo", "", "").findViewById(R.id.loginFacebookButton).performClick();
        facebookAnswers("fb-maria-0001");
        chooseOnTheTaskList(app.getString(R.string.settings));
        assertEquals("[Você recebeu novas tarefas.]", messages.toString()); // the connectors after login took her session
        // Unlinking logs off, so the login screen is expected next.
        open(ActivitySettings.class, started(ActivitySettings.class)).findViewById(R.id.settingsUnbindFacebookButton).performClick();
        started(ActivityLogin.class);
        // The server holds no link for the first account any more.
        assertEquals(null, server.facebookLink("fb-maria-0001"));

        // Logging in with the password, not Facebook, lets a new account be linked.
        loginScreen("demo", "maria", "abcd").findViewById(R.id.loginEnterButton).performClick();
        chooseOnTheTaskList(app.getString(R.string.settings));
        open(ActivitySettings.class, started(ActivitySettings.class)).findViewById(R.id.settingsBindFacebookButton).performClick();
        facebookAnswers("fb-maria-0002");
        // The link reaches the server asynchronously, so it is polled.
        waitUntil(() -> "maria".equals(server.facebookLink("fb-maria-0002")));
        assertTrue(new AgentService(app).getCurrentAgent().isLinkedWithFacebook());
    }

    /** Two-step login: maria has no cellphone, so the code goes by e-mail (the resend button says so); a
     * wrong code is refused, the next one lets her in. */
    @Test
    public void twoStepLoginSendsTheCodeByEmailWithoutACellphone() throws Exception {
        // Reset in stop(), since otherwise the flag would carry into the next test.
        settings.getLoginSettings().setTwoStepsSMSAuthentication(true);
        // No password is typed. The code typed later is what lets the user in.
        ActivityLogin login = loginScreen("demo", "maria", "");
        login.findViewById(R.id.loginEnterButton).performClick();
        Activity input = open(ActivityTwoPhasesSMSAuthenticationVerificationInput.class,
                started(ActivityTwoPhasesSMSAuthenticationVerificationInput.class));
        assertEquals(input.getString(R.string.resendEmail), ((TextView) input.findViewById(R.id.resendSMSButton)).getText().toString());
        // Appending "0" makes the code one digit longer, so it can never match.
        type(input, R.id.smsVerificationCode, server.verificationCode("demo", "maria") + "0");
        input.findViewById(R.id.confirmSMSVerificationCode).performClick();
        waitUntil(() -> messages.contains("Código de verificação inválido."));

        // Logging in again opens the code input once more. The code is read from the server after
        // that request.
        login.findViewById(R.id.loginEnterButton).performClick();
        input = open(ActivityTwoPhasesSMSAuthenticationVerificationInput.class, started(ActivityTwoPhasesSMSAuthenticationVerificationInput.class));
        type(input, R.id.smsVerificationCode, server.verificationCode("demo", "maria"));
        input.findViewById(R.id.confirmSMSVerificationCode).performClick();
        started(ActivityTasksMD.class, ActivityTasksNew.class);
        assertEquals(LoginType.USER_WORKSPACE_SMS, new AgentService(app).getCurrentAgent().getLoginType());
    }

    @Test
    public void visitorLoginCreatesAGuestAndOpensTheTaskList() throws Exception {
        loginScreen("demo", "", "").findViewById(R.id.loginVisitorButton).performClick();

        started(ActivityTasksMD.class, ActivityTasksNew.class);
        assertEquals(LoginType.VISITOR, new AgentService(app).getCurrentAgent().getLoginType());
        // Counts the agents of the data plus the new guest.
        assertEquals(3, server.rows("agent").size());
    }

    /** Signs up from the login screen's "sign up" and waits for the task list. */
    private void signUp(String name, String login) throws Exception {
        // All login fields are left empty; the workspace is typed on the sign-up screen instead.
        loginScreen("", "", "").findViewById(R.id.loginSignUp).performClick();
        Activity signUp = open(ActivitySignUp.class, started(ActivitySignUp.class));
        List<String> hints = new ArrayList<>();                     // of the fields shown
        // Only the hints of visible fields are collected. The assertion fixes which fields the
        // sign-up settings show, and in what order.
        for (int id : new int[]{R.id.signUpUserName, R.id.signUpLogin, R.id.signUpPassword, R.id.signUpEmail}) {
            EditText field = signUp.findViewById(id);
            if (field.getVisibility() == View.VISIBLE) hints.add(String.valueOf(field.getHint()));
        }
        assertEquals("[Nome *, Usuário *, Senha *, E-mail *]", hints.toString());
        type(signUp, R.id.signUpWorkspace, "demo");
        type(signUp, R.id.signUpUserName, name);
        type(signUp, R.id.signUpLogin, login);
        type(signUp, R.id.signUpPassword, "s3nha");
        type(signUp, R.id.signUpPasswordConfirmation, "s3nha");
        type(signUp, R.id.signUpEmail, login + "@example.com");
        signUp.findViewById(R.id.signUpRegisterButton).performClick();
        started(ActivityTasksMD.class, ActivityTasksNew.class);
    }

    @Test
    public void signUpRegistersTheAgentAndLogsIn() throws Exception {
        signUp("Ana Lima", "ana");
        assertEquals("Ana Lima", agent("ana").get("name"));
        assertEquals("s3nha", agent("ana").get("password"));
        // The server keeps the device the sign-up came from.
        assertTrue(agent("ana").containsKey("device"));

        signUp("Bia Costa", "bia"); // a second person on the same device is shown by her own name
        assertEquals("Bia Costa", new AgentService(app).getCurrentAgent().getName());
    }

    /** Sign up with the CPF check and the CPF mask of the sign-up settings: the login typed as a valid
     * CPF is shown masked and is accepted. */
    @Test
    public void signUpAcceptsAValidCpfShownWithItsMask() throws Exception {
        // The sign-up settings are changed in place and put back in finally. The next test
        // therefore sees them off, even if this one fails.
        SignUpSettings signUpSettings = new SignUpSettingsService(app).getSignUpSettings();
        signUpSettings.setValidateCPFOrCNPJ(true);
        signUpSettings.setUsingMaskCPF(true);
        try {
            // Typed as 11 bare digits. With the mask on, the login is stored as "529.982.247-25",
            // the row looked up below.
            signUp("Caio Reis", "52998224725");
            assertEquals("Caio Reis", agent("529.982.247-25").get("name"));
        } finally {
            signUpSettings.setValidateCPFOrCNPJ(false);
            signUpSettings.setUsingMaskCPF(false);
        }
    }

    @Test
    public void forgottenPasswordIsResetWithTheSmsCode() throws Exception {
        loginScreen("", "", "").findViewById(R.id.loginForgotMyPassword).performClick();
        Activity forgot = open(ActivityForgotMyPassword.class, started(ActivityForgotMyPassword.class));
        type(forgot, R.id.forgotMyPasswordWorkspace, "demo");
        // This user's code goes by SMS, so the reset screen opens. For a code sent by e-mail it
        // does not (see the next test).
        type(forgot, R.id.forgotMyPasswordUser, "joao");
        forgot.findViewById(R.id.forgotMyPasswordOkButton).performClick();

        Activity reset = open(ActivityResetPasswordUsingSMS.class, started(ActivityResetPasswordUsingSMS.class));
        type(reset, R.id.resetPasswordVerificationCode, server.verificationCode("demo", "joao"));
        // The @, % and & check that the new password reaches the server unchanged by the request
        // encoding.
        type(reset, R.id.resetPasswordNewPassword, "n0va@%&1");
        type(reset, R.id.resetPasswordConfirmation, "n0va@%&1");
        reset.findViewById(R.id.resetPasswordOkButton).performClick();

        // The screen finishes only after the reply, so the stored password and the finishing are
        // polled together.
        waitUntil(() -> "n0va@%&1".equals(agent("joao").get("password")) && reset.isFinishing());
    }

    @Test
    public void aRecoveryCodeSentByEmailIsOnlyAnnounced() throws Exception {
        loginScreen("", "", "").findViewById(R.id.loginForgotMyPassword).performClick();
        Activity forgot = open(ActivityForgotMyPassword.class, started(ActivityForgotMyPassword.class));
        type(forgot, R.id.forgotMyPasswordWorkspace, "demo");
        type(forgot, R.id.forgotMyPasswordUser, "maria");
        forgot.findViewById(R.id.forgotMyPasswordOkButton).performClick();

        waitUntil(forgot::isFinishing);
        assertEquals("[Código enviado para maria@example.com.]", messages.toString());
        // Nothing is started: a code sent by e-mail opens no reset screen.
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void passwordChangeForcedAfterLoginChangesItOnTheServer() throws Exception {
        // The server restarts with changePassword=1 placed first in the parameters row.
        server.stop();
        serve("changePassword=1; ");
        loginScreen("demo", "maria", "abcd").findViewById(R.id.loginEnterButton).performClick();

        Intent forced = started(ActivityChangePasswordNew.class);
        // Cancelling this forced change logs the user off; the extra tells the screen so.
        assertTrue(forced.getBooleanExtra("isForcedToLogoffIfCanceled", false));
        Activity change = open(ActivityChangePasswordNew.class, forced);
        type(change, R.id.changePasswordCurrent, "abcd");
        // The "ç" and the @, % and & check the encoding of the change request end to end.
        type(change, R.id.changePasswordNew, "ch@ve%9&ç");
        type(change, R.id.changePasswordRepeat, "ch@ve%9&ç");
        change.findViewById(R.id.changePasswordOkButton).performClick();

        // After the change the app returns to the login screen, where the new password must work.
        started(ActivityLogin.class);
        assertEquals("ch@ve%9&ç", agent("maria").get("password"));
        loginScreen("demo", "maria", "ch@ve%9&ç").findViewById(R.id.loginEnterButton).performClick();
        started(ActivityTasksMD.class, ActivityTasksNew.class);
    }

    /** After login (platform event 102) the app calls the workspace's "welcome" connector, then
     * "turno", each answering its text filled from the context. */
    @Test
    public void theConnectorAfterLoginReceivesTheAgentContext() throws Exception {
        loginScreen("demo", "joao", "1234").findViewById(R.id.loginEnterButton).performClick();

        started(ActivityTasksMD.class, ActivityTasksNew.class);
        List<List<String>> calls = server.received("connector");
        // Each call holds the connector name at 0 and the request body at 1. The order must be
        // "welcome", then "turno".
        assertEquals(List.of("welcome", "turno"), List.of(calls.get(0).get(0), calls.get(1).get(0)));
        assertTrue(calls.get(0).get(1), calls.get(0).get(1).contains("<name>Início de sessão</name>")); // in the UTF-8 it declares
        assertTrue(calls.get(0).get(1), calls.get(0).get(1).contains("<login>joao"));
        assertTrue(calls.get(0).get(1), calls.get(0).get(1).contains("turno A"));
        assertEquals("[Você recebeu novas tarefas.]", messages.toString()); // both answers taken, no error shown
    }

    /** "welcome" refuses a visitor, of no client: its code is shown and the login goes on. */
    @Test
    public void aConnectorRefusalIsShownAndTheLoginGoesOn() throws Exception {
        loginScreen("demo", "", "").findViewById(R.id.loginVisitorButton).performClick();

        started(ActivityTasksMD.class, ActivityTasksNew.class);
        // The refusal text is matched whole, as the app shows it.
        assertEquals("[Codigo do conector esperado: 200 - Codigo retornando:422]", messages.toString());
    }

    /** joao's idle limit (agent field "indisponibilidade", 1 minute) is past when he taps: the
     * message shows once and, after Ok, the tour opens and leads to the login screen. */
    @Test
    public void anIdleUserIsLoggedOffToTheTourAndTheLogin() throws Exception {
        server.stop();
        // Adds two rows to the data: a field and its value, which set the idle limit described
        // above.
        serve("", "customfield centralId=5; description=Indisponibilidade (min); type=N; ownerEntityType=4; allowedToView=0; structural=1; structuralFunction=indisponibilidade; size=5",
                "customfieldvalue centralId=6; customFieldId=5; entityType=4; recordId=1001; internalValue=1; externalValue=1");
        loginScreen("demo", "joao", "1234").findViewById(R.id.loginEnterButton).performClick();
        Intent shown = started(ActivityTasksMD.class, ActivityTasksNew.class);
        // The task list is built by hand because the last tap time must be set before a menu
        // option is chosen.
        Activity tasks = Robolectric.buildActivity(Class.forName(shown.getComponent().getClassName()).asSubclass(Activity.class), shown).setup().get();
        new AppRuntime(app).setLastUserClickDateAndTime(System.currentTimeMillis() - 120000); // two minutes since the last tap
        // Choosing a menu option is the tap that finds the limit already passed.
        choose(tasks, app.getString(R.string.settings));

        Activity tour = open(ActivityTour.class, started(ActivityTour.class));
        // Exactly once: a second display would mean the idle check ran twice.
        assertEquals(1, Collections.frequency(messages, app.getString(R.string.downtimeMessage)));
        // Taps Next as many times as the tour has pages.
        for (String page : tour.getResources().getStringArray(R.array.tourPages)) tour.findViewById(R.id.tourNextButton).performClick();
        started(ActivityLogin.class);
    }

    @Test
    public void aWrongPasswordIsRefusedWithTheServerMessage() throws Exception {
        loginScreen("demo", "joao", "errada").findViewById(R.id.loginEnterButton).performClick();

        // Any message ends the wait, and the list is then compared whole.
        waitUntil(() -> !messages.isEmpty());
        assertEquals("[Usuário ou senha inválidos.]", messages.toString());
        // No token and an empty token both count as not logged in.
        assertTrue(new AgentService(app).getCurrentAgent().getToken() == null
                || new AgentService(app).getCurrentAgent().getToken().isEmpty());
    }

    @Test
    public void theXStreamBuilderReadsEachReplyModel() {
        // build is generic. Each assignment below names the model that the reply must yield.
        XmlEntityBuilderXStream xml = new XmlEntityBuilderXStream();
        String permission = "<permissions><permission><resource>task</resource>"
                + "<behaviors><behavior>read</behavior><behavior>write</behavior></behaviors></permission></permissions>";

        // EMAIL in sendType is expected to make isTypeSendingEmail true.
        LoginResponse login = xml.build("<loginResponse><status>200</status><message></message><sendType>EMAIL</sendType>"
                + "<modulePermissions>" + permission + "</modulePermissions>"
                + "<socialConnections><string>facebook</string></socialConnections></loginResponse>");
        assertTrue(login.isTypeSendingEmail());
        assertEquals(Arrays.asList("read", "write"), login.getModulePermissions().getPermissions().get(0).getBehaviors());
        assertEquals(Arrays.asList("facebook"), login.getSocialConnections());

        // Here the permissions sit directly under the root, not under modulePermissions.
        AccessRoleResponse roles = xml.build("<accessRoleResponse><status>200</status>" + permission + "</accessRoleResponse>");
        assertEquals("task", roles.getPermissions().get(0).getResource());

        SignUpResponse signUp = xml.build("<signUpResponse><status>200</status><accessToken>tk</accessToken></signUpResponse>");
        assertEquals("tk", signUp.getAccessToken());

        // A 409 status with a message must count as an error reply.
        UpgradeGuestUserResponse upgrade = xml.build("<upgradeGuestUserResponse><status>409</status><message>Usuário já existe.</message></upgradeGuestUserResponse>");
        assertEquals("Usuário já existe.", upgrade.getMessage());
        assertTrue(upgrade.isError());
    }
}
