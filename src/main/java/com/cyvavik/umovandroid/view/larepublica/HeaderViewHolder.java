/*
 * Holds a RecyclerView header row, with a title, arrow image, separator line and ordering spinner
 * looked up by id in the root view. The constructor fills the spinner from the order_options
 * string array. Choosing any entry after the first shows a short toast with that entry's text and
 * resets the selection to position 0, so the spinner always goes back to its first entry.
 */
package com.cyvavik.umovandroid.view.larepublica;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvavik.gda.R;

public class HeaderViewHolder extends RecyclerView.ViewHolder {

    public final View rootView;

    public final TextView tvTitle;

    public final ImageView imgArrow;

    public final Spinner orderOptions;

    public final View line;

    /**
     * Each id must exist in rootView's layout; a missing spinner gives null here, and the adapter
     * setup below then throws.
     */
    public HeaderViewHolder(Activity activity, View rootView) {
        super(rootView);
        this.rootView = rootView;
        this.tvTitle = rootView.findViewById(R.id.tvTitle);
        this.imgArrow = rootView.findViewById(R.id.imgArrow);
        this.orderOptions = rootView.findViewById(R.id.orderOptions);
        this.line = rootView.findViewById(R.id.sectionHeaderLine);

        // Uses the platform's simple spinner layouts for the closed and dropdown views of the
        // resource array.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(activity,
                R.array.order_options, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        orderOptions.setAdapter(adapter);
        orderOptions.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is ignored. This covers both the initial selection and the call that
                // the setSelection(0) below may trigger, so neither shows a toast or causes
                // another reset.
                if (position > 0) {
                    Toast.makeText(activity, "selected " + parent.getItemAtPosition(position).toString(), Toast.LENGTH_SHORT).show();
                    orderOptions.setSelection(0);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }
}
