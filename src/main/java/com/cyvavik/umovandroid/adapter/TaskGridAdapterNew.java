/*
 * Shows tasks as a grid with sticky group headers, on top of the inherited list binding. Before
 * display, manageHeadersTasks turns header-only placeholder tasks into a header flag on the next
 * real task, and getHeaderId groups each cell under the latest flagged position. Tapping a cell's
 * icon runs the task. Tapping its options icon opens a TaskOptionsClickListener dialog whose rows
 * are TaskOptionItem values.
 */
package com.cyvavik.umovandroid.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tonicartos.widget.stickygridheaders.StickyGridHeadersSimpleAdapter;
import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.action.ActionSelectTaskFromListOldUiVersion;
import com.cyvavik.umovandroid.model.ActivityType;
import com.cyvavik.umovandroid.model.Listable;
import com.cyvavik.umovandroid.model.Task;

import java.util.Iterator;
import java.util.List;

public class TaskGridAdapterNew extends TaskListAdapterNew implements StickyGridHeadersSimpleAdapter {
	/**
	 * Position of the most recent header that getHeaderId has seen. It starts at 0 and is shared
	 * across calls, so the header a cell gets depends on which header positions were queried
	 * before it.
	 */
	private long headerId;

	/**
	 * Non-static, so the options dialog creates it as taskGridAdapter.new TaskOptionItem; its icon
	 * always comes from the drawable id.
	 */
	class TaskOptionItem implements Listable {
		private String label;

		private String urlIcon;
		private int drawableResourceId;

		public TaskOptionItem(String label, int drawableResourceId, String urlIcon) {
			this.label = label;
	 		this.drawableResourceId = drawableResourceId;
	 		this.urlIcon = urlIcon;
		}

		public String getUrlIcon() {
			return urlIcon;
		}


		@Override
		public int getDrawableResourceId() {
			return this.drawableResourceId;
		}

		@Override
		public boolean mustReturnIconThroughGetDrawableResourceId() {
			return true;
		}

		@Override
		public String getUrlIconDownloadForAlertDialogList() {
	 		return getUrlIcon();
		}

		@Override
		public boolean mustLoadIconByRecordOnAlertDialogList() {
			// The execute row passes an empty URL, so it never loads a remote icon; the data and
			// map rows load one only when their configured URL is non-empty.
			return !TextUtils.isEmpty(getUrlIcon());
		}

		@Override
		public String toString() {
	 		return label;
		}
	}//task options

	public TaskGridAdapterNew(Activity context, List<Task> listItems, boolean isTaskExpired, boolean hasPositionInTasks, ActivityType scheduledActivitiesFilterType) {
		super(context, null, listItems, isTaskExpired, hasPositionInTasks, scheduledActivitiesFilterType, false, true);
	}

	@Override
	protected void manageHeadersTasks() {
		// Runs only while the stored view type is 0; the update at the end sets it to 1 and saves
		// it, so the conversion happens once. Example: [header A, t1, t2, header B, t3] becomes
		// [t1 flagged with A, t2 with no grouping, t3 flagged with B]. Two headers in a row keep
		// only the second field, and a trailing header is dropped.
		if (systemParameters.getTypeViewListTasks() == 0) {
			String field = null;
			Iterator<Task> iterator = tasks.iterator();
			while(iterator.hasNext()) {
				Task task = iterator.next();
				if(task.isOnlyHeader()) {
					field = task.getGroupingField();
					// Removing through the iterator keeps the loop valid while the list shrinks.
					iterator.remove();
				} else {
					// only the first task after a removed header carries it
					if(field != null ) {
						task.setOnlyHeader(true);
						task.setGroupingField(field);
						field = null;
					} else {
						task.setGroupingField(null);
					}
				}
			}
			systemParameters.setTypeViewListTasks(1);
			systemParametersService.update(systemParameters);
		}
	}

	private View.OnClickListener getTaskOptionsClickListener(Task task) {
		return new TaskOptionsClickListener(this, task);
	}

 	@Override
 	public long getHeaderId(int position) {
 		Task task = getItem(position);
		// A non-header cell returns the stored value: with a header at position 0, positions 0 to
		// 3 asked in order all return 0.
		if(task.isOnlyHeader()) {
	 		headerId = position;
 		}
 		return headerId;
 	}

 	@Override
 	public View getHeaderView(int position, View convertView, ViewGroup parent) {
 		// A new header layout is inflated on every call, and convertView is not reused.
 		LinearLayout layoutParent = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.task_grid_header, null);
 		TextView description = (TextView) layoutParent.findViewById(R.id.taskGridHeaderDescription);
 		Task task = getItem(position);
 		description.setText(task.getGroupingField());
 		setHeaderView(description, task);
 		return layoutParent;
 	}

 	@Override
 	public View getView(int position, View convertView, ViewGroup parent) {
 		final Task task = getItem(position);
 		GridViewHolder viewHolder = null;
 		// A recycled view without a holder tag is rebuilt, because the else branch casts the tag
 		// to GridViewHolder.
 		if(convertView == null || convertView.getTag() == null) {
 			viewHolder = new GridViewHolder();
 			convertView = LayoutInflater.from(activity).inflate(R.layout.task_list_view_item_as_grid, null);
 			viewHolder.icon = (ImageView) convertView.findViewById(R.id.task_icon);
 			viewHolder.overIcon = (ImageView) convertView.findViewById(R.id.task_over_icon);
 			viewHolder.locationDescription = (TextView) convertView.findViewById(R.id.locationDescription);
 			viewHolder.locationAddress = (TextView) convertView.findViewById(R.id.locationAddress);
 			viewHolder.observation = (TextView) convertView.findViewById(R.id.taskObservation);
 			viewHolder.dateAndHour = (TextView) convertView.findViewById(R.id.taskDateAndHour);
 			viewHolder.optionsIcon = (ImageView) convertView.findViewById(R.id.task_options);
 			convertView.setTag(viewHolder);
 		} else {
 			viewHolder = (GridViewHolder) convertView.getTag();
 		}

 		manageView(task, viewHolder.icon, viewHolder.overIcon, viewHolder.locationDescription, viewHolder.locationAddress, viewHolder.observation, viewHolder.dateAndHour, true);
		setMainExhibition(viewHolder.locationDescription, viewHolder.locationAddress, viewHolder.observation, viewHolder.dateAndHour);

		// Listeners are set on every bind so that a recycled cell acts on its current task rather
		// than an earlier one.
		viewHolder.icon.setOnClickListener(new View.OnClickListener() {
 			@Override
 			public void onClick(View v) {
 				new ActionSelectTaskFromListOldUiVersion(activity, task).execute();
			}
		});

		viewHolder.optionsIcon.setOnClickListener(getTaskOptionsClickListener(task));

 		return convertView;
 	}

	private static class GridViewHolder {
		ImageView icon;
		ImageView overIcon;
		TextView locationDescription;
		TextView locationAddress;
		TextView observation;
		TextView dateAndHour;
		ImageView optionsIcon;
	}
}
