package com.cyvavik.umovandroid.adapter;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvavik.umovandroid.model.SearchTaskAndLocationField;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SearchTaskAndLocationFieldsAdapterTest {

    private SearchTaskAndLocationField field(String description, boolean selected) {
        SearchTaskAndLocationField field = new SearchTaskAndLocationField();
        field.setFieldDescription(description);
        field.setSelected(selected);
        return field;
    }

    @Test
    public void checkingAFieldSelectsItAndARecycledRowKeepsTheFieldItShowedBefore() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SearchTaskAndLocationField address = field("Endereço", false);
        SearchTaskAndLocationField observation = field("Observação", true);
        SearchTaskAndLocationFieldsAdapter adapter = new SearchTaskAndLocationFieldsAdapter(Arrays.asList(address, observation));
        // One holder is reused for both rows, the way a RecyclerView recycles a row.
        SearchTaskAndLocationFieldsAdapter.FieldViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), 0);

        // Binding row 1 and then row 0 must leave observation selected. The checkbox must show
        // address's state and must not write the old checked state back into observation.
        adapter.onBindViewHolder(holder, 1);
        adapter.onBindViewHolder(holder, 0);
        assertTrue(observation.isSelected());
        assertFalse(holder.checkBox.isChecked());

        // The click selects only the field bound last, address, and leaves observation selected.
        holder.checkBox.performClick();
        assertTrue(address.isSelected());
        assertTrue(observation.isSelected());
    }
}
