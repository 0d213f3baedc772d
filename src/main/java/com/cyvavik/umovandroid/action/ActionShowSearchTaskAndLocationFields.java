/*
 * Shows a dialog where the user picks the task and location search fields, and saves the choice
 * when the apply button is tapped. doAction loads the field list on the calling thread, then posts
 * all view work to the UI thread. There it inflates the layout, fills the title, list and button,
 * and finally builds and shows the dialog. The loaded list and the dialog are kept in fields so
 * the button's click handler can hand both to ActionSaveSearchTaskAndLocationFields.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.adapter.SearchTaskAndLocationFieldsAdapter;
import com.cyvavik.umovandroid.lib.theme.CustomTheme;
import com.cyvavik.umovandroid.model.SearchTaskAndLocationField;
import com.cyvavik.umovandroid.service.CustomThemeService;
import com.cyvavik.umovandroid.service.SearchTaskAndLocationFieldsService;

import java.util.List;

public class ActionShowSearchTaskAndLocationFields extends LinkedAction {

    /**
     * Read once in the constructor; its primary components color tints both the title text and the
     * apply button background.
     */
    private CustomTheme customTheme;

    /**
     * The same list reference goes to the adapter and, on click, to the save action, so both see
     * one list.
     */
    private List<SearchTaskAndLocationField> searchTaskAndLocationFields;
    /**
     * Set only in showFields. The click handler reads it when the button is tapped, not when the
     * handler is built, so it is already set by then.
     */
    private Dialog dialog;

    public ActionShowSearchTaskAndLocationFields(Activity activity) {
        super(activity);
        this.customTheme =  (new CustomThemeService(getActivity())).getCustomTheme();
    }

    private void addFields(View view, SearchTaskAndLocationFieldsAdapter searchTaskAndLocationFieldsAdapter){

        RecyclerView fieldsListView = view.findViewById(R.id.searchTaskFields);

        // A RecyclerView shows nothing without a layout manager, so it is set here along with the
        // adapter.
        fieldsListView.setLayoutManager(new LinearLayoutManager(fieldsListView.getContext()));
        fieldsListView.setAdapter(searchTaskAndLocationFieldsAdapter);

    }

    @Override
    public void doAction() {

        SearchTaskAndLocationFieldsService searchTaskAndLocationFieldsService = new SearchTaskAndLocationFieldsService(getActivity());
        // Loading runs on whatever thread calls doAction; only inflating and showing the dialog
        // are moved to the UI thread below.
        searchTaskAndLocationFields = searchTaskAndLocationFieldsService.loadSearchTaskAndLocationFields();
        final SearchTaskAndLocationFieldsAdapter fieldsAdapter = new SearchTaskAndLocationFieldsAdapter(searchTaskAndLocationFields);

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                View view = getActivity().getLayoutInflater()
                        .inflate(R.layout.search_task_fields, null);
                setTitle(view);
                addFields(view, fieldsAdapter);
                // The button is wired before showFields creates the dialog; this works only
                // because the listener reads the dialog field at click time.
                manageApplySettingsAdditional(view);

                showFields(view);

            }
        });

    }

    private void manageApplySettingsAdditional(View view){

         Button actionButton = view.findViewById(R.id.applySettings);
         actionButton.setText(getActivity().getString(R.string.navigationPageFieldsSave));

        setPaintedDrawable(actionButton);
        // Each tap builds and runs a new save action with the current list and the open dialog.
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Save the requested fields

                ActionSaveSearchTaskAndLocationFields actionSaveSearchTaskAndLocationFields = new ActionSaveSearchTaskAndLocationFields(getActivity(),
                        searchTaskAndLocationFields, dialog);
                actionSaveSearchTaskAndLocationFields.execute();

            }
        });
    }

    private void setPaintedDrawable(Button actionButton) {
        // SRC_ATOP paints the theme color only over the drawable's non-transparent pixels, so the
        // rounded-corner shape is kept while its fill takes the theme color.
        Drawable drawable = ResourcesCompat.getDrawable(getActivity().getResources(), R.drawable.button_with_round_corners, null);     drawable.setColorFilter(customTheme.getComponentsPrimaryColor(), PorterDuff.Mode.SRC_ATOP);
        actionButton.setBackground(drawable);
    }


    private void setTitle(View view) {
        TextView dlgTitle = view.findViewById(R.id.title);
        dlgTitle.setText(getActivity().getString(R.string.searchSettingsHeader));
        dlgTitle.setTextColor(customTheme.getComponentsPrimaryColor());
    }

    private void showFields(View view){

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle);
        builder.setView(view);

        dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        // This is called after create and before show, because window features must be requested
        // before the dialog's content is shown.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();

    }

    /**
     * This action keeps no backup, so this and undoAction are empty.
     */
    @Override
    public void saveStateForRestore() {

    }

    @Override
    public void undoAction() {

    }

}
