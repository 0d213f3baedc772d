/*
 * Loads activity types, marks which of them have tasks, and decorates the tabs of a TabLayout with
 * each type's icon and an optional task count. getActivitiesTypes queries the types and asks the
 * task service, type by type, whether it has tasks; getActivitiesTypesWithTasks filters that list.
 * The tab method pairs the filtered list with tabs by position. It passes each icon URL, plus a
 * default URL from the system parameters, to the multimedia links service.
 */
package com.cyvavik.umovandroid.service;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.dao.ActivityTypeDAO;
import com.cyvavik.umovandroid.model.ActivityType;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.model.larepublica.TasksExhibitionType;

import java.util.ArrayList;
import java.util.List;

public class ActivityTypeService extends CrudService< ActivityType > {

    private final ActivityTypeDAO dao;
    private final MultimediaLinksService multimediaLinksService;
    private final TaskService taskService;

    public ActivityTypeService( Context context ) {
        super(new ActivityTypeDAO(context));
        this.dao = (ActivityTypeDAO) getDAO();
        multimediaLinksService = new MultimediaLinksService( context );
        this.taskService = new TaskService( context );
    }
    /**
     * Keeps, in their original order, only the types whose hasTasks flag getActivitiesTypes set.
     */
    private List< ActivityType > getActivitiesTypesWithTasks() {
        List< ActivityType > activitiesTypesWithTasks = new ArrayList<>();
        List< ActivityType > activities = getActivitiesTypes();
        for ( ActivityType activityType : activities ) {
            if ( activityType.isHasTasks() ) {
                activitiesTypesWithTasks.add( activityType );
            }
        }

        return activitiesTypesWithTasks;
    }

    private void setCountTasksWhenTaskViewTabType( ActivityType activityType, View view ) {

        // The count is shown only for types that ask for it, written as " (n) " where n is the
        // size of that type's task list, for example " (4) ".
        if ( activityType.isShowCountTasksByActivityType() ) {
            TextView countAllTasks = view.findViewById( R.id.countTasksText );
            countAllTasks.setVisibility( View.VISIBLE );

            countAllTasks.setText( " (" + taskService.getTasksToShowOnActivityTasks( activityType ).size() + ") " );

        }

    }

    /**
     * Each type costs one task query to set its hasTasks flag. A separate TaskService is created
     * here rather than using the field.
     */
    public List<ActivityType> getActivitiesTypes() {
        DataResult< ActivityType> activityTypeDataResult = retrieveAllWithoutMenuLateralStructuralFunction();
        List<ActivityType> all = activityTypeDataResult.getQueryResult();

        TaskService taskService = new TaskService( getContext() );

        for ( ActivityType type : all ) {
            type.setHasTasks( taskService.hasTasksOnActivityType( type.getId() ) );
        }

        return all;

    }

    public DataResult< ActivityType > retrieveAllActivityTypeFromTask( String taskId ) {
        return dao.retrieveAllActivityTypeFromTask( taskId );
    }

    public DataResult<ActivityType> retrieveAllActivityTypesHasRouting() {
        return dao.retrieveAllActivityTypesHasRouting();
    }

    public DataResult<ActivityType> retrieveAllWithoutMenuLateralStructuralFunction() {
        return dao.retrieveAllWithoutMenuLateralStructuralFunction();
    }

    @SuppressLint("InflateParams")
    public void setActivityTypeIconsOnGroupingTasksTab( SystemParameters systemParameters, TabLayout tabLayout ) {

        // view system param that shows the Activity Type
        boolean showActivityType = systemParameters.isShowActivityType();
        // Nothing is drawn when the system parameters hide activity types, or when the feature
        // toggle's interface option is on and tasks are shown as a list.
        if ( !showActivityType ) {
            return;
        }

        FeatureToggleService featureToggleService = new FeatureToggleService();

        if ( featureToggleService.getFeatureToggle().isEnableLaRepublicaInterface() ) {
            if ( systemParameters.getTaskExhibitionType() == TasksExhibitionType.LIST ) {
                return;

            }

        }

        int sizeIcon = (int) getContext().getResources().getDimension( R.dimen.imageIconSizeForListViewItem );

        List< ActivityType > activitiesTypesWithTasks = getActivitiesTypesWithTasks();

        // The tab at position index is taken to belong to the index-th type with tasks. The
        // TabLayout must therefore have been built from the same filtered list and hold at least
        // as many tabs.
        for ( int index = 0; index < activitiesTypesWithTasks.size(); index++ ) {
            ActivityType activityType = activitiesTypesWithTasks.get( index );

            if ( !activityType.isHasTasks() ) {
                continue;
            }

            View customView;

            // A custom view already on the tab is reused, so repeated calls refresh the icon and
            // count instead of inflating a new layout.
            if ( tabLayout.getTabAt( index ).getCustomView() == null ) {
                customView = LayoutInflater.from( getContext() ).inflate( R.layout.activity_type_tab, null );
                tabLayout.getTabAt( index ).setCustomView( customView );
            } else {
                customView = tabLayout.getTabAt( index ).getCustomView();
            }

            final ImageView icon = customView.findViewById( R.id.activityTypeIcon );

            // The icon is drawn square, both sides taken from the list item icon dimension
            // truncated to int.
            multimediaLinksService.setImageByUrlOrDefaultImage( systemParameters.getUrlActivityTypeImageDefault(), activityType.getUrlIconDownload(),
                    icon,false,0, sizeIcon, sizeIcon );

            setCountTasksWhenTaskViewTabType( activityType, customView );

        }
    }

    public boolean thereAreActivitiesTypesWithTraveledDistance() {
        return dao.thereAreActivitiesTypesWithTraveledDistance();
    }
}
