package com.cyvavik.umovandroid.view.materialdesign;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.view.ActivityFieldsNew;

/**
 * Material design fields screen: the same page flow, with the forward step on the floating button
 * painted by the theme (check on the last page, execute on the others).
 */
public class ActivityFieldsMD extends ActivityFieldsNew {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fields_md;
    }

    @Override
    protected void configureButtons() {
        super.configureButtons();
        configureFloatingActionButtonOnView(R.id.activityFieldsForward, lastPage ? "icon_check" : "execute");
    }
}
