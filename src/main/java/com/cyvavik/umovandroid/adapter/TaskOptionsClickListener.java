/*
 * Opens a dialog with no title bar listing options for one task when its options icon is tapped.
 * The dialog shows TaskOptionItem rows through AlertDialogListAdapter under the task description,
 * coloured with the theme's primary colour. Row taps go to an OptionItemClickListener, which reads
 * this listener's adapter and task and closes the dialog.
 */
package com.cyvavik.umovandroid.adapter;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.model.Listable;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.service.CustomThemeService;
import com.cyvavik.umovandroid.service.LanguageService;

import java.util.ArrayList;
import java.util.List;

class TaskOptionsClickListener implements View.OnClickListener {

	final TaskGridAdapterNew taskGridAdapter;
    final Task task;

	TaskOptionsClickListener(TaskGridAdapterNew taskGridAdapter, Task task) {
		this.taskGridAdapter = taskGridAdapter;
        this.task = task;
	}

	@Override
	public void onClick(View v) {
		final Dialog dialog = new Dialog(taskGridAdapter.activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Touching outside closes the dialog without running any action.
        dialog.setCanceledOnTouchOutside(true);

        LayoutInflater inflater = taskGridAdapter.activity.getLayoutInflater();
        View view = inflater.inflate(R.layout.layout_alert_dialog_list_new, null);

        TextView textViewTitle = (TextView) view.findViewById(R.id.layoutAlertDialogListTextViewTitle);
        CustomThemeService customThemeService = new CustomThemeService(taskGridAdapter.activity);
        textViewTitle.setTextColor(customThemeService.getCustomTheme().getComponentsPrimaryColor());

        textViewTitle.setText(task.getDescription());

        ListView listContent = (ListView) view.findViewById(R.id.layoutAlertDialogList_listView_list);

        List<Listable> optionsList = new ArrayList<>();
        // Execute is always added first, so it is position 0 in OptionItemClickListener; its empty
        // URL keeps it on the local drawable.
        optionsList.add(taskGridAdapter.new TaskOptionItem(LanguageService.getValue(taskGridAdapter.activity, "general.execute"), R.drawable.execute, ""));

        // Data and map are added in this order to match positions 1 and 2 of the click switch;
        // when the flag is off, the list has only the execute row.
        if(taskGridAdapter.systemParameters.isShowHeaderDataLocationAndTask()){
            optionsList.add(taskGridAdapter.new TaskOptionItem(LanguageService.getValue(taskGridAdapter.activity, "general.data"), R.drawable.location_data, taskGridAdapter.systemParameters.getUrlLocationDataImageDefault()));
            optionsList.add(taskGridAdapter.new TaskOptionItem(LanguageService.getValue(taskGridAdapter.activity, "general.map"), R.drawable.location_map, taskGridAdapter.systemParameters.getUrlMapImageDefault()));
        }

        listContent.setAdapter(new AlertDialogListAdapter(optionsList, taskGridAdapter.activity));

        dialog.setContentView(view);

        // Passes the dialog so the click handler can dismiss it before running the action.
        listContent.setOnItemClickListener(new OptionItemClickListener(this, dialog));

		dialog.show();
	}

}
