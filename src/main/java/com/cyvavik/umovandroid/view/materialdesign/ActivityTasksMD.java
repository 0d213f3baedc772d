package com.cyvavik.umovandroid.view.materialdesign;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.tabs.TabLayout;
import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.action.ActionAddNewLocationOrNewTask;
import com.cyvavik.umovandroid.action.ActionCreateTaskFragment;
import com.cyvavik.umovandroid.action.ActionExecuteMandatoryAsFirstExecutionSideMenuActivityTask;
import com.cyvavik.umovandroid.action.ActionSearchTasksMD;
import com.cyvavik.umovandroid.action.ActionShowActivities;
import com.cyvavik.umovandroid.action.ActionShowNotificationDialog;
import com.cyvavik.umovandroid.action.ActionShowPublicLinkUrlFromTask;
import com.cyvavik.umovandroid.action.ActionShowSearchTaskAndLocationFields;
import com.cyvavik.umovandroid.action.ActionValidationsBeforeSelectTask;
import com.cyvavik.umovandroid.action.LinkedAction;
import com.cyvavik.umovandroid.adapter.MenuAdapter;
import com.cyvavik.umovandroid.fragment.materialdesign.TaskFragmentMD;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityType;
import com.cyvavik.umovandroid.model.FeatureToggle;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.model.larepublica.TasksExhibitionType;
import com.cyvavik.umovandroid.service.ActivityTypeService;
import com.cyvavik.umovandroid.service.FeatureToggleService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.MarshmallowOrHigherVersionDangerousPermissionsService;
import com.cyvavik.umovandroid.service.MenuItemService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.service.TaskGPSExecutionService;
import com.cyvavik.umovandroid.service.TaskService;
import com.cyvavik.umovandroid.util.AppRuntime;
import com.cyvavik.umovandroid.util.ExpandOrCollapseAllTasksModel;
import com.cyvavik.umovandroid.view.actionbar.TaskSearchExpandableListener;
import com.cyvavik.umovandroid.view.larepublica.expanableTaskSection.ExpandableTaskSection;
import com.cyvavik.umovandroid.view.TasksScreenMediaStatus;
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Task list of the material design interface: one tab per activity type with tasks (when the
 * types are shown as tabs), the side menu, the task search and the add button.
 */
public class ActivityTasksMD extends TTActionBarActivity {

    private static final int MENU_ITEM_SEARCH = 1;
    private static final int MENU_ITEM_EXPAND_OR_COLLAPSE_ALL = 2;

    private SystemParameters systemParameters;
    private FeatureToggle featureToggle;
    private DrawerLayout drawerLayout;
    private TaskFragmentMD taskFragment;
    private List<ActivityType> activityTypesOnTabs = new ArrayList<>();
    private List<com.cyvavik.umovandroid.model.MenuItem> menuItems;
    private TaskSearchMDListener taskSearchListener;
    private long mandatoryAsFirstExecutionSideMenuActivityTaskId;

    private void configureAddButton() {
        View addButton = findViewById(R.id.tasksAddButton);
        if (systemParameters.canCreateLocation() || systemParameters.canCreateTask() || featureToggle.isEnableTaskCreationAccordingToTheAgent()) {
            addButton.setVisibility(View.VISIBLE);
            addButton.setOnClickListener(new ActionAddNewLocationOrNewTask(this, systemParameters));
        }
    }

    /**
     * While the agent has a mandatory side menu activity to execute first, the side menu stays
     * closed and its button asks for that activity.
     */
    private void configureSideMenu() {
        drawerLayout = findViewById(R.id.tasksDrawerLayout);
        mandatoryAsFirstExecutionSideMenuActivityTaskId = getIntent().getLongExtra("mandatoryAsFirstExecutionSideMenuActivityTaskId", 0);
        if (mandatoryAsFirstExecutionSideMenuActivityTaskId > 0) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }

        menuItems = new MenuItemService(this).getMenuItems();
        ListView menuList = findViewById(R.id.tasksMenuList);
        menuList.setAdapter(new MenuAdapter(this, menuItems));
        menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                drawerLayout.closeDrawers();
                LinkedAction action = menuItems.get(position).getAction();
                if (action != null) {
                    action.execute();
                }
            }
        });

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Tabs exist only when activity types are shown as tabs; the tab at each index is the type at
     * the same index of the types with tasks, as ActivityTypeService sets their icons.
     */
    private void configureTabs() {
        TabLayout tabLayout = findViewById(R.id.tasksTabLayout);
        if (!systemParameters.isShowActivityType() || systemParameters.getTaskExhibitionType() != TasksExhibitionType.TAB) {
            return;
        }

        for (ActivityType activityType : new ActivityTypeService(this).getActivitiesTypes()) {
            if (activityType.isHasTasks()) {
                activityTypesOnTabs.add(activityType);
                tabLayout.addTab(tabLayout.newTab().setText(activityType.getDescription()), false);
            }
        }
        if (activityTypesOnTabs.isEmpty()) {
            return;
        }

        tabLayout.setVisibility(View.VISIBLE);
        new ActivityTypeService(this).setActivityTypeIconsOnGroupingTasksTab(systemParameters, tabLayout);

        final AppRuntime appRuntime = new AppRuntime(this);
        int selectedIndex = Math.min(appRuntime.getSelectedTabIndexTasksScreen(), activityTypesOnTabs.size() - 1);
        tabLayout.getTabAt(selectedIndex).select();
        taskFragment.setActivityType(activityTypesOnTabs.get(selectedIndex));

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                appRuntime.setSelectedTabIndexTasksScreen(tab.getPosition());
                taskFragment.setActivityType(activityTypesOnTabs.get(tab.getPosition()));
                loadTasks();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * Extras set by ActionShowTasks (and the missing radius alerts of TaskGPSExecutionService).
     */
    private void executeActionsRequestedByIntent(Intent intent) {
        new TaskGPSExecutionService(this).checkMissingAlertsForTasksInsideExecutionRadius(intent);

        String publicLinkUrlFromTask = intent.getStringExtra("showPublicLinkUrlFromTask");
        if (!TextUtils.isEmpty(publicLinkUrlFromTask)) {
            new ActionShowPublicLinkUrlFromTask(this, publicLinkUrlFromTask).execute();
        }

        if (intent.getBooleanExtra("showPushNotificationMessageAfterShowTasks", false)) {
            new ActionShowNotificationDialog(this).execute();
        }

        // The activities of the task last opened from this list are shown again, if it still exists.
        long selectedTaskId = new ExpandableTaskSection.TaskListState(this).getSelectedTaskId();
        if (intent.getBooleanExtra("showActivitiesTasksForSelectedTask", false) && selectedTaskId > 0
                && new TaskService(this).retrieveById(selectedTaskId) != null) {
            new ActionValidationsBeforeSelectTask(this, taskFragment.getActivityType(), ActionShowActivities.MODE_GOING_FORWARD, selectedTaskId).execute();
        }
    }

    public void collapseSearchBar() {
        if (taskSearchListener != null) {
            taskSearchListener.collapseSearchBar();
        }
    }

    /**
     * Reloads the tasks of the current tab (or all tasks), keeping a search in progress.
     */
    public void loadTasks() {
        new ActionCreateTaskFragment(this, taskFragment, taskFragment.getActivityType()).execute();
    }

    @Override
    public void onCreateBusiness(Bundle savedInstanceState) {
        setContentView(R.layout.activity_tasks_md);
        setTitle(LanguageService.getValue(this, "menu.tasks"));

        systemParameters = new SystemParametersService(this).getSystemParameters();
        featureToggle = new FeatureToggleService().getFeatureToggle();

        taskFragment = new TaskFragmentMD();
        getSupportFragmentManager().beginTransaction().replace(R.id.tasksFragmentContainer, taskFragment).commitNow();

        configureSideMenu();
        configureTabs();
        configureAddButton();
        new TasksScreenMediaStatus(this, (TextView) findViewById(R.id.tasksMediaStatus));
        executeActionsRequestedByIntent(getIntent());
        // The permissions the tasks and the GPS tracking need; granted, tracking starts.
        new MarshmallowOrHigherVersionDangerousPermissionsService(this).verifyPermissionsOnShowTasks();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem searchItem = menu.add(Menu.NONE, MENU_ITEM_SEARCH, Menu.NONE, R.string.search);
        searchItem.setIcon(R.drawable.icon_search_hint_gray);
        taskSearchListener = new TaskSearchMDListener();
        taskSearchListener.attachToMenuItem(searchItem);

        if (featureToggle.isEnableLaRepublicaInterface()) {
            menu.add(Menu.NONE, MENU_ITEM_EXPAND_OR_COLLAPSE_ALL, Menu.NONE, R.string.expand);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            if (mandatoryAsFirstExecutionSideMenuActivityTaskId > 0) {
                new ActionExecuteMandatoryAsFirstExecutionSideMenuActivityTask(this, mandatoryAsFirstExecutionSideMenuActivityTaskId).execute();
            } else if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                drawerLayout.closeDrawers();
            } else {
                drawerLayout.openDrawer(GravityCompat.START);
            }
            return true;
        }
        if (item.getItemId() == MENU_ITEM_EXPAND_OR_COLLAPSE_ALL) {
            ExpandOrCollapseAllTasksModel.Companion.expandedOrCollapseAllTasks(!ExpandOrCollapseAllTasksModel.Companion.getExpanded());
            taskFragment.showTasks();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Tasks change while the agent executes them, so the list is read again on every return.
        loadTasks();
    }

    /**
     * Called when a chat message arrives or the chat of a task is opened, from any thread.
     */
    public void updateChatMessageStatusTaskList(final String taskToken, final boolean hasChatMessageNotRead) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                taskFragment.updateChatMessageStatus(taskToken, hasChatMessageNotRead);
            }
        });
    }

    /**
     * The search shows its result in the list of the current tab; an empty search or closing the
     * search bar shows all tasks again.
     */
    private class TaskSearchMDListener extends TaskSearchExpandableListener {

        TaskSearchMDListener() {
            super(ActivityTasksMD.this);
        }

        @Override
        public void doSearch(String textToSearch, PopupMenu popupMenu) {
            TaskExecutionManager.setValueToFindOnTasksSearch(textToSearch);
            if (TextUtils.isEmpty(textToSearch.trim())) {
                TaskExecutionManager.setModeShowTasks(0);
                loadTasks();
            } else {
                new ActionSearchTasksMD(ActivityTasksMD.this, taskFragment, textToSearch).execute();
            }
        }

        @Override
        protected PopupMenu getAdvancedOptions(final TTActionBarActivity activity, ImageView imageViewAdvancedOptions) {
            PopupMenu popupMenu = new PopupMenu(activity, imageViewAdvancedOptions);
            popupMenu.getMenu().add(R.string.searchSettingsHeader);
            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    new ActionShowSearchTaskAndLocationFields(activity).execute();
                    return true;
                }
            });
            return popupMenu;
        }

        @Override
        public boolean onMenuItemActionCollapse(MenuItem item) {
            super.onMenuItemActionCollapse(item);
            if (TaskExecutionManager.getModeShowTasks() == 1) {
                TaskExecutionManager.clearValueToFindOnTasksSearch();
                TaskExecutionManager.setModeShowTasks(0);
                loadTasks();
            }
            return true;
        }
    }
}
