/*
 * Builds the ordered list of side-menu entries for an activity, each entry carrying an icon, a
 * caption and the action run when it is tapped. getMenuItems starts from an empty list and passes
 * it through three stages in turn: side-menu activity tasks, activity-type entries, then the fixed
 * menus. Each add method appends only its own entries, or none when its condition fails. System
 * parameters, settings properties and the feature toggle are read once in the constructor, so
 * later flag changes are only seen by a new instance. Activity tasks, activity types and the
 * pending-historicals count are queried again on every build.
 */
package com.cyvavik.umovandroid.service;

import android.app.Activity;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.action.ActionActivityMenuMessages;
import com.cyvavik.umovandroid.action.ActionActivityMenuQueries;
import com.cyvavik.umovandroid.action.ActionActivityTasksAddNewTask;
import com.cyvavik.umovandroid.action.ActionButtonTasksOrActivityType;
import com.cyvavik.umovandroid.action.ActionCreationNewLocationByActivityTemplateOrNormalFlow;
import com.cyvavik.umovandroid.action.ActionExecuteSideMenuActivityTask;
import com.cyvavik.umovandroid.action.ActionGoToTour;
import com.cyvavik.umovandroid.action.ActionLoadDashboards;
import com.cyvavik.umovandroid.action.ActionLogoff;
import com.cyvavik.umovandroid.action.ActionManualSync;
import com.cyvavik.umovandroid.action.ActionSelectActivityTypeForRouting;
import com.cyvavik.umovandroid.action.ActionShowAplicationStatus;
import com.cyvavik.umovandroid.action.ActionShowCompletedHistoricals;
import com.cyvavik.umovandroid.action.ActionShowManagementPanel;
import com.cyvavik.umovandroid.action.ActionShowSettings;
import com.cyvavik.umovandroid.action.ActionShowTasks;
import com.cyvavik.umovandroid.action.ActionShowWebRouter;
import com.cyvavik.umovandroid.action.ActionSyncGuide;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.ActivityType;
import com.cyvavik.umovandroid.model.FeatureToggle;
import com.cyvavik.umovandroid.model.Login;
import com.cyvavik.umovandroid.model.MenuItem;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.model.settingsproperties.SettingsProperties;
import com.cyvavik.umovandroid.util.BitmapStaticIcons;

import java.util.ArrayList;
import java.util.List;

public class MenuItemService {

    private final Activity activity;
    private final SystemParametersService systemParametersService;
    /**
     * Snapshot read once in the constructor; most visibility checks below use it rather than
     * asking the service again.
     */
    private final SystemParameters systemParameters;
    private final ActivityTypeService activityTypeService;
    private final ActivityTaskService activityTaskService;
    private final SettingsProperties settingsProperties;
    private final FeatureToggle featureToggle;
    private final LoginService loginService;

    /**
     * Creates every collaborating service from the same activity and reads the parameter, settings
     * and toggle snapshots right away, before any menu is built.
     */
    public MenuItemService(Activity activity) {
        this.activity = activity;
        systemParametersService = new SystemParametersService(activity);
        systemParameters = systemParametersService.getSystemParameters();
        activityTypeService = new ActivityTypeService(activity);
        activityTaskService = new ActivityTaskService(activity);
        settingsProperties = new SettingsPropertiesService(activity).getSettingsProperties();
        featureToggle = new FeatureToggleService().getFeatureToggle();
        loginService = new LoginService(activity);
    }

    /**
     * Adds a header entry, one entry per activity type, then a closing header with no description.
     * This happens only when activity types are enabled and the old UI is on. With an empty type
     * list nothing is added, so no header appears without entries. Each type entry keeps a
     * reference to its type alongside the action built for it.
     */
    private void addActivityTypeMenuItems(List<MenuItem> menuItems) {
        if (systemParameters.isShowActivityType() && featureToggle.isOldUIVersion() ) {
            List<ActivityType> activitiesTypes = activityTypeService.getActivitiesTypes();
            if (activitiesTypes.size() > 0) {
                MenuItem headerMenuItem = new MenuItem();
                headerMenuItem.setDescription(LanguageService.getValue(activity, "general.activitiesType"));
                headerMenuItem.setMenuHeader(true);
                menuItems.add(headerMenuItem);
                for (ActivityType activityType : activitiesTypes) {
                    MenuItem subMenuActivityType = new MenuItem();
                    subMenuActivityType.setIcon(BitmapStaticIcons.menuTasksGrayIcon);
                    subMenuActivityType.setDescription(activityType.getDescription());
                    subMenuActivityType.setAction(new ActionButtonTasksOrActivityType(activity, activityType));
                    subMenuActivityType.setActivityType(activityType);
                    menuItems.add(subMenuActivityType);
                }
                MenuItem footerHeaderItem = new MenuItem();
                footerHeaderItem.setMenuHeader(true);
                menuItems.add(footerHeaderItem);
            }
        }
    }

    /**
     * A divider is an entry with only the divider flag set: it has no icon, caption or action.
     */
    private void addDivider(List<MenuItem> menuItems) {
        MenuItem divider = new MenuItem();
        divider.setDivider(true);
        menuItems.add(divider);
    }

    /**
     * Shown unless the toggle hides it; its visibility also feeds the divider decision in
     * addStaticMenus.
     */
    private void addMenuAppStatus(List<MenuItem> menuItems) {
        if (!featureToggle.isHideAppStatusMenu()) {
            MenuItem menuAppStatus = new MenuItem();
            menuAppStatus.setIcon(BitmapStaticIcons.appStatusIcon);
            menuAppStatus.setDescription(LanguageService.getStringByResources(activity, R.string.applicationStatus));
            menuAppStatus.setAction(new ActionShowAplicationStatus(activity));
            menuItems.add(menuAppStatus);
        }
    }

    private void addMenuDashboards(List<MenuItem> menuItems) {
        if (systemParameters.isShowDashboards()) {
            MenuItem menuTasks = new MenuItem();
            menuTasks.setIcon(BitmapStaticIcons.menuQueriesLrIcon);
            menuTasks.setDescription(LanguageService.getValue(activity, "menu.dashboards"));
            menuTasks.setAction(new ActionLoadDashboards(activity));
            menuItems.add(menuTasks);
        }
    }

    /**
     * Both conditions must hold: the logoff button is not placed in the settings menu, and a login
     * screen exists. The trailing divider in addStaticMenus looks only at the first condition, so
     * with no login screen that divider still follows the app-status divider.
     */
    private void addMenuLogoff(List<MenuItem> menuItems) {
        if (!featureToggle.isShowLogoffButtonInSettingsMenu() && loginService.isLoginScreenAvailable()) {
            MenuItem menuToggle = new MenuItem();
            menuToggle.setIcon(BitmapStaticIcons.menuExitLrIcon);
            menuToggle.setDescription(LanguageService.getValue(activity, "general.exit"));
            menuToggle.setAction(new ActionLogoff(activity, true));
            menuItems.add(menuToggle);
        }
    }

    private void addMenuManagementPanel(List<MenuItem> menuItems) {
        if (featureToggle.isEnableManagementPanel()) {
            MenuItem menuTasks = new MenuItem();
            menuTasks.setIcon(BitmapStaticIcons.menuQueriesLrIcon);
            menuTasks.setDescription(LanguageService.getStringByResources(activity, R.string.managementPanel));
            menuTasks.setAction(new ActionShowManagementPanel(activity));
            menuItems.add(menuTasks);
        }
    }

    /**
     * The only entry here that sets the pending-messages count flag.
     */
    private void addMenuMessages(List<MenuItem> menuItems) {
        if (featureToggle.isEnableMessaging()) {
            MenuItem menuMessages = new MenuItem();
            menuMessages.setIcon(BitmapStaticIcons.menuMessagesIcon);
            menuMessages.setDescription(LanguageService.getValue(activity, "general.messages"));
            menuMessages.setAction(new ActionActivityMenuMessages(activity));
            menuMessages.setShowCountMessagesPending(true);
            menuItems.add(menuMessages);
        }
    }

    private void addMenuNewLocation(List<MenuItem> menuItems) {
        if (systemParameters.canCreateLocation()) {
            MenuItem menuNewLocation = new MenuItem();
            menuNewLocation.setIcon(BitmapStaticIcons.menuNewLocationLrIcon);
            menuNewLocation.setDescription(LanguageService.getValue(activity, "listTasks.action.createNewLocal"));
            menuNewLocation.setAction(new ActionCreationNewLocationByActivityTemplateOrNormalFlow(activity, true));
            menuItems.add(menuNewLocation);
        }
    }

    /**
     * Either the system permission to create tasks or the agent-based task creation toggle is
     * enough to show this entry.
     */
    private void addMenuNewTask(List<MenuItem> menuItems) {
        if (systemParameters.canCreateTask() || featureToggle.isEnableTaskCreationAccordingToTheAgent()) {
            MenuItem menuToggle = new MenuItem();
            menuToggle.setIcon(BitmapStaticIcons.menuNewTaskLrIcon);
            menuToggle.setDescription(LanguageService.getValue(activity, "listTasks.action.includeTask"));
            menuToggle.setAction(new ActionActivityTasksAddNewTask(activity));
            menuItems.add(menuToggle);
        }
    }

    private void addMenuPendingHistoricalsToSend(List<MenuItem> menuItems) {
        // Because && short-circuits, the ready-to-send service is only created and counted when
        // the parameter is on. With zero ready records the entry is left out even if the parameter
        // allows it.
        if (systemParameters.isShowPendingHistoricalsToDelete() && new ActivityHistoricalReadyToBeSentService(activity).getRecordsCount() > 0) {
            MenuItem menuTasks = new MenuItem();
            menuTasks.setIcon(BitmapStaticIcons.menuTasksGrayIcon);
            menuTasks.setDescription(LanguageService.getValue(activity, "menu.pendingHistoricalsToSend"));
            menuTasks.setAction(new ActionShowCompletedHistoricals(activity));
            menuItems.add(menuTasks);
        }
    }

    private void addMenuQueries(List<MenuItem> menuItems) {
        if (systemParameters.isShowQueriesButton()) {
            MenuItem menuTasks = new MenuItem();
            menuTasks.setIcon(BitmapStaticIcons.menuQueriesLrIcon);
            menuTasks.setDescription(LanguageService.getValue(activity, "menu.queries"));
            menuTasks.setAction(new ActionActivityMenuQueries(activity));
            menuItems.add(menuTasks);
        }
    }

    private void addMenuRoutes(List<MenuItem> menuItems) {
        if (systemParameters.mustShowRoutesButton()) {
            MenuItem menuTasks = new MenuItem();
            menuTasks.setIcon(BitmapStaticIcons.menuRoutesLrIcon);
            menuTasks.setDescription(LanguageService.getValue(activity, "menu.guide"));
            menuTasks.setAction(new ActionSyncGuide(activity, true));
            menuItems.add(menuTasks);
        }
    }

    private void addMenuSettings(List<MenuItem> menuItems) {
        if (!featureToggle.isHideSettingsMenu()) {
            MenuItem menuToggle = new MenuItem();
            menuToggle.setIcon(BitmapStaticIcons.menuSettingsLrIcon);
            menuToggle.setDescription(LanguageService.getStringByResources(activity, R.string.settings));
            menuToggle.setAction(new ActionShowSettings(activity));
            menuItems.add(menuToggle);
        }
    }

    /**
     * Shown only with the old UI; the only entry here that sets the pending-sync historicals count
     * flag.
     */
    private void addMenuSyncForOldUIVersion(List<MenuItem> menuItems) {
        if (featureToggle.isOldUIVersion()) {
            MenuItem menuSync = new MenuItem();
            menuSync.setIcon(BitmapStaticIcons.menuSyncGrayIcon);
            menuSync.setDescription(LanguageService.getValue(activity, "general.synchronize"));
            menuSync.setAction(new ActionManualSync(activity, false));
            menuSync.setShowCountHistoricalsPendingSync(true);
            menuItems.add(menuSync);
        }
    }

    private void addMenuTasksForOldUIVersion(List<MenuItem> menuItems) {
        if (featureToggle.isOldUIVersion() ) {
            MenuItem menuTasks = new MenuItem();
            menuTasks.setIcon(BitmapStaticIcons.menuTasksGrayIcon);
            menuTasks.setDescription(LanguageService.getValue(activity, "menu.tasks"));
            menuTasks.setAction(new ActionShowTasks(activity, true));
            menuItems.add(menuTasks);
        }
    }

    /**
     * Needs the tour enabled and the help option not disabled. A login is created with both
     * arguments null when the menu is built, not when the entry is tapped, and is handed to the
     * tour action.
     */
    private void addMenuTour(List<MenuItem> menuItems) {
        if (settingsProperties.isTourEnabled() && !settingsProperties.isDisableHelpOptionWhenTourEnabled()) {
            MenuItem menuSettings = new MenuItem();
            menuSettings.setIcon(BitmapStaticIcons.helpIcon);
            menuSettings.setDescription(LanguageService.getStringByResources(activity, R.string.help));
            Login login = loginService.createLogin(null, null);
            menuSettings.setAction(new ActionGoToTour(activity, true, login));
            menuItems.add(menuSettings);
        }
    }

    private void addMenuWebRouter(List<MenuItem> menuItems) {
        // Asks systemParametersService on every build, unlike most checks here, which use the
        // constructor snapshot.
        if (systemParametersService.mustShowWebRouter()) {
            MenuItem menuTasks = new MenuItem();
            menuTasks.setIcon(BitmapStaticIcons.menuRoutesLrIcon);
            menuTasks.setDescription(LanguageService.getValue(activity, "general.router"));
            // When activity types are shown, tapping goes first to an activity-type selection
            // action; otherwise the web router action is built directly with a null second
            // argument.
            menuTasks.setAction(systemParameters.isShowActivityType() ? new ActionSelectActivityTypeForRouting(activity) : new ActionShowWebRouter(activity, null));
            menuItems.add(menuTasks);
        }
    }

    /**
     * Appends one entry per side-menu activity task, each keeping its task, then a single divider
     * after the group. With no tasks, neither entries nor a divider are added.
     */
    private void addSideMenuActivityTasks(List<MenuItem> menuItems) {
        List<ActivityTask> activityTasksForSideMenu = activityTaskService.retrieveSideMenuActivitiesTasks();
        if (activityTasksForSideMenu.size() > 0) {
            for (ActivityTask activityTask : activityTasksForSideMenu) {
                MenuItem menuTasks = new MenuItem();
                menuTasks.setIcon(BitmapStaticIcons.menuTasksGrayIcon);
                menuTasks.setDescription(activityTask.getDescription());
                menuTasks.setAction(new ActionExecuteSideMenuActivityTask(activity, activityTask));
                menuTasks.setActivityTask(activityTask);
                menuItems.add(menuTasks);
            }
            addDivider(menuItems);
        }
    }

    /**
     * Fixed entries in display order. Example: settings hidden, app status shown, logoff not in
     * settings, login screen available gives ..., sync, divider, tour if enabled, app status,
     * divider, logoff, divider.
     */
    private void addStaticMenus(List<MenuItem> menuItems) {
        addMenuTasksForOldUIVersion(menuItems);
        addMenuMessages(menuItems);
        addMenuWebRouter(menuItems);
        addMenuRoutes(menuItems);
        addMenuQueries(menuItems);
        addMenuManagementPanel(menuItems);
        addMenuDashboards(menuItems);
        addMenuNewLocation(menuItems);
        addMenuNewTask(menuItems);
        addMenuPendingHistoricalsToSend(menuItems);
        addMenuSyncForOldUIVersion(menuItems);
        // This divider depends only on the settings and app-status flags, not on the tour. With
        // both hidden, the tour entry follows the entries above with no divider between them.
        if (!featureToggle.isHideSettingsMenu() || !featureToggle.isHideAppStatusMenu()) {
            addDivider(menuItems);
        }
        addMenuTour(menuItems);
        addMenuSettings(menuItems);
        addMenuAppStatus(menuItems);
        addDivider(menuItems);
        addMenuLogoff(menuItems);
        // Depends only on where the logoff button lives, matching the first half of the logoff
        // entry's condition.
        if (!featureToggle.isShowLogoffButtonInSettingsMenu()) {
            addDivider(menuItems);
        }
    }

    /**
     * Returns a new ArrayList on each call. The order of the three stages fixes the menu order:
     * activity tasks first, then types, then fixed menus.
     */
    public List<MenuItem> getMenuItems() {
        List<MenuItem> menuItems = new ArrayList<>();
        addSideMenuActivityTasks(menuItems);
        addActivityTypeMenuItems(menuItems);
        //adicionar itens estaticos
        addStaticMenus(menuItems);
        return menuItems;
    }
}
