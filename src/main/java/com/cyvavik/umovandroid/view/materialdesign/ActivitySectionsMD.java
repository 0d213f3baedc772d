package com.cyvavik.umovandroid.view.materialdesign;

import android.os.Bundle;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.view.ActivitySectionsNew;

/**
 * Material design sections screen: the activity is finalized from the floating button.
 */
public class ActivitySectionsMD extends ActivitySectionsNew {

    public static final String EXTRA_EXECUTION_STATE = "com.cyvavik.umovandroid.view.ActivitySectionsMD.executionState";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_list_md;
    }

    @Override
    protected String getExecutionStateExtra() {
        return EXTRA_EXECUTION_STATE;
    }

    @Override
    public void onCreateBusiness(Bundle savedInstanceState) {
        super.onCreateBusiness(savedInstanceState);
        configureFloatingActionButtonOnView(R.id.listNewButton, "icon_check");
    }
}
