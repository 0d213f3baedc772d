package com.cyvavik.umovandroid.adapter.materialdesign;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.action.ActionSaveSectionFieldsEditionsFromItemList;
import com.cyvavik.umovandroid.fragment.materialdesign.ItemsFragmentMD;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.AnswersFromValueExpressionsToSectionFieldsOnItemsList;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.model.FieldHistorical;
import com.cyvavik.umovandroid.model.Item;
import com.cyvavik.umovandroid.model.SectionFieldAnswersOnListItems;
import com.cyvavik.umovandroid.service.FieldHistoricalService;
import com.cyvavik.umovandroid.view.materialdesign.ActivityItemsMD;

import java.util.List;
import java.util.Map;

/**
 * Items of the material design items screen as a list. Besides the item, a row shows the section
 * fields chosen for the list: a read-only answer, a numeric text and a logic field; edits stay
 * pending on the TaskExecutionManager until the row's save button applies them.
 */
public class ItemsAdapterForRecyclerViewMD extends RecyclerView.Adapter<ItemsAdapterForRecyclerViewMD.ViewHolderItem> {

    private final ActivityItemsMD activity;
    private final ItemsFragmentMD itemsFragment;
    private final List<Item> items;
    private final FieldHistoricalService fieldHistoricalService;

    public static class ViewHolderItem extends RecyclerView.ViewHolder {
        private final ImageView icon;
        private final ProgressBar progressBar;
        private final ImageView status;
        private final TextView description;
        private final ImageView action;
        private final TextView readOnlyField;
        private final EditText editTextField;
        private final CheckBox logicField;
        private final ImageView saveEditions;
        private TextWatcher editTextWatcher;

        public ViewHolderItem(View view) {
            super(view);
            icon = (ImageView) view.findViewById(R.id.itemMDIcon);
            progressBar = (ProgressBar) view.findViewById(R.id.itemMDProgress);
            status = (ImageView) view.findViewById(R.id.itemMDStatus);
            description = (TextView) view.findViewById(R.id.itemMDDescription);
            action = (ImageView) view.findViewById(R.id.itemMDAction);
            readOnlyField = (TextView) view.findViewById(R.id.itemMDReadOnlyField);
            editTextField = (EditText) view.findViewById(R.id.itemMDEditTextField);
            logicField = (CheckBox) view.findViewById(R.id.itemMDLogicField);
            saveEditions = (ImageView) view.findViewById(R.id.itemMDSaveEditions);
        }
    }

    public ItemsAdapterForRecyclerViewMD(ActivityItemsMD activity, ItemsFragmentMD itemsFragment, List<Item> items) {
        this.activity = activity;
        this.itemsFragment = itemsFragment;
        this.items = items;
        this.fieldHistoricalService = new FieldHistoricalService(activity);
    }

    @Override
    public ViewHolderItem onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolderItem(LayoutInflater.from(activity).inflate(R.layout.item_md, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolderItem holder, int position) {
        final Item item = items.get(position);
        // The click reports the position the row had when it was bound.
        final int itemPosition = position;
        itemsFragment.setItemImage(holder.icon, holder.progressBar, item);
        itemsFragment.setItemStatus(holder.status, item);
        itemsFragment.setItemDescription(holder.description, item);
        itemsFragment.setItemActionIcon(holder.action, item);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemsFragment.onItemSelected(item, itemPosition);
            }
        });
        holder.action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemsFragment.onItemAction(item);
            }
        });
        bindSectionFields(holder, item);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The save button shows while the item has edits not applied yet.
     */
    public void manageEditableSectionFieldsButtons(Item item, ViewHolderItem viewHolderItem, boolean editionsPending) {
        viewHolderItem.saveEditions.setVisibility(editionsPending ? View.VISIBLE : View.GONE);
    }

    private void bindSectionFields(final ViewHolderItem holder, final Item item) {
        final AnswersFromValueExpressionsToSectionFieldsOnItemsList expressionAnswers = activity.getAnswersFromValueExpressions(item);
        // Unsaved edits are kept by item id on the TaskExecutionManager. They survive scrolling
        // and rebinding, which reuse this holder for other items.
        final SectionFieldAnswersOnListItems pending = getPendingAnswers().get(item.getId());

        Field readOnlyField = activity.getReadOnlySectionField();
        // A section field shows only when the activity defines it and no value expression has
        // hidden it. Without expression answers it is always shown.
        boolean showReadOnly = readOnlyField != null && (expressionAnswers == null || !expressionAnswers.isReadOnlyComponentHiddenAfterValidationExpression());
        holder.readOnlyField.setVisibility(showReadOnly ? View.VISIBLE : View.GONE);
        if (showReadOnly) {
            // An answer from a value expression takes precedence over the stored answer.
            String answer = expressionAnswers != null ? expressionAnswers.getReadOnlyComponentAnswerFromValueExpression() : getCurrentAnswer(readOnlyField, item);
            // For example, "Weight: 12".
            holder.readOnlyField.setText(readOnlyField.getDescription() + ": " + answer);
        }

        final Field editTextField = activity.getEditableNumericTextField();
        boolean showEditText = editTextField != null && (expressionAnswers == null || !expressionAnswers.isEditTextComponentHiddenAfterValidationExpression());
        // The previous binding's watcher is removed before setText. Otherwise filling in this
        // item's value would be recorded as an edit of the item bound before.
        holder.editTextField.removeTextChangedListener(holder.editTextWatcher);
        holder.editTextField.setVisibility(showEditText ? View.VISIBLE : View.GONE);
        if (showEditText) {
            holder.editTextField.setHint(editTextField.getDescription());
            // A pending edit takes precedence over the stored or expression value, so unsaved
            // typing is still there after scrolling back.
            holder.editTextField.setText(pending != null && pending.isEditTextAnswerChanged() ? pending.getEditTextAnswer() : getEditTextAnswer(item, expressionAnswers));
            holder.editTextWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    SectionFieldAnswersOnListItems answers = getOrCreatePendingAnswers(item);
                    answers.setEditTextAnswer(s.toString());
                    answers.setEditTextAnswerChanged(true);
                    manageEditableSectionFieldsButtons(item, holder, true);
                }
            };
            // Added only after setText, so filling in the field is not counted as an edit.
            holder.editTextField.addTextChangedListener(holder.editTextWatcher);
        }

        final Field logicField = activity.getEditableLogicField();
        boolean showLogic = logicField != null && (expressionAnswers == null || !expressionAnswers.isLogicComponentHiddenAfterValidationExpression());
        // Cleared before setChecked for the same reason as the text watcher: restoring state must
        // not count as an edit.
        holder.logicField.setOnCheckedChangeListener(null);
        holder.logicField.setVisibility(showLogic ? View.VISIBLE : View.GONE);
        if (showLogic) {
            holder.logicField.setText(logicField.getDescription());
            String answer = pending != null && pending.isLogicAnswerChanged() ? pending.getLogicAnswer() : getLogicAnswer(item, expressionAnswers);
            // Checked only when the answer equals the field's true value. A null true value leaves
            // the box unchecked.
            holder.logicField.setChecked(logicField.getTrueBooleanValue() != null && logicField.getTrueBooleanValue().equals(answer));
            holder.logicField.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    SectionFieldAnswersOnListItems answers = getOrCreatePendingAnswers(item);
                    // The answer is stored as the field's own true or false value, not as a
                    // boolean.
                    answers.setLogicAnswer(isChecked ? logicField.getTrueBooleanValue() : logicField.getFalseBooleanValue());
                    answers.setLogicAnswerChanged(true);
                    manageEditableSectionFieldsButtons(item, holder, true);
                }
            });
        }

        // Set on every bind, because a recycled holder may still show the previous item's save
        // button.
        manageEditableSectionFieldsButtons(item, holder, pending != null && pending.editableFieldsAnswerWasChanged());
        holder.saveEditions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SectionFieldAnswersOnListItems answers = getOrCreatePendingAnswers(item);
                // A field the user did not change is saved with its current answer. A field the
                // activity does not define is passed as null.
                String editTextValue = answers.isEditTextAnswerChanged() ? answers.getEditTextAnswer()
                        : editTextField == null ? null : getEditTextAnswer(item, expressionAnswers);
                String logicValue = answers.isLogicAnswerChanged() ? answers.getLogicAnswer()
                        : logicField == null ? null : getLogicAnswer(item, expressionAnswers);
                new ActionSaveSectionFieldsEditionsFromItemList(activity, item, editTextField, editTextValue, logicField, logicValue, holder,
                        ItemsAdapterForRecyclerViewMD.this,
                        expressionAnswers == null ? null : expressionAnswers.getEditTextComponentLastValueSettedByValueExpressions(),
                        expressionAnswers == null ? null : expressionAnswers.getLogicComponentLastValueSettedByValueExpressions(),
                        holder.editTextField).execute();
            }
        });
    }

    private Map<Long, SectionFieldAnswersOnListItems> getPendingAnswers() {
        return TaskExecutionManager.getInstance().getEditableSectionFieldsAnswersOnListItemsNotAppliedYetByItemId();
    }

    /**
     * On the first edit the entry is created and put into the shared map. From then on, all later
     * edits of the item go to the same object.
     */
    private SectionFieldAnswersOnListItems getOrCreatePendingAnswers(Item item) {
        SectionFieldAnswersOnListItems answers = getPendingAnswers().get(item.getId());
        if (answers == null) {
            answers = new SectionFieldAnswersOnListItems();
            getPendingAnswers().put(item.getId(), answers);
        }
        return answers;
    }

    private String getEditTextAnswer(Item item, AnswersFromValueExpressionsToSectionFieldsOnItemsList expressionAnswers) {
        return expressionAnswers != null ? expressionAnswers.getEditTextComponentAnswerFromValueExpression()
                : getCurrentAnswer(activity.getEditableNumericTextField(), item);
    }

    private String getLogicAnswer(Item item, AnswersFromValueExpressionsToSectionFieldsOnItemsList expressionAnswers) {
        return expressionAnswers != null ? expressionAnswers.getLogicComponentAnswerFromValueExpression()
                : getCurrentAnswer(activity.getEditableLogicField(), item);
    }

    private String getCurrentAnswer(Field field, Item item) {
        // A current section must be set on the TaskExecutionManager. The answer is looked up by
        // section, item, field and grouping duplicate item.
        FieldHistorical fieldHistorical = fieldHistoricalService.retrieveCurrentFieldHistorical(TaskExecutionManager.getInstance().getCurrentSection().getId(),
                item.getId(), field.getId(), item.getGroupingDuplicateItemId(), TaskExecutionManager.getInstance());
        // An item without a stored answer shows an empty string.
        return fieldHistorical == null ? "" : fieldHistoricalService.getFormattedAnswer(fieldHistorical, activity);
    }
}
