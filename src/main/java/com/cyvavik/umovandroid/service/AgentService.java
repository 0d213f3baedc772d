/*
 * Keeps the device's single stored agent (the logged-in user) and the rules around it, on top of
 * the generic CRUD service. Most methods first read the agent through getCurrentAgent, which loads
 * it once into a static cache shared by every instance, change some fields, then call update to
 * save them. releaseAgent clears that cache so the next read reloads from storage. Login flows go
 * through setAgent, which saves the agent and clears the "force next login online" flag;
 * prepapreDataAfterChangePassword sets that flag again. The login flag is static too, so it is set
 * and read without an instance.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;
import android.location.Location;
import android.text.TextUtils;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.UMovApplication;
import com.cyvavik.umovandroid.dao.AgentDAO;
import com.cyvavik.umovandroid.lib.util.DateFormatter;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Agent;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.Idiom;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.model.settingsproperties.SignUpSettings;
import com.cyvavik.umovandroid.type.LoginType;
import com.cyvavik.umovandroid.util.AppRuntime;
import com.cyvavik.umovandroid.util.EncrypterUtils;
import com.cyvavik.umovandroid.util.GPSUtils;
import com.cyvavik.umovandroid.util.ValidateUtils;

import java.util.Date;
import java.util.List;

import me.zenromex.auth.client.model.LoginResponse;

public class AgentService extends CrudService<Agent> {

    /**
     * The same DAO object the superclass holds, kept under its concrete type so the password
     * methods it adds can be called.
     */
    private AgentDAO agentDao;
    private PhoneParametersService phoneParametersService;
    /**
     * Static, so every AgentService sees the same cached agent until releaseAgent sets it back to
     * null.
     */
    private static Agent currentAgent;
    private static boolean agentLogged = false;

    public AgentService(Context context) {
        super(new AgentDAO(context));
        agentDao = (AgentDAO) getDAO();
        phoneParametersService = new PhoneParametersService(getContext());
    }

    public static boolean isAgentLogged() {
        return agentLogged;
    }

    /**
     * Returns false for an empty login without splitting it. Otherwise it lowercases the second
     * element of getLoginAndWorkspace and checks the prefix. For example, a workspace
     * "HomoPlimor01" becomes "homoplimor01" and matches "homoplimor".
     */
    private boolean isEnvironment(String workspaceBegin) {
        Agent agent = getCurrentAgent();

        if(!TextUtils.isEmpty(agent.getLogin())) {
            String[] loginAndWorkspace = agent.getLoginAndWorkspace();
            return loginAndWorkspace[1].toLowerCase().startsWith(workspaceBegin);
        } else {
            return false;
        }
    }

    private String retrievePassword() {
        return agentDao.retrievePassword();
    }

    /**
     * Order: the agent is handed to TaskExecutionManager, saved (inserted or updated), and then
     * the forced online login is turned off.
     */
    private void setAgent(Agent agent) {
        TaskExecutionManager.getInstance().setCurrentAgent(agent);
        createOrUpdate(agent);
        new MobileParametersService(getContext()).forceNextLoginOnline(false);

    }

    public static void setAgentLogged(boolean isAgentLogged) {
        AgentService.agentLogged = isAgentLogged;
    }

    private void updatePasswordEncrypted(String passwordEncrypted) {
        agentDao.updatePasswordEncrypted(passwordEncrypted);
    }

    /**
     * When the system parameter limits sync to active agents, the result is the current agent's
     * active-to-work flag. Otherwise sync is always allowed.
     */
    public boolean agentCanDoAutomaticSync(SystemParameters systemParameters) {
        boolean agentCanDoAutomatictSync;

        if(systemParameters.isOnlyDoAutomaticSyncWhenAgentIsActiveToWork()) {
            Agent currentAgent = getCurrentAgent();
            agentCanDoAutomatictSync = currentAgent.isActiveToWork();
        } else {
            agentCanDoAutomatictSync = true;
        }

        return agentCanDoAutomatictSync;
    }

    /**
     * Uses the same rule as agentCanDoAutomaticSync, but with the tracking parameter: the
     * active-to-work flag applies only when that parameter is on.
     */
    public boolean agentCanGetGeocoordinatesFromTracking(SystemParameters systemParameters) {
        boolean agentCanGetGeocoordinatesFromTracking;

        if(systemParameters.isOnlyGetTrackingGeocoordinatesWhenAgentIsActiveToWork()) {
            Agent currentAgent = getCurrentAgent();
            agentCanGetGeocoordinatesFromTracking = currentAgent.isActiveToWork();
        } else {
            agentCanGetGeocoordinatesFromTracking = true;
        }

        return agentCanGetGeocoordinatesFromTracking;
    }

    /**
     * Builds the agent in memory only; nothing is saved here. Which value becomes the login and
     * the alternative identifier depends on the sign-up settings, in order of priority. If
     * e-mail-as-login is on, both are the e-mail. Otherwise, if
     * save-login-on-alternative-identifier is on, both are the login. Otherwise the login is kept
     * and the name becomes the alternative identifier.
     */
    public Agent createNewAgentToRegister(String name, String login, String password, String email, String idd, String ddd, String phoneNumber, String enterprise, Idiom idiom, boolean savePassword) {
        SignUpSettingsService signUpSettingsService = new SignUpSettingsService(getContext());
        SignUpSettings signUpSettings = signUpSettingsService.getSignUpSettings();

        Agent agent = new Agent();
        agent.setName(name);

        if(signUpSettings.isUseEmailAsLoginAndAlternativeIdentifierOnSignUp()) {
            agent.setLogin(email);
            agent.setAlternativeIdentifier(email);
        } else if(signUpSettings.isSaveLoginOnAlternativeIdentifier()) {
            agent.setLogin(login);
            agent.setAlternativeIdentifier(login);
        } else {
            agent.setLogin(login);
            agent.setAlternativeIdentifier(name);
        }

        agent.setPassword(password);
        agent.setEmail(email);
        agent.setIdd(idd);
        agent.setDdd(ddd);
        agent.setPhone(phoneNumber);
        agent.setEnterprise(enterprise);

        // A self-registered agent is a mobile user only, with the BI and centerweb access flags
        // off.
        agent.setMobileUser(true);
        agent.setBiUser(false);
        agent.setCenterwebUser(false);
        agent.setCenterwebUserRole("O");

        agent.setIdiom(idiom);
        agent.setMemorizePassword(savePassword);

        return agent;
    }

    /**
     * @return True if this app has already executed at least one activity task anytime or re execute some activity task, otherwise will return false
     */
    public boolean currentAgentHasExecutedSomeActivity() {
        // Either source is enough: the runtime flag for the mandatory side-menu task, or a
        // non-empty last execution date on the agent.
        Agent currentAgent = getCurrentAgent();
        return new AppRuntime(getContext()).isMandatorySideMenuActivityTaskExecuted() || !TextUtils.isEmpty(currentAgent.getLastExecutionDate());
    }

    /**
     * Lazy load: the first stored agent is cached. If the table is empty, a new unsaved Agent is
     * cached and returned by every later call until releaseAgent.
     */
    public synchronized Agent getCurrentAgent() {
        if(currentAgent == null) {
            DataResult<Agent> agentDataResult = retrieveAll();
            List<Agent> agents = agentDataResult.getQueryResult();

            if(!agents.isEmpty()) {
                currentAgent = agents.get(0);
            } else {
                currentAgent = new Agent();
            }
        }

        return currentAgent;
    }

    /**
     * Parses the internal date-time string and formats only the date part for the database (date
     * true, time false). getLastHourSituation does the same with the flags swapped.
     */
    protected String getLastDateSituation(String lastDateTimeAgentSituation) {
        DateFormatter dateFormatter = new DateFormatter();
        Date lastDateAndTimeSituation = dateFormatter.convertStringInternalFormatToDateAndTime(lastDateTimeAgentSituation);
        return dateFormatter.convertDateToStringDBFormat(lastDateAndTimeSituation, true, false);
    }

    protected String getLastHourSituation(String lastDateTimeAgentSituation) {
        DateFormatter dateFormatter = new DateFormatter();
        Date lastDateAndTimeSituation = dateFormatter.convertStringInternalFormatToDateAndTime(lastDateTimeAgentSituation);
        return dateFormatter.convertDateToStringDBFormat(lastDateAndTimeSituation, false, true);
    }

    public boolean isCertelEnvironment() {
        return isEnvironment("certel");
    }

    public boolean isColepavEnvironment() {
        return isEnvironment("colepav");
    }

    public boolean isNfeDemoEnvironment() {
        return isEnvironment("nfedemo");
    }

    public boolean isPavmixEnvironment() {
        return isEnvironment("pavmix");
    }

    /**
     * This and isSshampooEnvironment accept either of two workspace prefixes.
     */
    public boolean isPlimorLogisticaEnvironment() {
        return isEnvironment("plimorlogistica") || isEnvironment("homoplimor");
    }

    public boolean isSgeEnvironment() {
        return isEnvironment("sge");
    }

    public boolean isSshampooEnvironment() {
        return isEnvironment("sshampoo") || isEnvironment("ssmpdesenv");
    }

    /**
     * Does nothing if a JWT is already stored. Otherwise it makes two requests: it trades the
     * agent's token for an authorization code, then trades that code for a JWT. The JWT is saved
     * with a "Bearer " prefix only when both steps succeed. After any failure the field stays
     * empty, so the next call tries again.
     */
    public void loadJwtTokenOnAgent() {
        Agent agent = getCurrentAgent();

        if(TextUtils.isEmpty(agent.getJwtToken())) {
            AuthService authService = new AuthService(getContext());
            LoginResponse authorizationCodeForBusinessResponse = authService.getAuthorizationCodeForBusiness(agent.getToken());

            if(authorizationCodeForBusinessResponse.isSuccess()) {
                String authorizationCode = authorizationCodeForBusinessResponse.getAuthorizationCode();
                LoginResponse authorizeCodeForBusinessResponse = authService.authorizeCodeForBusiness(authorizationCode);

                if(authorizeCodeForBusinessResponse.isSuccess()) {
                    agent.setJwtToken("Bearer " + authorizeCodeForBusinessResponse.getJwttoken());
                    update(agent);
                }
            }
        }
    }

    /**
     * Clears the saved password and token and forces the next login online, so the agent has to
     * log in against the server with the new password. It also resets the change-password system
     * parameter to "0".
     */
    public void prepapreDataAfterChangePassword() {
        Agent agent = getCurrentAgent();
        agent.setPassword("");
        agent.setToken("");
        update(agent);

        MobileParametersService mobileParametersService = new MobileParametersService(getContext());

        mobileParametersService.forceNextLoginOnline(true);

        SystemParametersService systemParametersService = new SystemParametersService(getContext());

        SystemParameters systemParameters = systemParametersService.getSystemParameters();
        systemParameters.setChangePassword("0");
        systemParametersService.update(systemParameters);
    }

    public void releaseAgent() {
        currentAgent = null;
    }

    public void setAgentAsRealUser(Agent agent, String realLogin, String realPassword) {
        agent.setLogin(realLogin);
        agent.setPassword(realPassword);
        agent.setLoginType(LoginType.USER_WORKSPACE_PASSWORD);

        setAgent(agent);
    }

    /**
     * The full login is the given login plus "." plus the agent's workspace. For example, "ana"
     * with workspace "acme" becomes "ana.acme".
     */
    public void setAgentAsRealUserAfterFinalizeProfileActivityTask(Agent agent, String agentName, String login, String password) {
        agent.setName(agentName);
        String completeLogin = login + "." + agent.getWorkspace();

        setAgentAsRealUser(agent, completeLogin, password);
    }

    /**
     * A visitor's name is the localized "visitor" string rather than user input.
     */
    public void setAgentAsVisitor(Agent agent) {
        agent.setLoginType(LoginType.VISITOR);
        agent.setName(getContext().getResources().getString(R.string.visitor));

        setAgent(agent);
    }

    public void setCurrentWorkingJourneyStatus(int situation) {
        Agent agent = getCurrentAgent();
        agent.setCurrentWorkingJourneyStatus(situation);
        update(agent);
    }

    /**
     * Counts stored records directly. Unlike getCurrentAgent, it is not fooled by the unsaved
     * placeholder agent.
     */
    public boolean thereIsAgentOnApp() {
        return getRecordsCount() > 0;
    }

    /**
     * Reads the password straight from storage. It writes the encrypted form only when the
     * application's encrypt-password switch is on and a password was found.
     */
    public void updateAgentPasswordEncrypted() {
        String password = retrievePassword();

        if(UMovApplication.getInstance().isEncryptAgentPasswordVersion725() && password != null ) {
            String passwordEncrypted = EncrypterUtils.encrypt(password);
            updatePasswordEncrypted(passwordEncrypted);
        }
    }

    /**
     * A location is stored only when it is not flagged as a mock location and is within the
     * minimal precision GPSUtils requires; otherwise the agent is left unchanged. The latitude,
     * longitude and capture time are stored as strings.
     */
    public void updateLastCapturedGeocoordinatesOnAgent(Location capturedLocation) {

        if(!ValidateUtils.instance.isUsingMockLocation(capturedLocation, phoneParametersService)) {
            GPSUtils gpsUtils = new GPSUtils(getContext());

            if(!gpsUtils.geocoordinateOutOfMinimalPrecisionOnExecution(capturedLocation)) {
                Agent agent = getCurrentAgent();
                double latitude = capturedLocation.getLatitude();
                double longitude = capturedLocation.getLongitude();
                agent.setLastCapturedLatitude(String.valueOf(latitude));
                agent.setLastCapturedLongitude(String.valueOf(longitude));

                DateFormatter dateFormatter = new DateFormatter();
                agent.setLastDateAndTimeGeocoordinatesCapture(dateFormatter.convertDateAndTimeToStringInternalFormat(new Date()));

                update(agent);
            }
        }
    }

    /**
     * The one situation timestamp is parsed twice, to fill the date-only field and the time-only
     * field.
     */
    public void updateToFieldsOfActiveToWork(boolean activeToWork, String lastDateTimeAgentSituation) {
        Agent agent = getCurrentAgent();
        agent.setActiveToWork(activeToWork);
        agent.setLastDateSituation(getLastDateSituation(lastDateTimeAgentSituation));
        agent.setLastHourSituation(getLastHourSituation(lastDateTimeAgentSituation));
        update(agent);
    }

}
