package com.cyvavik.umovandroid.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.model.FieldHistorical;
import com.cyvavik.umovandroid.model.Item;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.service.FieldHistoricalService;
import com.cyvavik.umovandroid.service.FieldService;
import com.cyvavik.umovandroid.service.FieldValidatorService;
import com.cyvavik.umovandroid.util.mask.MaskListener;
import com.cyvavik.umovandroid.view.lib.FieldsPagesManager;
import com.cyvavik.umovandroid.view.lib.ViewController;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.concurrent.Callable;

/**
 * Field components as the fields screen builds them (FieldService.createComponentsForFields through
 * ComponentsFactory), shown in an activity, answered by the user and read back as
 * FieldHistoricalService stores them.
 */
@RunWith(RobolectricTestRunner.class)
public class ComponentsTest {

    private AppCompatActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ViewController.setCurrentActivity(activity);
    }

    private static Field field(long id, String type, boolean acceptNull) {
        Field field = new Field();
        field.setId(id);
        field.setDescription("Field " + id);
        field.setFieldType(type);
        field.setAcceptNull(acceptNull);
        field.setEditable(true);
        field.setVisible(true);
        return field;
    }

    private TTComponent show(Field field) {
        TTComponent component = new FieldService(activity).createComponentsForFields(Collections.singletonList(field),
                FieldsPagesManager.getInstance()).get(0);
        activity.setContentView(component.createView(activity, false));
        return component;
    }

    private FieldHistorical stored(TTComponent component) {
        return new FieldHistoricalService(activity).createFieldHistorical(component, new Item(), new Section(),
                TaskExecutionManager.getInstance());
    }

    /** Types the text one key at a time, as the user does. */
    private EditText type(String text) {
        EditText editText = activity.findViewById(R.id.ttTextBoxEditText);
        for (char c : text.toCharArray()) {
            editText.append(String.valueOf(c));
        }
        return editText;
    }

    private static void idleUntil(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 100 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    @Test
    public void textListDateAndLogicFieldsGiveBackWhatTheUserAnswered() throws Exception {
        TTComponent text = show(field(1, "A", true));
        type("Porta norte");
        assertEquals("Porta norte", stored(text).getValue());

        Field listField = field(2, "L", true);
        listField.setListType("U");
        listField.setListData("[{\"id\":\"10\",\"value\":\"Sim\",\"objectId\":\"\"},{\"id\":\"20\",\"value\":\"Nao\",\"objectId\":\"\"}]");
        TTComponent list = show(listField);
        activity.findViewById(R.id.ttListValue).performClick();
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        TextView shownChoice = activity.findViewById(R.id.ttListValue);
        idleUntil(() -> "Nao".equals(shownChoice.getText().toString()));
        FieldHistorical listAnswer = stored(list);
        assertEquals("20", listAnswer.getValue());
        assertEquals("Nao", listAnswer.getExternalValue());
        assertEquals("20", listAnswer.getListValue().get(0).getAlternativeId());

        TTComponent date = show(field(3, "D", true));
        TTDateTimePicker picker = activity.findViewById(R.id.ttDateTimePicker);
        picker.getDatePickerButton().performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(2026, 11, 24);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2026-12-24", stored(date).getValue());

        Field logicField = field(4, "B", true);
        logicField.setTrueBooleanValue("S");
        logicField.setFalseBooleanValue("N");
        TTComponent logic = show(logicField);
        ((CheckBox) activity.findViewById(R.id.ttLogicCheckBox)).performClick();
        assertEquals("S", stored(logic).getValue());
    }

    @Test
    public void aRequiredFieldLeftEmptyIsRefusedWithItsMessage() {
        TTComponent text = show(field(5, "A", false));
        DataResult<Object> result = new FieldValidatorService(activity).validate(text, true);
        assertFalse(result.isOk());
        assertEquals("Fill in the mandatory field:\n\"Field 5\"", result.getMessage());
        assertFalse(text.hasValidContent());
    }

    @Test
    public void aMonetaryFieldStoresTheAmountItShows() {
        Field money = field(6, "N", true);
        money.setApplyMask(5);
        money.setDecimalSize(2);
        money.setFieldSize(3);
        money.setFinancialSymbol("R$");
        TTComponent component = show(money);
        assertEquals("R$ 1,25", type("1250").getText().toString());
        assertEquals("1.25", stored(component).getValue());
    }

    @Test
    public void aMonetaryFieldShowsEachStoredAmountWithItsMask() {
        Field money = field(11, "N", true);
        money.setApplyMask(5);
        money.setDecimalSize(2);
        money.setFinancialSymbol("R$");
        MaskListener mask = ((TTTextBox) show(money)).getMaskListener();
        FieldHistorical stored = new FieldHistorical();
        stored.setValue("1.25");
        assertEquals("R$ 1,25", mask.applyCurrencyMask(money, stored));
        assertEquals("R$ 1,25", mask.applyCurrencyMask(money, stored));
    }

    @Test
    public void aLowercaseFieldTakesTheKeyboardsWordsAndOnlyTheAppendedPart() {
        Field name = field(12, "A", true);
        name.setApplyMask(9);
        TTComponent component = show(name);
        EditText editText = activity.findViewById(R.id.ttTextBoxEditText);
        InputConnection keyboard = editText.onCreateInputConnection(new EditorInfo());
        keyboard.setComposingText("Po", 1);
        keyboard.setComposingText("Porta", 1);
        keyboard.finishComposingText();
        editText.getText().append(" Norte!", 0, 6);
        assertEquals("porta norte", stored(component).getValue());
    }

    private static boolean backAsks() {
        return FieldsPagesManager.getInstance().checkBehaviorOnBackFromFieldsScreen(TaskExecutionManager.getInstance())
                .isMustAskConfirmation();
    }

    @Test
    public void backAsksAfterTypingIntoMaskedBoxesNotAfterTheAnswerSetByCode() throws Exception {
        Field cpf = field(7, "A", true);
        cpf.setApplyMask(2);
        FieldsPagesManager.releaseInstance();
        show(cpf).setAnswer("12345678901");
        assertEquals("123.456.789-01", type("").getText().toString());
        assertFalse(backAsks());
        type("2");
        assertTrue(backAsks());

        Field money = field(8, "N", true);
        money.setApplyMask(5);
        money.setDecimalSize(2);
        money.setFinancialSymbol("R$");
        FieldsPagesManager.releaseInstance();
        show(money);
        assertEquals("R$ 159,90", type("15990").getText().toString());
        assertTrue(backAsks());
    }

    @Test
    public void theFaceTappedAfterTheScreenIsBuiltAgainIsTheOneHighlighted() {
        Field grade = field(9, "Q", true);
        grade.setInputMethod(1); // faces
        TTComponent component = show(grade);
        activity.setContentView(component.createView(activity, false)); // the fields screen built again, as on rotation
        LinearLayout faces = activity.findViewById(R.id.ttQualificationEmojis);
        faces.getChildAt(3).performClick();
        assertEquals("4", stored(component).getValue());
        assertEquals(1f, faces.getChildAt(3).getAlpha(), 0f);
        assertEquals(0.35f, faces.getChildAt(2).getAlpha(), 0f);
    }

    @Test
    public void theImageFieldsGalleryOffersThePhotosOnTheDevicesSharedStorage() throws Exception {
        show(field(10, "I", true));
        activity.findViewById(R.id.ttMediaGallery).performClick();
        Intent[] picker = new Intent[1];
        idleUntil(() -> (picker[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_PICK, picker[0].getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, picker[0].getData());
    }
}
