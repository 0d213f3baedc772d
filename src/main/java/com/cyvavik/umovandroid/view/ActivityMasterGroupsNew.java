package com.cyvavik.umovandroid.view;

import android.os.Bundle;
import android.widget.ListView;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.action.ActionBackToActivities;
import com.cyvavik.umovandroid.action.ActionBackToSections;
import com.cyvavik.umovandroid.action.LinkedAction;
import com.cyvavik.umovandroid.adapter.MasterGroupListAdapterNew;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.MasterGroup;
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity;

/**
 * Groups of items of the current section; choosing one goes to its subgroups or items.
 */
public class ActivityMasterGroupsNew extends TTActionBarActivity {

    public static final String EXTRA_MASTER_GROUPS_LIST = "com.cyvavik.umovandroid.view.ActivityMasterGroupsNew.MASTER_GROUPS_LIST";

    @SuppressWarnings("unchecked")
    @Override
    public void onCreateBusiness(Bundle savedInstanceState) {
        setContentView(R.layout.activity_list_new);
        DataResult<MasterGroup> masterGroups = (DataResult<MasterGroup>) getIntent().getSerializableExtra(EXTRA_MASTER_GROUPS_LIST);

        ListView listView = (ListView) findViewById(R.id.listNewListView);
        listView.setAdapter(new MasterGroupListAdapterNew(this, masterGroups.getQueryResult()));
        listView.setSelection(TaskExecutionManager.getInstance().getIndexOfLastSelectedMasterGroup());

        LinkedAction back = TaskExecutionManager.getInstance().isUsingSectionList() ? new ActionBackToSections(this) : new ActionBackToActivities(this);
        setBackAction(TaskExecutionManager.getInstance().getCurrentSection().getDescription(), back);
    }
}
