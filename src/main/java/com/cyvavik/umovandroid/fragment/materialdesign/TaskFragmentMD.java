package com.cyvavik.umovandroid.fragment.materialdesign;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.fragment.ITaskFragmentBehavior;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityType;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.model.larepublica.TaskViewType;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.type.TaskExhibitionFieldType;
import com.cyvavik.umovandroid.util.TaskExhibitionFieldUtils;
import com.cyvavik.umovandroid.view.larepublica.expanableTaskSection.ExpandableTaskSection;
import com.cyvavik.umovandroid.view.larepublica.expanableTaskSection.ExpandableVerticalTaskSection;
import com.cyvavik.umovandroid.view.materialdesign.ActivityTasksMD;

import java.util.ArrayList;
import java.util.List;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

/**
 * Task list of one activity type (or of all tasks when the type is null), one expandable section
 * per grouping header of the list.
 */
public class TaskFragmentMD extends Fragment implements ITaskFragmentBehavior {

    private ActivityType activityType;
    private List<Task> tasks = new ArrayList<>();
    private RecyclerView recyclerView;
    private TextView emptyView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_task_md, container, false);
        recyclerView = rootView.findViewById(R.id.tasksRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        emptyView = rootView.findViewById(R.id.tasksEmpty);
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // The first visible row is saved so showTasks can return to it after the list is rebuilt.
        new ExpandableTaskSection.TaskListState(getActivity()).setScrollPosition(layoutManager.findFirstVisibleItemPosition());
    }

    public ActivityType getActivityType() {
        return activityType;
    }

    public void setActivityType(ActivityType activityType) {
        this.activityType = activityType;
    }

    @Override
    public void setTasks(List<Task> tasks) {
        this.tasks = tasks;
    }

    @Override
    public void closeAndClearSearch() {
        ((ActivityTasksMD) getActivity()).collapseSearchBar();
    }

    /**
     * Header rows (header-only tasks) start a new section titled with their grouping text; tasks
     * before the first header form a section without title.
     */
    @Override
    public void showTasks() {
        // The type whose tasks are on screen becomes the current one, so a later change of type
        // is detected by ActionCreateTaskFragment.
        TaskExecutionManager.getInstance().setCurrentActivityType(activityType);

        SectionedRecyclerViewAdapter sectionAdapter = new SectionedRecyclerViewAdapter();
        SystemParameters systemParameters = new SystemParametersService(getActivity()).getSystemParameters();
        String title = null;
        List<Task> sectionTasks = new ArrayList<>();

        for (Task task : tasks) {
            // Only header-only tasks with id 0 split sections. A header-only task with another id
            // is listed as an ordinary task.
            if (task.isOnlyHeader() && task.getId() == 0) {
                // The previous section is closed before its title is replaced by the new header's
                // text.
                addSection(sectionAdapter, systemParameters, title, sectionTasks);
                title = task.getGroupingField();
                sectionTasks = new ArrayList<>();
            } else {
                sectionTasks.add(task);
            }
        }
        // The tasks after the last header are only added here, after the loop.
        addSection(sectionAdapter, systemParameters, title, sectionTasks);

        recyclerView.setAdapter(sectionAdapter);
        // Clamps the position saved in onPause to the rows of the new adapter, headers included. A
        // saved 12 with 8 rows scrolls to 7.
        recyclerView.scrollToPosition(Math.min(new ExpandableTaskSection.TaskListState(getActivity()).getScrollPosition(),
                Math.max(sectionAdapter.getItemCount() - 1, 0)));
        // Based on the task list, not on the rows, so a list made only of header tasks hides the
        // empty view.
        emptyView.setVisibility(tasks.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * The chat icon of the task with this token is redrawn with or without the unread badge.
     */
    public void updateChatMessageStatus(String taskToken, boolean hasChatMessageNotRead) {
        for (Task task : tasks) {
            // A null token matches no task; every task carrying the token is updated.
            if (taskToken != null && taskToken.equals(task.getTaskToken())) {
                task.setHasChatMessageNotRead(hasChatMessageNotRead);
            }
        }
        if (recyclerView.getAdapter() != null) {
            // The whole list is redrawn, since the position of the task within the sections is not
            // tracked.
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    private void addSection(SectionedRecyclerViewAdapter sectionAdapter, SystemParameters systemParameters, String title, List<Task> sectionTasks) {
        // Only an untitled empty run is dropped. A header followed by no tasks still gets its own
        // section.
        if (title == null && sectionTasks.isEmpty()) {
            return;
        }
        sectionAdapter.addSection(new ExpandableVerticalTaskSection(title, getActivity(), activityType, title, sectionTasks,
                getItemLayout(systemParameters), sectionAdapter, isShowHeaderDataLocationAndTask(systemParameters),
                getExhibitionField(systemParameters, TaskExhibitionFieldType.TASK_EXHIBITION_ONE),
                getExhibitionField(systemParameters, TaskExhibitionFieldType.TASK_EXHIBITION_TWO),
                getExhibitionField(systemParameters, TaskExhibitionFieldType.TASK_EXHIBITION_THREE),
                getExhibitionField(systemParameters, TaskExhibitionFieldType.TASK_EXHIBITION_FOUR)));
    }

    private String getExhibitionField(SystemParameters systemParameters, TaskExhibitionFieldType type) {
        // Exhibition fields are computed from all tasks of the fragment, not just the section's
        // tasks, so every section gets the same fields.
        return TaskExhibitionFieldUtils.getTaskExhibitionField(getActivity(), activityType, systemParameters, tasks, type);
    }

    private int getItemLayout(SystemParameters systemParameters) {
        // The activity type's own view is used only when types are shown and a type is set. The
        // all-tasks list (type null) always uses the system parameter.
        TaskViewType taskViewType = (systemParameters.isShowActivityType() && activityType != null)
                ? activityType.getTaskViewType() : systemParameters.getViewTaskTypeLR();
        return taskViewType == TaskViewType.BANNER ? R.layout.fragment_task_section_item_banner : R.layout.fragment_task_section_item;
    }

    private boolean isShowHeaderDataLocationAndTask(SystemParameters systemParameters) {
        if (systemParameters.isShowActivityType() && activityType != null) {
            return activityType.isShowHeaderDataLocationAndTask();
        }
        return systemParameters.isShowHeaderDataLocationAndTask();
    }
}
