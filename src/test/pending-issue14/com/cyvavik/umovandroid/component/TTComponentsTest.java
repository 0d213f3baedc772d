package com.cyvavik.umovandroid.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Parcel;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.db.DataBaseManager;
import com.cyvavik.umovandroid.lib.expressions.ExpressionsController;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.service.FieldValidatorService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TTComponentsTest {

    private final TaskExecutionManager execution = new TaskExecutionManager();
    private Activity activity;

    @Before
    public void setUp() {
        DataBaseManager.getInstance(RuntimeEnvironment.getApplication());
        execution.setExpressionsController(new ExpressionsController(RuntimeEnvironment.getApplication()));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private TTComponent component(String fieldType, boolean acceptNull) {
        Field field = new Field(false, "Quantidade", true, 10, fieldType, acceptNull);
        field.setVisible(true);
        field.setListType("U");
        field.setDecimalSize(2);
        field.setTrueBooleanValue("S");
        field.setFalseBooleanValue("N");
        field.setListData("[{\"id\":\"1\",\"value\":\"Um\"},{\"id\":\"2\",\"value\":\"Dois\"}]");
        return ComponentsFactory.getInstance().makeComponent(field, activity, execution);
    }

    @Test
    public void typedNumberIsStoredWithDotAndTheFieldDecimals() {
        TTComponent text = component("N", true);
        View view = text.createView(activity, false);
        ((EditText) view.findViewById(R.id.ttTextBoxEditText)).setText("12,5");
        assertEquals("12.50", text.getAnswer());
    }

    @Test
    public void uniqueListAnswersTheIdentifierAndShowsTheDescription() throws Exception {
        TTComponent list = component("L", true);
        list.setAnswer("2");
        assertEquals("2", list.getAnswer());
        assertEquals("Dois", list.getAnswerExternalValue());
        assertEquals("2", list.getAnswerListValue().get(0).getAlternativeId());
    }

    @Test
    public void dateChosenInThePickerIsStoredAsYearMonthDay() {
        TTComponent date = component("D", true);
        View view = date.createView(activity, false);
        ((TTDateTimePicker) view.findViewById(R.id.ttDateTimePicker)).getDatePickerButton().performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(2024, 0, 31);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("2024-01-31", date.getAnswer());
    }

    @Test
    public void logicFieldAnswersTheTrueOrFalseValueOfTheField() {
        TTComponent logic = component("B", true);
        CheckBox checkBox = (CheckBox) logic.createView(activity, false).findViewById(R.id.ttLogicCheckBox);
        assertEquals("", logic.getAnswer());
        checkBox.performClick();
        assertEquals("S", logic.getAnswer());
        checkBox.performClick();
        assertEquals("N", logic.getAnswer());
    }

    @Test
    public void requiredFieldLeftEmptyIsRefusedWithItsMessage() {
        DataResult<Object> result = new FieldValidatorService(activity).validate(component("A", false), true);
        assertFalse(result.isOk());
        assertTrue(result.getMessage().contains("\"Quantidade\""));
    }

    @Test
    public void parcelledComponentComesBackWithItsFieldAndAnswer() throws Exception {
        TTComponent text = component("A", true);
        text.setAnswer("abc");
        Parcel parcel = Parcel.obtain();
        text.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        TTComponent restored = TTComponent.CREATOR.createFromParcel(parcel);
        assertTrue(restored instanceof TTTextBox);
        assertEquals("Quantidade", restored.getField().getDescription());
        assertEquals("abc", restored.getAnswer());
    }
}
