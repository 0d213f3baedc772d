package com.cyvavik.umovandroid.view.larepublica.expanableTaskSection;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvavik.umovandroid.action.ActionShowActivities;
import com.cyvavik.umovandroid.action.ActionShowMapDataLocationTaskAndAnaliticalQueryOption;
import com.cyvavik.umovandroid.action.ActionValidationsBeforeSelectTask;
import com.cyvavik.umovandroid.expressions.TaskAttributeRetriever;
import com.cyvavik.umovandroid.lib.expressions.operand.OperandParser;
import com.cyvavik.umovandroid.lib.theme.CustomTheme;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityType;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.service.CustomThemeService;
import com.cyvavik.umovandroid.service.MultimediaLinksService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.util.BitmapStaticIcons;

import java.util.ArrayList;
import java.util.List;

import io.github.luizgrp.sectionedrecyclerviewadapter.Section;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

/**
 * Base of a task list section: a header row and one row per task, whose details are the four
 * exhibition expressions of the task (or its plain data when none is set).
 */
public abstract class ExpandableTaskSection extends Section {

    protected final Activity activity;
    protected final String title;
    protected final String taskSectionField;
    protected final SectionedRecyclerViewAdapter sectionAdapter;
    protected final SystemParameters systemParameters;
    protected final int imageViewDimensionAsGrid;

    protected boolean expanded = true;
    protected boolean showHeaderDataLocationAndTask;
    protected String taskExhibitionField1;
    protected String taskExhibitionField2;
    protected String taskExhibitionField3;
    protected String taskExhibitionField4;

    private List<Task> tasks = new ArrayList<>();
    private ActivityType activityType;
    private MultimediaLinksService multimediaLinksService;
    private CustomTheme customTheme;

    public ExpandableTaskSection(String title, Activity activity, int headerResourceId, int itemResourceId, String taskSectionField,
                                 SectionedRecyclerViewAdapter sectionAdapter) {
        super(headerResourceId, itemResourceId);
        this.title = title;
        this.activity = activity;
        this.taskSectionField = taskSectionField;
        this.sectionAdapter = sectionAdapter;
        this.systemParameters = new SystemParametersService(activity).getSystemParameters();
        // Two cards side by side on a grid.
        this.imageViewDimensionAsGrid = activity.getResources().getDisplayMetrics().widthPixels / 2;
    }

    protected CustomTheme getCustomTheme() {
        if (customTheme == null) {
            customTheme = new CustomThemeService(activity).getCustomTheme();
        }
        return customTheme;
    }

    protected MultimediaLinksService getMultimediaLinksService() {
        if (multimediaLinksService == null) {
            multimediaLinksService = new MultimediaLinksService(activity);
        }
        return multimediaLinksService;
    }

    public List<Task> getTasks() {
        return tasks;
    }

    public void setActivityType(ActivityType activityType) {
        this.activityType = activityType;
    }

    public void setTasks(List<Task> tasks) {
        this.tasks = tasks;
    }

    /**
     * The task is remembered by the list state before its activities are shown; with the WhatsApp
     * icon the activity flow goes straight to the WhatsApp activity.
     */
    protected void selectedTask(Task task, int position, boolean sendWhatsApp) {
        new TaskListState(activity).setSelectedTaskId(task.getId());

        ActionValidationsBeforeSelectTask action = new ActionValidationsBeforeSelectTask(activity, activityType,
                ActionShowActivities.MODE_GOING_FORWARD, task.getId());
        action.setMustExecuteSendWhatsAppActivityTask(sendWhatsApp);
        action.execute();
    }

    protected void setTaskStatus(Task task, ImageView taskStatus) {
        if (taskStatus == null) {
            return;
        }
        // A task with some activity executed is under way: it shows the alert until finished.
        if (task.isHasSomeActivityTaskExecuted()) {
            taskStatus.setImageBitmap(BitmapStaticIcons.alertIcon);
            taskStatus.setVisibility(View.VISIBLE);
        } else {
            taskStatus.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * A long press on the card offers the map, data and analytical query options of the task.
     */
    protected void showOptionsMenuFromMapDataLocationTaskAndAnaliticalQuery(View rootView, final Task task) {
        rootView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                new ActionShowMapDataLocationTaskAndAnaliticalQueryOption(activity, task, activityType).execute();
                return true;
            }
        });
    }

    /**
     * The expressions read the task through TaskAttributeRetriever, which holds it only while the
     * details are evaluated.
     */
    protected void setValuesToDetails(Task task, TextView first, TextView second, TextView third, TextView fourth,
                                      WebView firstAsWebView, WebView secondAsWebView, WebView thirdAsWebView, WebView fourthAsWebView) {
        TaskAttributeRetriever.setCurrentTaskFromTaskListAdapter(task);
        try {
            setDetail(evaluate(taskExhibitionField1, task.getDescription()), first, firstAsWebView);
            setDetail(evaluate(taskExhibitionField2, task.getLocationDescription()), second, secondAsWebView);
            setDetail(evaluate(taskExhibitionField3, task.getLocationAddress()), third, thirdAsWebView);
            setDetail(evaluate(taskExhibitionField4, task.getObservation()), fourth, fourthAsWebView);
        } finally {
            TaskAttributeRetriever.setCurrentTaskFromTaskListAdapter(null);
        }
    }

    private String evaluate(String exhibitionField, String defaultValue) {
        if (TextUtils.isEmpty(exhibitionField)) {
            return defaultValue;
        }
        OperandParser operandParser = new OperandParser(activity, TaskExecutionManager.getInstance());
        return String.valueOf(operandParser.parseOperand(exhibitionField, null).getValue());
    }

    /**
     * HTML goes to the web view when the layout has one; an empty value hides the detail.
     */
    private void setDetail(String value, TextView textView, WebView webView) {
        boolean html = value != null && value.trim().startsWith("<");
        if (html && webView != null) {
            webView.loadDataWithBaseURL(null, value, "text/html", "UTF-8", null);
            webView.setVisibility(View.VISIBLE);
            textView.setVisibility(View.GONE);
        } else {
            if (webView != null) {
                webView.setVisibility(View.GONE);
            }
            textView.setText(value);
            textView.setVisibility(TextUtils.isEmpty(value) ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * What the task list keeps between visits: its scroll position and the last task opened from it.
     * Removed when a sync brings a new task list and on logoff.
     */
    public static class TaskListState {

        private static final String PREFERENCES_NAME = "com.cyvavik.umovandroid.TaskListState";
        private static final String SCROLL_POSITION = "scrollPosition";
        private static final String SELECTED_TASK_ID = "selectedTaskId";

        private final SharedPreferences preferences;

        public TaskListState(Context context) {
            this.preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        }

        public int getScrollPosition() {
            return preferences.getInt(SCROLL_POSITION, 0);
        }

        /**
         * 0 when no task was opened from the list since the state was last removed.
         */
        public long getSelectedTaskId() {
            return preferences.getLong(SELECTED_TASK_ID, 0);
        }

        public void removeTaskListState() {
            preferences.edit().clear().commit();
        }

        public void setScrollPosition(int scrollPosition) {
            preferences.edit().putInt(SCROLL_POSITION, scrollPosition).commit();
        }

        public void setSelectedTaskId(long selectedTaskId) {
            preferences.edit().putLong(SELECTED_TASK_ID, selectedTaskId).commit();
        }
    }
}
