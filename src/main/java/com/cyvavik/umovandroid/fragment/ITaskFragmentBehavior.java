/*
 * Contract for fragments that take a task list, clear search and display tasks.
 */
package com.cyvavik.umovandroid.fragment;

import com.cyvavik.umovandroid.model.Task;

import java.util.List;

public interface ITaskFragmentBehavior {

    public void setTasks(List<Task> tasks);

    public void closeAndClearSearch();

    public void showTasks();
}
