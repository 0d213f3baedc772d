/*
 * Plain data holder grouping routing input: a list of agents, a list of schedules, a settings
 * object and a flag. The lists and settings are null until set, and the setters keep the exact
 * references passed in, so later changes to those lists show through the getters.
 */
package com.cyvavik.umovandroid.model.webrouter;

import java.util.List;

public class WebRouter {

    /**
     * Defaults to false until setUpdateschedules is called.
     */
    private boolean updateschedules;
    private List<WebRouterAgent> agents;
    private List<WebRouterSchedule> schedules;
    private WebRouterSettings settings;

    public List<WebRouterAgent> getAgents() {
        return agents;
    }

    public List<WebRouterSchedule> getSchedules() {
        return schedules;
    }

    public WebRouterSettings getSettings() {
        return settings;
    }

    public boolean isUpdateschedules() {
        return updateschedules;
    }

    public void setAgents(List<WebRouterAgent> agents) {
        this.agents = agents;
    }

    public void setSchedules(List<WebRouterSchedule> schedules) {
        this.schedules = schedules;
    }

    public void setSettings(WebRouterSettings settings) {
        this.settings = settings;
    }

    public void setUpdateschedules(boolean updateschedules) {
        this.updateschedules = updateschedules;
    }
}
