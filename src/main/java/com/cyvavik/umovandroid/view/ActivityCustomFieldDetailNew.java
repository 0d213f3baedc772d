package com.cyvavik.umovandroid.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.action.ActionBack;
import com.cyvavik.umovandroid.lib.vo.CustomField;
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the values of one custom field (extra "customField"), one per line.
 */
public class ActivityCustomFieldDetailNew extends TTActionBarActivity {

    public static final String ID_EXTRA_CUSTOM_FIELD = "customField";

    @Override
    public void onCreateBusiness(Bundle savedInstanceState) {
        setContentView(R.layout.activity_custom_field_detail_new);

        // The custom field extra is required; its description is read right away.
        CustomField customField = (CustomField) getIntent().getSerializableExtra(ID_EXTRA_CUSTOM_FIELD);
        setActionBarBackButton(customField.getDescription(), new ActionBack(this));
        ((TextView) findViewById(R.id.customFieldDescription)).setText(customField.getDescription());

        List<String> values = new ArrayList<>();
        for (Object value : customField.getValues()) {
            // String.valueOf turns a null value into the text "null".
            values.add(String.valueOf(value));
        }
        // A field with one value may have it only as its value, not in the list.
        if (values.isEmpty() && !TextUtils.isEmpty(customField.getValue())) {
            // So a field with a single value still shows one line instead of an empty list.
            values.add(customField.getValue());
        }
        ((ListView) findViewById(R.id.customFieldValues)).setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, values));
    }
}
