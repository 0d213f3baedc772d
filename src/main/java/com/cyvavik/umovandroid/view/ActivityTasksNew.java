package com.cyvavik.umovandroid.view;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;
import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.adapter.TaskGridAdapterNew;
import com.cyvavik.umovandroid.adapter.TaskListAdapterNew;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityType;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.MarshmallowOrHigherVersionDangerousPermissionsService;
import com.cyvavik.umovandroid.service.MenuItemService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.service.TaskGPSExecutionService;
import com.cyvavik.umovandroid.service.TaskService;
import com.cyvavik.umovandroid.type.ViewTaskOnListOrGridType;
import com.cyvavik.umovandroid.view.actionbar.TaskSearchExpandableListener;
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity;

import java.util.List;

/**
 * Task list of the old interface, as a list or a grid with sticky headers as the system
 * parameters say; the menu holds the task search and the entries of the side menu.
 */
public class ActivityTasksNew extends TTActionBarActivity {

    private static final int MENU_ITEM_SEARCH = -1;

    private SystemParameters systemParameters;
    private List<com.cyvavik.umovandroid.model.MenuItem> menuItems;
    private ListView listView;
    private StickyGridHeadersGridView gridView;

    /**
     * Shows the tasks prepared by ActionShowTasks (the list kept in memory by TaskService).
     */
    public void loadListOrGridView() {
        ActivityType activityType = TaskExecutionManager.getInstance().getCurrentActivityType();
        List<Task> tasks = new TaskService(this).getTasksToShowOnActivityTasks(activityType);
        ViewTaskOnListOrGridType viewType = systemParameters.getViewTypeTaskOnListOrGrid();
        boolean grid = ViewTaskOnListOrGridType.getListOrGridLayout(viewType) == 1;

        listView.setVisibility(grid ? View.GONE : View.VISIBLE);
        gridView.setVisibility(grid ? View.VISIBLE : View.GONE);
        if (grid) {
            gridView.setAdapter(new TaskGridAdapterNew(this, tasks, false, false, activityType));
        } else {
            listView.setAdapter(new TaskListAdapterNew(this, listView, tasks, false, false, activityType,
                    !ViewTaskOnListOrGridType.isLayoutWithImageAndText(viewType), ViewTaskOnListOrGridType.isLayoutWithBigImage(viewType)));
        }
        findViewById(R.id.tasksEmpty).setVisibility(tasks.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onCreateBusiness(Bundle savedInstanceState) {
        setContentView(R.layout.activity_tasks_new);
        setTitle(LanguageService.getValue(this, "menu.tasks"));
        systemParameters = new SystemParametersService(this).getSystemParameters();
        listView = findViewById(R.id.tasksList);
        gridView = findViewById(R.id.tasksGrid);
        menuItems = new MenuItemService(this).getMenuItems();
        new TasksScreenMediaStatus(this, (TextView) findViewById(R.id.tasksMediaStatus));

        new TaskGPSExecutionService(this).checkMissingAlertsForTasksInsideExecutionRadius(getIntent());
        // The permissions the tasks and the GPS tracking need; granted, tracking starts.
        new MarshmallowOrHigherVersionDangerousPermissionsService(this).verifyPermissionsOnShowTasks();
    }

    /**
     * The side menu entries become menu items, identified by their index; headers and dividers
     * are left out.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem searchItem = menu.add(Menu.NONE, MENU_ITEM_SEARCH, Menu.NONE, R.string.search);
        searchItem.setIcon(R.drawable.icon_search_hint_gray);
        new TaskSearchExpandableListener(this).attachToMenuItem(searchItem);

        for (int index = 0; index < menuItems.size(); index++) {
            com.cyvavik.umovandroid.model.MenuItem menuItem = menuItems.get(index);
            if (menuItem.getAction() != null) {
                menu.add(Menu.NONE, index, Menu.NONE, menuItem.getDescription());
            }
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() >= 0 && item.getItemId() < menuItems.size()) {
            menuItems.get(item.getItemId()).getAction().execute();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadListOrGridView();
    }
}
