package com.cyvavik.umovandroid.component;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.UMovApplication;
import com.cyvavik.umovandroid.lib.expressions.ExpressionsController;
import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;
import com.cyvavik.umovandroid.lib.expressions.operand.field.FieldManipulationException;
import com.cyvavik.umovandroid.lib.vo.SimpleModel;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.view.lib.FieldsPagesManager;
import com.cyvavik.umovandroid.view.lib.ValueChangedByUserOrExpressionValue;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the field components. The view is the component's own layout between the field label and
 * the mandatory message; the answer is kept by each subclass in the form the field historical stores.
 * Parcelled as: type code, the field and the expression state here, then the subclass properties,
 * so ComponentsFactory can rebuild it.
 */
public abstract class TTComponent implements Parcelable {

    /**
     * The factory reads the type code written first by writeToParcel and builds the matching
     * subclass.
     */
    public static final Creator<TTComponent> CREATOR = new Creator<TTComponent>() {
        @Override
        public TTComponent createFromParcel(Parcel in) {
            return ComponentsFactory.getInstance().createRestoredComponent(in);
        }

        @Override
        public TTComponent[] newArray(int size) {
            return new TTComponent[size];
        }
    };

    protected Context context;
    protected Activity activity;
    protected LayoutInflater layoutInflater;
    protected Field sectionField;
    protected TaskExecutionManager taskExecutionManager;

    private int layoutResId;
    private View componentView;
    private TextView mandatoryFieldMessage;
    private boolean componentViewCreated;
    private boolean visible = true;
    private boolean hiddenByExpressions;
    private String lastValueSettedByValueExpressions;
    private ValueChangedByUserOrExpressionValue valueChangedListener;
    private ExpressionsController expressionsController;

    protected TTComponent(Field field, int layoutResId, TaskExecutionManager taskExecutionManager) {
        this.sectionField = field;
        this.layoutResId = layoutResId;
        this.taskExecutionManager = taskExecutionManager;
        // The application context serves until createView replaces it with the activity.
        this.context = UMovApplication.getInstance();
    }

    /**
     * The type code is not read here. The fields follow in the order writeToParcel writes them
     * after it, and subclasses read their own properties only after this.
     */
    protected TTComponent(Parcel in) {
        this.sectionField = (Field) in.readSerializable();
        this.lastValueSettedByValueExpressions = in.readString();
        // Booleans travel as 1 or 0.
        this.visible = in.readInt() == 1;
        this.hiddenByExpressions = in.readInt() == 1;
        this.context = UMovApplication.getInstance();
    }

    public abstract String getAnswer();

    public abstract String getAnswerExternalValue();

    public abstract boolean hasValidContent();

    /**
     * True when the answer is the path of a file taken by the component (photo, audio, video,
     * document).
     */
    public abstract boolean isMediaType();

    public abstract void onEditingEnded();

    public abstract void refreshContent();

    public abstract void setAnswer(String answer) throws FieldManipulationException;

    public abstract void setExpressionValueForEachFieldType(ExpressionValue expressionValue) throws FieldManipulationException;

    protected abstract void doBackupComponentProperties(Parcel dest);

    protected abstract void writeComponentTypeToParcel(Parcel dest);

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Changing this order breaks the rebuilding of every subclass; each reads its properties
        // after these.
        writeComponentTypeToParcel(dest);
        dest.writeSerializable(sectionField);
        dest.writeString(lastValueSettedByValueExpressions);
        dest.writeInt(visible ? 1 : 0);
        dest.writeInt(hiddenByExpressions ? 1 : 0);
        doBackupComponentProperties(dest);
    }

    /**
     * Takes the expression state of the parcelled copy; the answer comes back separately.
     */
    public void copyPropertiesFromRestauredComponent(TTComponent restauredComponent) {
        // The answer is not copied here.
        this.lastValueSettedByValueExpressions = restauredComponent.lastValueSettedByValueExpressions;
        this.visible = restauredComponent.visible;
        this.hiddenByExpressions = restauredComponent.hiddenByExpressions;
    }

    public View createView(Activity activity, boolean editingComponent) {
        return createView(activity);
    }

    /**
     * A field that is not visible (and not a fake field of a screen) gets an empty, gone view and no
     * component views; subclasses bind their views only when isComponentViewCreated.
     */
    public View createView(Activity activity) {
        this.activity = activity;
        this.context = activity;
        this.layoutInflater = LayoutInflater.from(activity);
        componentView = layoutInflater.inflate(R.layout.ttcomponent, null);
        // Fake fields get their view even when the field itself is not visible.
        componentViewCreated = sectionField.isVisible() || sectionField.isFakeField();

        if (componentViewCreated) {
            TextView label = (TextView) componentView.findViewById(R.id.ttComponentLabel);
            // A mandatory field gets " *" after its label, e.g. "Name" becomes "Name *".
            label.setText(sectionField.isAcceptNull() ? sectionField.getDescription() : sectionField.getDescription() + " *");
            // The subclass layout is attached inside the content area, between the label and the
            // mandatory message.
            layoutInflater.inflate(layoutResId, (ViewGroup) componentView.findViewById(R.id.ttComponentContent), true);
            mandatoryFieldMessage = (TextView) componentView.findViewById(R.id.ttComponentMandatoryMessage);
        }
        // The view exists but stays gone when hidden by expressions, by mustShow, or when nothing
        // was created.
        componentView.setVisibility(componentViewCreated && mustShow() && !hiddenByExpressions ? View.VISIBLE : View.GONE);

        return componentView;
    }

    public boolean isComponentViewCreated() {
        return componentViewCreated;
    }

    protected void setFocus(View view, boolean focus) {
        // A false focus leaves the view as it is; it does not take focus away.
        if (focus) {
            view.setFocusableInTouchMode(true);
            view.requestFocus();
        }
    }

    public Field getField() {
        return sectionField;
    }

    public Field getSectionField() {
        return sectionField;
    }

    protected TaskExecutionManager getTaskExecutionManager() {
        // Without a manager of its own, the component uses the shared instance.
        return taskExecutionManager != null ? taskExecutionManager : TaskExecutionManager.getInstance();
    }

    /**
     * A stored answer is never null for the callers.
     */
    protected String validateAnswer(String answer) {
        return answer == null ? "" : answer;
    }

    public List<SimpleModel> getAnswerListValue() {
        return new ArrayList<SimpleModel>();
    }

    /**
     * The answer as the list function of the expressions shows it; lists give their chosen elements.
     */
    public String getFormattedListElementsWithAnswer() {
        return getAnswer();
    }

    /**
     * How a value calculated by an expression is written into this field.
     */
    public String getFormattedResult(String value) {
        return value;
    }

    /**
     * External value and list are used by the components that have them.
     */
    public void setAnswer(String answer, String answerExternalValue, List<SimpleModel> answerListValue) throws FieldManipulationException {
        setAnswer(answer);
    }

    public void setExpressionValue(ExpressionValue expressionValue) throws FieldManipulationException {
        setExpressionValueForEachFieldType(expressionValue);
        // The listener hears of the change only after the subclass has stored the value.
        if (valueChangedListener != null) {
            valueChangedListener.onValueChangedByExpressionValue();
        }
    }

    public String getLastValueSettedByValueExpressions() {
        return lastValueSettedByValueExpressions;
    }

    public void setLastValueSettedByValueExpressions(String lastValueSettedByValueExpressions) {
        this.lastValueSettedByValueExpressions = lastValueSettedByValueExpressions;
    }

    public void setValueChangedByUserOrExpressionValue(FieldsPagesManager fieldsPagesManager) {
        this.valueChangedListener = fieldsPagesManager;
    }

    public void setExpressionsController(ExpressionsController expressionsController) {
        this.expressionsController = expressionsController;
    }

    public void notifyValueChangedByUser() {
        if (valueChangedListener != null) {
            valueChangedListener.onValueChangedByUser();
        }
    }

    /**
     * Runs the expressions of the page that read this field. Fake fields of other screens have none.
     */
    public void notifyValueChanged(boolean changedByUser) {
        if (!sectionField.isFakeField()) {
            // A controller set on the component takes precedence over the task manager's.
            ExpressionsController controller = expressionsController != null ? expressionsController
                    : getTaskExecutionManager().getExpressionsController();
            controller.notifyFieldValueChanged(sectionField.getId(), getTaskExecutionManager(), changedByUser);
        }
    }

    public boolean mustShow() {
        // A field set to hide when empty disappears as soon as its answer is empty.
        boolean hiddenWithoutContent = sectionField.mustHideIfWithoutContent() && TextUtils.isEmpty(getAnswer());
        return visible && (sectionField.isVisible() || sectionField.isFakeField()) && !hiddenWithoutContent;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isHiddenByExpressions() {
        return hiddenByExpressions;
    }

    public void setHiddenByExpressions(boolean hiddenByExpressions) {
        this.hiddenByExpressions = hiddenByExpressions;
    }

    public void hideView() {
        setViewVisibility(componentView, View.GONE);
    }

    public void showView() {
        setViewVisibility(componentView, View.VISIBLE);
    }

    public void showMandatoryFieldMessage() {
        setViewVisibility(mandatoryFieldMessage, View.VISIBLE);
    }

    public void hideMandatoryFieldMessage() {
        setViewVisibility(mandatoryFieldMessage, View.GONE);
    }

    /**
     * Expressions may hide or show fields from a background thread, so the change is posted to the
     * main thread there. Nothing happens before the view exists.
     */
    protected void setViewVisibility(final View view, final int visibility) {
        if (view != null) {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    view.setVisibility(visibility);
                }
            });
        }
    }

    /**
     * Views are changed on the main thread; expressions and services set answers from others.
     */
    protected void runOnMainThread(Runnable runnable) {
        // On the main thread the runnable runs at once; from another thread it is posted and runs
        // later, in order.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    /**
     * A component that must not be left in its current state (recording, capturing, running) says
     * so here; FieldValidatorService then refuses to leave the page with the message below.
     */
    public boolean isMustBlockExitFromFieldsScreen() {
        return false;
    }

    public String getBlockExitFromFieldsScreenMessage() {
        return "";
    }

    /**
     * Only a component whose content can be shared (a multimedia URL of a share field) offers the
     * share button, with the listener below.
     */
    public boolean isShareContent() {
        return false;
    }

    public View.OnClickListener onClickShareContent() {
        return null;
    }

    /**
     * True for components made of several parts of which only some were answered.
     */
    public boolean isComponentPartiallyFilled() {
        return false;
    }

    /**
     * Saving was undone: the view shows again what the component holds.
     */
    public void onEditingEndedCanceled() {
        if (componentViewCreated) {
            refreshContent();
        }
    }

    /**
     * Clears what an item of an items list left, before the expressions run for the next item.
     */
    public void resetComponentStatus() {
        // The state is cleared before setAnswer, because subclasses refresh their view from it.
        visible = true;
        hiddenByExpressions = false;
        lastValueSettedByValueExpressions = null;
        try {
            setAnswer("");
        } catch (FieldManipulationException e) {
            // A failure to clear the answer is only printed; the reset goes on.
            e.printStackTrace();
        }
    }
}
