package com.cyvavik.umovandroid.view;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.action.ActionActivityCompletedHistoricalsDelete;
import com.cyvavik.umovandroid.action.ActionBack;
import com.cyvavik.umovandroid.action.ActionShowActivityHistoricalOnReadOnlyMode;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity;

import java.util.List;

/**
 * Executions finished but not yet sent. Tapping one shows its answers read-only; when the system
 * parameters allow it, the checked ones can be deleted (ActionActivityCompletedHistoricalsDelete
 * removes them from the list and calls refreshAdapter).
 */
public class ActivityCompletedHistoricals extends TTActionBarActivity {

    private static final String EXTRA_COMPLETED_HISTORICALS = "com.cyvavik.umovandroid.view.ActivityCompletedHistoricals.EXTRA_COMPLETED_HISTORICALS";

    /**
     * This is kept as a field so refreshAdapter can reach it after the delete action changes the
     * list.
     */
    private ArrayAdapter<ActivityHistorical> adapter;

    /**
     * The adapter wraps the same list the delete action edits, so notifying it is enough and
     * nothing is reloaded.
     */
    public void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onCreateBusiness(Bundle savedInstanceState) {
        setContentView(R.layout.activity_completed_historicals);
        setActionBarBackButton(getString(R.string.completedHistoricals), new ActionBack(this));

        // This one list instance is shared by the adapter, the row click and the delete action. A
        // removal shows up everywhere once refreshAdapter runs.
        final List<ActivityHistorical> historicals = ((DataResult<ActivityHistorical>) getIntent()
                .getSerializableExtra(EXTRA_COMPLETED_HISTORICALS)).getQueryResult();
        // This is read once at creation, so a change to the parameter shows only when the screen
        // is created again.
        final boolean canDelete = new SystemParametersService(this).getSystemParameters().isShowPendingHistoricalsToDelete();

        adapter = new ArrayAdapter<ActivityHistorical>(this, R.layout.completed_historical_item, R.id.completedHistoricalText, historicals) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                // The row shows three lines: activity description, location and finish date and
                // time.
                final ActivityHistorical historical = getItem(position);
                ((TextView) view.findViewById(R.id.completedHistoricalText)).setText(historical.getActivityTaskDescription()
                        + "\n" + historical.getLocationDescription() + "\n" + historical.getDateAndTimeFinish());
                CheckBox check = (CheckBox) view.findViewById(R.id.completedHistoricalCheck);
                // Cleared before setting, so a recycled row does not report its old historical.
                check.setOnCheckedChangeListener(null);
                check.setChecked(historical.isSelectedToBeDeleted());
                check.setVisibility(canDelete ? View.VISIBLE : View.GONE);
                check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // The selection is kept on the historical, not on the row, so it survives
                        // scrolling and row reuse.
                        historical.setSelectedToBeDeleted(isChecked);
                    }
                });
                return view;
            }
        };
        ListView list = (ListView) findViewById(R.id.completedHistoricalsList);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes historicals directly, which holds because the adapter shows
                // that list in the same order.
                new ActionShowActivityHistoricalOnReadOnlyMode(ActivityCompletedHistoricals.this, historicals.get(position)).execute();
            }
        });

        View delete = findViewById(R.id.completedHistoricalsDeleteButton);
        // It is hidden together with the row checkboxes, so deletion is either fully available or
        // not at all.
        delete.setVisibility(canDelete ? View.VISIBLE : View.GONE);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole list is passed, and each historical's own flag tells which ones are
                // selected.
                new ActionActivityCompletedHistoricalsDelete(ActivityCompletedHistoricals.this, historicals).execute();
            }
        });
    }
}
