package com.cyvavik.umovandroid.service.larepublica;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.component.TTAudioRecorder;
import com.cyvavik.umovandroid.component.TTComponent;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.model.FieldHistorical;
import com.cyvavik.umovandroid.model.Item;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.model.larepublica.CheckDataButton;
import com.cyvavik.umovandroid.service.DataCheckingService;
import com.cyvavik.umovandroid.service.LanguageService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Check-data of the current execution for the La Republica screens: each answered item gets a
 * delete and an edit button (when the execution can still be edited), and audio answers are
 * placed in their own layouts. The lists are rebuilt on every load and read by the screen;
 * audioLayouts holds the layout of each of the audioComponents, at the same index.
 */
public class DataCheckingServiceCurrent extends DataCheckingService {

    /**
     * The lists are static, so they are shared by every instance and the latest load replaces what
     * an earlier one left.
     */
    public static List<TTComponent> audioComponents = new ArrayList<>();
    public static List<LinearLayout> audioLayouts = new ArrayList<>();
    public static List<CheckDataButton> deleteButtons = new ArrayList<>();
    public static List<CheckDataButton> editButtons = new ArrayList<>();

    private final boolean editable;

    public DataCheckingServiceCurrent(Context context) {
        this(context, true);
    }

    public DataCheckingServiceCurrent(Context context, boolean editable) {
        super(context);
        this.editable = editable;
    }

    /**
     * New lists are assigned instead of clearing the old ones, so a reference taken before a
     * reload keeps the earlier contents.
     */
    private static void clearLists() {
        audioComponents = new ArrayList<>();
        audioLayouts = new ArrayList<>();
        deleteButtons = new ArrayList<>();
        editButtons = new ArrayList<>();
    }

    @Override
    public void loadCollectedDataDetails(Task task, ActivityTask activityTask, ActivityHistorical activityHistorical, TaskExecutionManager taskExecutionManager) {
        // Cleared before the load so the lists hold only the buttons and audio of this load.
        clearLists();
        super.loadCollectedDataDetails(task, activityTask, activityHistorical, taskExecutionManager);
    }

    @Override
    public void loadUnfilledItemsDetails(Task task, ActivityTask activityTask, ActivityHistorical activityHistorical, TaskExecutionManager taskExecutionManager) {
        clearLists();
        super.loadUnfilledItemsDetails(task, activityTask, activityHistorical, taskExecutionManager);
    }

    /**
     * Each item row is followed by its delete and edit buttons.
     */
    @Override
    protected void createLayoutSectionWithItems(Section section, List<Item> items, List<Field> fields, TaskExecutionManager taskExecutionManager) {
        for (Item item : items) {
            // The superclass is given one item at a time so that each item's buttons follow its
            // own row in getViews.
            super.createLayoutSectionWithItems(section, Collections.singletonList(item), fields, taskExecutionManager);
            if (editable) {
                LinearLayout buttons = new LinearLayout(getContext());
                buttons.setOrientation(LinearLayout.HORIZONTAL);
                // The same view is given to both buttons and added after them.
                View line = new View(getContext());

                CheckDataButton delete = new CheckDataButton(getContext(), null);
                delete.configureButton(item, section, R.drawable.icon_trash, getContext().getString(R.string.delete), line);
                CheckDataButton edit = new CheckDataButton(getContext(), null);
                edit.configureButton(item, section, R.drawable.icon_item, LanguageService.getValue(getContext(), "general.edit"), line);

                buttons.addView(delete);
                buttons.addView(edit);
                // deleteButtons and editButtons stay parallel: the same index belongs to the same
                // item.
                deleteButtons.add(delete);
                editButtons.add(edit);
                getViews().add(buttons);
                getViews().add(line);
            }
        }
    }

    @Override
    protected void addAudioComponentLR(TTAudioRecorder ttAudioRecorder, LinearLayout audioLinearLayout) {
        audioComponents.add(ttAudioRecorder);
        audioLayouts.add(audioLinearLayout);
    }

    /**
     * The screen shows views only: a media answer given no layout (of a section without items) gets one of its own.
     */
    @Override
    protected void addMediaComponent(Field field, FieldHistorical fieldHistorical, TaskExecutionManager taskExecutionManager, LinearLayout audioLinearLayout) {
        if (audioLinearLayout == null) {
            // The new layout is added to the views before it is filled, so it appears at this
            // point in the order.
            audioLinearLayout = new LinearLayout(getContext());
            getViews().add(audioLinearLayout);
        }
        super.addMediaComponent(field, fieldHistorical, taskExecutionManager, audioLinearLayout);
    }

    @Override
    protected ImageView getItemIcon(BitmapDrawable iconItemImage) {
        // The image of the item is used when there is one, else the default item icon.
        ImageView imageView = new ImageView(getContext());
        if (iconItemImage != null) {
            imageView.setImageDrawable(iconItemImage);
        } else {
            imageView.setImageResource(R.drawable.icon_item);
        }
        return imageView;
    }

    @Override
    protected ImageView getCompletedItemIcon(BitmapDrawable iconItemImage) {
        ImageView imageView = new ImageView(getContext());
        if (iconItemImage != null) {
            imageView.setImageDrawable(iconItemImage);
        } else {
            imageView.setImageResource(R.drawable.icon_completed);
        }
        return imageView;
    }
}
