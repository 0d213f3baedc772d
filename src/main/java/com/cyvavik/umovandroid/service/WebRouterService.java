/*
 * Builds the JSON request for the web routing module and decides which schedules go into it.
 * filterList either drops schedules whose service location lies outside a configured radius of the
 * agent, or drops schedules whose start date is after today. Dropped ids are passed to the task
 * service. serializeWebRouterDataToJson wraps the remaining schedules with settings from the app
 * runtime and system parameters and with one agent, adjusts the origin, and serializes the result
 * with Gson. System parameters load in the constructor, while the task service and coordinate
 * calculator are created lazily.
 */
package com.cyvavik.umovandroid.service;

import android.app.Activity;
import android.text.TextUtils;

import com.cyvavik.umovandroid.lib.expressions.operand.geocoordinate.GeoCoordinateCalculator;
import com.cyvavik.umovandroid.lib.util.DateFormatter;
import com.cyvavik.umovandroid.model.Agent;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.model.webrouter.WebRouter;
import com.cyvavik.umovandroid.model.webrouter.WebRouterAgent;
import com.cyvavik.umovandroid.model.webrouter.WebRouterSchedule;
import com.cyvavik.umovandroid.model.webrouter.WebRouterServiceLocal;
import com.cyvavik.umovandroid.model.webrouter.WebRouterSettings;
import com.cyvavik.umovandroid.util.AppRuntime;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.zenromex.auth.client.model.LoginResponse;

public class WebRouterService {

    /**
     * Positions of latitude and longitude within a "lat,lng" string split on commas; being static
     * and not final, a change here affects every instance.
     */
    public static int latitudeIndex = 0;
    public static int longitudeIndex = 1;

    private Activity activity;
    private AgentService agentService;
    private AuthService authService;
    private SystemParameters systemParameters;
    private AppRuntime appRuntime;
    private TaskService taskService;
    private GeoCoordinateCalculator geoCoordinateCalculator;

    public WebRouterService(Activity activity){
        this.activity = activity;
        agentService = new AgentService(this.activity);
        authService = new AuthService(this.activity);
        systemParameters = new SystemParametersService(this.activity).getSystemParameters();
        appRuntime = new AppRuntime(this.activity);

    }

    // Origin 1: agent geoposition, 2: last known position, 3: first schedule.
    // Falls back to the first schedule when the chosen agent position is empty.
    private void configureOrigin(WebRouter webRouter) {

        // Only origins 1, 2 and 3 are handled, and any other value leaves the settings unchanged;
        // e.g. origin 2 with an empty last known position becomes origin 3 with the first
        // schedule's id. Every branch reads element 0 of agents or schedules, so an empty schedule
        // list throws here whenever the fallback or case 3 runs.
        switch (webRouter.getSettings().getOrigin()) {
            case 1:
                if (TextUtils.isEmpty(webRouter.getAgents().get(0).getGeoposition())) {
                    webRouter.getSettings().setOrigin(3);
                    webRouter.getSettings().setScheduleOriginId(webRouter.getSchedules().get(0).getId());
                }
                break;
            case 2:
                if (TextUtils.isEmpty(webRouter.getAgents().get(0).getLast_known_position())) {
                    webRouter.getSettings().setOrigin(3);
                    webRouter.getSettings().setScheduleOriginId(webRouter.getSchedules().get(0).getId());
                }
                break;
            case 3:
                webRouter.getSettings().setScheduleOriginId(webRouter.getSchedules().get(0).getId());
                break;
        }
    }

    /**
     * Keeps in-radius schedules in their original order and reports the rest to the task service;
     * unlike the date filter, the call is made even when no id was dropped.
     */
    private List<WebRouterSchedule> filterListByRadius(String agentsCurrentPosition, List<WebRouterSchedule> tasksToSend) {
        List<Long> scheduleIdsOutOfRadius = new ArrayList<>();
        List<WebRouterSchedule> filteredTasks = new ArrayList<>();

        for (WebRouterSchedule webRouterSchedule : tasksToSend) {
            if (shouldAddScheduleWhenDistanceWithRadiusSmallerToAgent(agentsCurrentPosition, webRouterSchedule)) {
                filteredTasks.add(webRouterSchedule);
            } else {
                scheduleIdsOutOfRadius.add(webRouterSchedule.getId());
            }
        }

        getTaskService().markTasksAsNotRoutingByRadiusOrCurrentDate(scheduleIdsOutOfRadius);
        return filteredTasks;
    }

    /**
     * A schedule with no service location or an empty geoposition is always dropped; otherwise a
     * distance equal to the radius is kept, e.g. radius 10 keeps 10.0 and drops 10.01. The radius
     * is turned into a double through its string form.
     */
    private boolean shouldAddScheduleWhenDistanceWithRadiusSmallerToAgent(String agentsCurrentPosition, WebRouterSchedule webRouterSchedule) {
        return webRouterSchedule.getServicelocal() != null &&
                webRouterSchedule.getServicelocal().getGeoposition() != null &&
                !TextUtils.isEmpty(webRouterSchedule.getServicelocal().getGeoposition()) &&
                !(distanceBetweenAgentAndSchedule(agentsCurrentPosition, webRouterSchedule.getServicelocal()) > Double.valueOf(String.valueOf(getSystemParameters().getRadiusKmForRouting())));
    }


    /**
     * Same split as the radius filter, but the task service is only called when at least one
     * schedule was dropped.
     */
    private List<WebRouterSchedule> filterListByUntilCurrentDate(List<WebRouterSchedule> tasksToSend) {
        List<Long> scheduleIdsWithDateUntilBigerThanCurrentDate = new ArrayList<>();
        List<WebRouterSchedule> filteredTasks = new ArrayList<>();

        for (WebRouterSchedule webRouterSchedule : tasksToSend) {
            if (shouldAddScheduleWhenDateUntilOfCurrentDate(webRouterSchedule))
                filteredTasks.add(webRouterSchedule);
            else
                scheduleIdsWithDateUntilBigerThanCurrentDate.add(webRouterSchedule.getId());
        }

        if(!scheduleIdsWithDateUntilBigerThanCurrentDate.isEmpty()) {
            getTaskService().markTasksAsNotRoutingByRadiusOrCurrentDate(scheduleIdsWithDateUntilBigerThanCurrentDate);
        }
        return filteredTasks;
    }

    private boolean shouldAddScheduleWhenDateUntilOfCurrentDate(WebRouterSchedule webRouterSchedule) {

        DateFormatter dateFormatter = new DateFormatter();
        // Only the part before the first space of the start date-time is used, so the time of day
        // is discarded; a null start value throws here.
        String dateUntil = webRouterSchedule.getStartDateAndTime().split(" ")[0];

        String currentDate = dateFormatter.convertDateToStringInternalFormat(new Date());
        Long dateUntilTimeNano = Long.valueOf(dateFormatter.convertDateToStringInternalFormat(dateFormatter.convertStringDBFormatToDate(dateUntil, true, false)));

        // Both dates are in the internal string format and are compared as numbers, so a schedule
        // is kept when its start date is not later than today.
        return dateUntilTimeNano <= Long.valueOf(currentDate);
    }

    protected Double distanceBetweenAgentAndSchedule(String onlyAgentsCoordinates, WebRouterServiceLocal webRouterServiceLocal) {
        // Both positions must be "lat,lng" strings; a missing part or a non-numeric value throws
        // rather than returning a distance. The calculator's result is converted to a Double
        // through its string form.
        return Double.valueOf(getGeoCoordinateCalculator().calculateDistance(getLatitudeOrLongitude(onlyAgentsCoordinates, latitudeIndex),
                                                                             getLatitudeOrLongitude(onlyAgentsCoordinates, longitudeIndex),
                                                                             getLatitudeOrLongitude(webRouterServiceLocal.getGeoposition(), latitudeIndex),
                                                                             getLatitudeOrLongitude(webRouterServiceLocal.getGeoposition(), longitudeIndex),
                                                                             false).toString());
    }

    public List<WebRouterSchedule> filterList(String agentsCurrentPosition, List<WebRouterSchedule> schedulesToSend) {
        List<WebRouterSchedule> schedules;
        // Radius filtering takes priority, so the until-current-date rule is ignored whenever
        // radius routing is on.
        if(getSystemParameters().isShouldDoRoutingWithRadius()){
            schedules = filterListByRadius(agentsCurrentPosition, schedulesToSend);
        } else{
            if (getSystemParameters().isRoutingFormTypeIsUntilCurrentDate()){
                schedules = filterListByUntilCurrentDate(schedulesToSend);
            } else {
                // With neither rule enabled the caller's own list instance is returned unfiltered.
                schedules = schedulesToSend;
            }
        }

        return schedules;
    }

    public String getAuthorizationCodeForWebRouterModule() {
        Agent agent = agentService.getCurrentAgent();
        String token = agent.getToken();

        // Assumes a current agent exists; a response that is not successful yields null rather
        // than an exception.
        LoginResponse response = authService.getAuthorizationCodeForWebRouterModule(token);

        if (response.isSuccess()) {
            return response.getAuthorizationCode();
        }
        return null;
    }

    public GeoCoordinateCalculator getGeoCoordinateCalculator() {
        if (geoCoordinateCalculator == null) {
            geoCoordinateCalculator = new GeoCoordinateCalculator();
        }
        return geoCoordinateCalculator;
    }

    public Double getLatitudeOrLongitude(String geopositon, int index) {
        // Double.valueOf ignores surrounding whitespace, so "-23.5, -46.6" with index 1 gives
        // -46.6; fewer than index+1 parts throws ArrayIndexOutOfBoundsException.
        String[] coords = geopositon.split(",");
        return Double.valueOf(coords[index]);
    }

    public SystemParameters getSystemParameters() {
        // Reloads the parameters if the field is null, so later callers of the getter always get a
        // loaded value.
        if (systemParameters == null) {
            systemParameters = new SystemParametersService(activity).getSystemParameters();
        }
        return systemParameters;
    }

    public TaskService getTaskService() {
        if (taskService == null) {
            taskService = new TaskService(activity);
        }
        return taskService;
    }

    public String serializeWebRouterDataToJson(List<WebRouterSchedule> tasks, String lastKnownPosition) {
        Agent agent = agentService.getCurrentAgent();
        WebRouterSettings settings = new WebRouterSettings();
        settings.setRouteType(appRuntime.getWebRouterRouteType());
        settings.setTransportType(appRuntime.getWebRouterTransportType());

        settings.setOrigin(appRuntime.getWebRouterOrigin());
        settings.setDestination(appRuntime.getWebRouterDestination());

        settings.setAllowManualEdit(systemParameters.isAllowsManualRouting());
        settings.setAllowGoogleRouting(systemParameters.isAllowsGoogleRouting());
        settings.setUpdateTaskDateTimeOnRouting(systemParameters.isUpdateTaskDateTimeOnRouting());

        // The request always carries exactly one agent, the current one, which configureOrigin
        // reads as element 0.
        List<WebRouterAgent> agents = new ArrayList<>(1);
        WebRouterAgent webRouterAgent = new WebRouterAgent();
        webRouterAgent.setId(agent.getCentralId());
        webRouterAgent.setName(agent.getName());
        webRouterAgent.setGeoposition(agent.getAddressGeocoordinate());

        // A caller-supplied position wins; otherwise the agent's captured latitude and longitude
        // are joined as "lat,lng" only when both are present. When neither is available the empty
        // string is used, which configureOrigin treats as missing for origin 2.
        if (TextUtils.isEmpty(lastKnownPosition)){
            if (TextUtils.isEmpty(agent.getLastCapturedLatitude()) || TextUtils.isEmpty(agent.getLastCapturedLongitude())) {
                webRouterAgent.setLast_known_position("");
            } else {
                webRouterAgent.setLast_known_position(agent.getLastCapturedLatitude() + "," + agent.getLastCapturedLongitude());
            }
        } else {
            webRouterAgent.setLast_known_position(lastKnownPosition);
        }

        webRouterAgent.setAddress(agent.getFullAdress());
        agents.add(webRouterAgent);

        WebRouter webRouter = new WebRouter();
        webRouter.setSettings(settings);
        webRouter.setAgents(agents);
        webRouter.setSchedules(tasks);
        webRouter.setUpdateschedules(true);

        // Must run after settings, agents and schedules are set, because it reads all three and
        // may rewrite the origin before serialization.
        configureOrigin(webRouter);

        return new Gson().toJson(webRouter);
    }

}
