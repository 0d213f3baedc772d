package com.cyvavik.umovandroid.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.action.ActionSelectTaskFromListOldUiVersion;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityType;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.service.CustomThemeService;
import com.cyvavik.umovandroid.service.MultimediaLinksService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.service.TaskService;
import com.cyvavik.umovandroid.util.BitmapStaticIcons;

import java.util.List;

/**
 * Task list of the old interface: a header row per grouping text and one row per task; tapping a
 * task executes it.
 */
public class TaskListAdapterNew extends BaseAdapter implements AdapterView.OnItemClickListener {

	private static final int VIEW_TYPE_TASK = 0;
	private static final int VIEW_TYPE_HEADER = 1;

	protected final Activity activity;
	protected final List<Task> tasks;
	protected final SystemParametersService systemParametersService;
	protected final SystemParameters systemParameters;

	private final boolean isTaskExpired;
	private final boolean hasPositionInTasks;
	private final ActivityType scheduledActivitiesFilterType;
	private final boolean onlyImage;
	private final int iconSize;
	private final TaskService taskService;
	private final MultimediaLinksService multimediaLinksService;
	private final CustomThemeService customThemeService;

	/**
	 * The list view, when given, sends its item clicks here; onlyImage hides the texts and bigImage
	 * draws the icon at half the screen width.
	 */
	public TaskListAdapterNew(Activity context, ListView listView, List<Task> listItems, boolean isTaskExpired, boolean hasPositionInTasks,
			ActivityType scheduledActivitiesFilterType, boolean onlyImage, boolean bigImage) {
		this.activity = context;
		this.tasks = listItems;
		this.systemParametersService = new SystemParametersService(context);
		this.systemParameters = systemParametersService.getSystemParameters();
		this.isTaskExpired = isTaskExpired;
		this.hasPositionInTasks = hasPositionInTasks;
		this.scheduledActivitiesFilterType = scheduledActivitiesFilterType;
		this.onlyImage = onlyImage;
		// With bigImage the icon is a square of half the screen width, e.g. 540 px on a 1080 px
		// wide display. Otherwise it uses the list item dimension, truncated to whole pixels.
		this.iconSize = bigImage ? context.getResources().getDisplayMetrics().widthPixels / 2
				: (int) context.getResources().getDimension(R.dimen.imageIconSizeForListViewItem);
		this.taskService = new TaskService(context);
		this.multimediaLinksService = new MultimediaLinksService(context);
		this.customThemeService = new CustomThemeService(context);

		// The header rows are inserted into the given list itself, before the list view first asks
		// for the count.
		manageHeadersTasks();

		if (listView != null) {
			listView.setOnItemClickListener(this);
		}
	}

	/**
	 * The list draws header rows of its own, so a task marked as header (as the grid leaves the
	 * list) gets a header row before it again. Runs only while the view type is not 0, then stores
	 * 0.
	 */
	protected void manageHeadersTasks() {
		if (systemParameters.getTypeViewListTasks() != 0) {
			for (int index = 0; index < tasks.size(); index++) {
				Task task = tasks.get(index);
				if (task.isOnlyHeader()) {
					Task header = new Task();
					header.setOnlyHeader(true);
					header.setGroupingField(task.getGroupingField());
					task.setOnlyHeader(false);
					// Inserting at index shifts the task to index + 1. For example, [A(header), B]
					// becomes [H, A, B], and the two increments move the loop from 0 to 2, onto B.
					tasks.add(index, header);
					// skips the task that moved to the next position
					index++;
				}
			}
			// Stored as 0 and persisted, so a later adapter does not insert the same headers a
			// second time.
			systemParameters.setTypeViewListTasks(0);
			systemParametersService.update(systemParameters);
		}
	}

	/**
	 * Fills the row from the task; the over icon marks an expired list or a task under way.
	 */
	protected void manageView(Task task, ImageView icon, ImageView overIcon, TextView locationDescription, TextView locationAddress,
			TextView observation, TextView dateAndHour, boolean loadIcon) {
		String description = task.getLocationDescription();
		// For example, ordination "3" and description "Store" show as "3. Store". A null or empty
		// ordination leaves the description as it is.
		if (hasPositionInTasks && !TextUtils.isEmpty(task.getOrdination())) {
			description = task.getOrdination() + ". " + description;
		}
		locationDescription.setText(description);
		locationAddress.setText(task.getLocationAddress());
		observation.setText(task.getObservation());
		dateAndHour.setText(taskService.getFormattedExpectedStartDateAndEndDate(task));

		if (loadIcon) {
			// The size is set on every bind because rows are recycled. The image is then loaded at
			// that same size.
			icon.getLayoutParams().width = iconSize;
			icon.getLayoutParams().height = iconSize;
			icon.setVisibility(View.VISIBLE);
			multimediaLinksService.setImageByUrlOrDefaultImage(systemParameters.getUrlLocationImageDefault(), task.getUrlIconDownload(), icon, false, 0, iconSize, iconSize);
		} else {
			icon.setVisibility(View.GONE);
		}

		// An expired list takes precedence: its alert shows even on a task under way.
		if (isTaskExpired) {
			overIcon.setImageBitmap(BitmapStaticIcons.taskAlertIcon);
			overIcon.setVisibility(View.VISIBLE);
		} else if (task.isHasSomeActivityTaskExecuted()) {
			overIcon.setImageBitmap(BitmapStaticIcons.alertIcon);
			overIcon.setVisibility(View.VISIBLE);
		} else {
			overIcon.setVisibility(View.GONE);
		}
	}

	/**
	 * Image-only layouts hide every text; otherwise a line without text takes no space and the first
	 * line stands out.
	 */
	protected void setMainExhibition(TextView locationDescription, TextView locationAddress, TextView observation, TextView dateAndHour) {
		for (TextView textView : new TextView[]{locationDescription, locationAddress, observation, dateAndHour}) {
			textView.setVisibility(onlyImage || TextUtils.isEmpty(textView.getText()) ? View.GONE : View.VISIBLE);
		}
		locationDescription.setTypeface(Typeface.DEFAULT_BOLD);
	}

	protected void setHeaderView(TextView description, Task task) {
		description.setTextColor(customThemeService.getCustomTheme().getComponentsPrimaryColor());
		description.setVisibility(TextUtils.isEmpty(task.getGroupingField()) ? View.GONE : View.VISIBLE);
	}

	@Override
	public int getCount() {
		return tasks.size();
	}

	@Override
	public Task getItem(int position) {
		return tasks.get(position);
	}

	@Override
	public long getItemId(int position) {
		return tasks.get(position).getId();
	}

	@Override
	public int getItemViewType(int position) {
		// Headers and tasks use different layouts, so the type tells the list which recycled view
		// fits which row.
		return getItem(position).isOnlyHeader() ? VIEW_TYPE_HEADER : VIEW_TYPE_TASK;
	}

	@Override
	public int getViewTypeCount() {
		// This must equal the number of values getItemViewType can return. ListView recycles views
		// per type, so convertView always has the layout for its row.
		return 2;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		// Header rows are not clickable, so onItemClick only ever receives tasks.
		return getItemViewType(position) == VIEW_TYPE_TASK;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Task task = getItem(position);

		if (getItemViewType(position) == VIEW_TYPE_HEADER) {
			// A recycled view here is always a header layout, because views are reused only within
			// the same type.
			if (convertView == null) {
				convertView = LayoutInflater.from(activity).inflate(R.layout.task_grid_header, parent, false);
			}
			TextView description = (TextView) convertView.findViewById(R.id.taskGridHeaderDescription);
			description.setText(task.getGroupingField());
			setHeaderView(description, task);
			return convertView;
		}

		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.task_list_view_item_as_grid, parent, false);
			// options are offered by the grid only
			convertView.findViewById(R.id.task_options).setVisibility(View.GONE);
		}
		TextView locationDescription = (TextView) convertView.findViewById(R.id.locationDescription);
		TextView locationAddress = (TextView) convertView.findViewById(R.id.locationAddress);
		TextView observation = (TextView) convertView.findViewById(R.id.taskObservation);
		TextView dateAndHour = (TextView) convertView.findViewById(R.id.taskDateAndHour);
		manageView(task, (ImageView) convertView.findViewById(R.id.task_icon), (ImageView) convertView.findViewById(R.id.task_over_icon),
				locationDescription, locationAddress, observation, dateAndHour, true);
		setMainExhibition(locationDescription, locationAddress, observation, dateAndHour);
		return convertView;
	}

	/**
	 * The activity type the list is filtered by becomes the current one for the execution.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		TaskExecutionManager.getInstance().setCurrentActivityType(scheduledActivitiesFilterType);
		new ActionSelectTaskFromListOldUiVersion(activity, getItem(position)).execute();
	}
}
