package com.cyvavik.umovandroid.view;

import android.os.Bundle;
import android.widget.ListView;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.action.ActionActivityItemGroupsBack;
import com.cyvavik.umovandroid.adapter.ItemGroupListAdapterNew;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.ItemGroup;
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity;

/**
 * Subgroups of the current group; choosing one opens its items.
 */
public class ActivityItemGroupsNew extends TTActionBarActivity {

    public static final String EXTRA_ITEM_GROUPS_LIST = "com.cyvavik.umovandroid.view.ActivityItemGroupsNew.ITEM_GROUPS_LIST";

    @SuppressWarnings("unchecked")
    @Override
    public void onCreateBusiness(Bundle savedInstanceState) {
        setContentView(R.layout.activity_list_new);
        DataResult<ItemGroup> itemGroups = (DataResult<ItemGroup>) getIntent().getSerializableExtra(EXTRA_ITEM_GROUPS_LIST);

        ListView listView = (ListView) findViewById(R.id.listNewListView);
        listView.setAdapter(new ItemGroupListAdapterNew(this, itemGroups.getQueryResult()));
        listView.setSelection(TaskExecutionManager.getInstance().getIndexOfLastSelectedItemGroup());

        setBackAction(TaskExecutionManager.getInstance().getCurrentSection().getDescription(), new ActionActivityItemGroupsBack(this));
    }
}
