/*
 * Keeps the state of the fields screen pages in one shared instance: the last visible page, the
 * pages to skip, whether values were changed by the user or by an expression, and whether a manual
 * page feed happened. checkBehaviorOnBackFromFieldsScreen turns that state plus the task execution
 * mode into a BackFromFieldsScreenBehavior. releaseInstance drops the instance, so the next
 * getInstance starts with empty skipped pages and cleared flags.
 */
package com.cyvavik.umovandroid.view.lib;

import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ValueChangedType;

import java.util.HashSet;
import java.util.Set;

public class FieldsPagesManager implements ValueChangedByUserOrExpressionValue {

    private static FieldsPagesManager instance = null;
    private int lastVisiblePage;
    private Set<Integer> skippedPages = new HashSet<Integer>();
    private ValueChangedType valueChanged = new ValueChangedType();
    private boolean manualPageFeedOccurred;

    /**
     * Created lazily on the first call; the same object is returned until releaseInstance runs.
     */
    public static FieldsPagesManager getInstance() {
        if (instance == null) {
            instance = new FieldsPagesManager();
        }
        return instance;
    }

    public static void releaseInstance() {
        instance = null;
    }

    public void addSkippedPage(int position) {
        skippedPages.add(position);
    }

    public BackFromFieldsScreenBehavior checkBehaviorOnBackFromFieldsScreen(TaskExecutionManager taskExecutionManager) {
        BackFromFieldsScreenBehavior behavior = new BackFromFieldsScreenBehavior();
        // A manual page feed always means deleting the data, asking first and using the delete
        // message.
        if (isManualPageFeedOccurred()) {
            behavior.setMustDeleteData(true);
            behavior.setMustAskConfirmation(true);
            behavior.setDeleteMessageType(true);
        } else {
            boolean valueChangedByUser = getValueChanged().isValueChangedByUser();
            // Mode 0 deletes and mode 1 keeps; any other mode leaves deletion at its default of
            // false. Confirmation depends only on user edits, not on expression changes. Example:
            // mode 1 after a user edit gives keep data and ask.
            switch (taskExecutionManager.getItemExecutionMode()) {
                case 0:
                    behavior.setMustDeleteData(true);
                    break;

                case 1:
                    behavior.setMustDeleteData(false);
                    break;
            }
            behavior.setMustAskConfirmation(valueChangedByUser);
            behavior.setDeleteMessageType(false);
        }
        return behavior;
    }

    public int getLastVisiblePage() {
        return lastVisiblePage;
    }

    public Set<Integer> getSkippedPages() {
        return skippedPages;
    }

    public ValueChangedType getValueChanged() {
        return valueChanged;
    }

    public boolean isManualPageFeedOccurred() {
        return manualPageFeedOccurred;
    }

    @Override
    public void onValueChangedByExpressionValue() {
        valueChanged.setValueChangedByExpressionValue(true);
    }

    @Override
    public void onValueChangedByUser() {
        valueChanged.setValueChangedByUser(true);
    }

    public void removeSkippedPage(int position) {
        skippedPages.remove(position);
    }

    public void setLastVisiblePage(int lastVisiblePage) {
        this.lastVisiblePage = lastVisiblePage;
    }

    public void setManualPageFeedOccurred(boolean manualPageFeedOccurred) {
        this.manualPageFeedOccurred = manualPageFeedOccurred;
    }

    /**
     * Replaces the set object itself, so later add and remove calls act on the set passed in.
     */
    public void setSkippedPages(Set<Integer> skippedPages) {
        this.skippedPages = skippedPages;
    }

    public void setValueChanged(ValueChangedType valueChanged) {
        this.valueChanged = valueChanged;
    }

}
