package com.cyvavik.umovandroid.component;

import android.app.Activity;
import android.content.Context;
import android.os.Parcel;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.component.input.InputMethodFactory;
import com.cyvavik.umovandroid.component.input.InputMethodInterface;
import com.cyvavik.umovandroid.component.textwatcher.EditTextTextWatcher;
import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;
import com.cyvavik.umovandroid.lib.expressions.operand.field.FieldManipulationException;
import com.cyvavik.umovandroid.lib.util.NumberFormatter;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.service.FieldValidatorService;
import com.cyvavik.umovandroid.service.MaterialDesignShowMessageService;
import com.cyvavik.umovandroid.util.UMovUtils;
import com.cyvavik.umovandroid.util.mask.MaskListener;
import com.cyvavik.umovandroid.util.mask.MaskLowercase;
import com.cyvavik.umovandroid.util.mask.MaskUppercase;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Text and number field (types A and N). The answer is what was typed: numbers normalized with '.'
 * as separator, masked text without the mask when the field persists it so. Reader fields keep the
 * read or typed text apart until it is confirmed.
 */
public class TTTextBox extends TTComponent {

    private EditText editText;
    private ImageButton clearEditTextValueImageButton;
    private ImageButton reloadValue;
    private ImageButton uMovReaderConfirmValue;
    private MaskListener maskListener;
    private String answer = "";
    private boolean valueChangedByExpressionOrFieldHistorical;
    private boolean doNotifyValueChangedOnTextChanged;
    private boolean mustShowReloadValue;
    private boolean masking;
    private Runnable reloadValueRunnable;

    public TTTextBox(Field field, Context context, TaskExecutionManager taskExecutionManager) {
        super(field, R.layout.tttextbox, taskExecutionManager);
        if (context != null) {
            this.context = context;
        }
    }

    public TTTextBox(Parcel in) {
        super(in);
        this.answer = in.readString();
    }

    private boolean isNumeric() {
        // "RN" is numeric too; spaces and case are ignored.
        return sectionField.getFieldType().trim().equalsIgnoreCase("N") || sectionField.getFieldType().trim().equalsIgnoreCase("RN");
    }

    /**
     * Numbers are kept with '.' and at least the field's decimals ("12,5" with 2 decimals is
     * "12.50"); more decimals than allowed stay, for the validation to refuse. Masked monetary text
     * is read back as its number. Leading zeros stay only when the field asks for them.
     */
    private String toStoredValue(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        if (isNumeric()) {
            if (sectionField.isKeepsLeadingZeros() && !sectionField.useMonetaryOrDecimalMask()) {
                // Only trimmed with ',' turned to '.', and never padded to the decimals: "007,5"
                // is kept as "007.5".
                return text.trim().replace(',', '.');
            }
            String number = text;
            if (sectionField.useMonetaryOrDecimalMask()) {
                BigDecimal value = new UMovUtils(context).parseToBigDecimal(sectionField, text);
                // Text the field cannot read as a number becomes "" before formatting.
                number = value == null ? "" : value.toPlainString();
            }
            return new NumberFormatter(number).toString(sectionField.getDecimalSize(), false);
        }
        if (sectionField.isApplyAnyMask() && sectionField.isPersistenceRulesWithoutMask()) {
            // The phone flag is passed because phone text is unmasked differently.
            return MaskListener.unmask(text, sectionField.isApplyPhoneMask());
        }
        return text;
    }

    private String toTextToShow(String storedValue) {
        if (isNumeric() && sectionField.useMonetaryOrDecimalMask() && !TextUtils.isEmpty(storedValue)) {
            // the mask reads the digits with exactly the field's decimals
            return new NumberFormatter(storedValue).toString(sectionField.getDecimalSize(), true);
        }
        return storedValue;
    }

    private void configureEditText() {
        List<InputFilter> filters = new ArrayList<InputFilter>();

        if (isNumeric()) {
            // Signed so that negative numbers can be typed.
            int inputType = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED;
            if (sectionField.hasDecimalSize()) {
                inputType |= InputType.TYPE_NUMBER_FLAG_DECIMAL;
            }
            editText.setInputType(inputType);
            // Monetary and decimal masks get no length filter here.
            if (sectionField.useMonetaryOrDecimalMask()) {
                maskListener = new MaskListener(editText, sectionField);
            } else if (sectionField.getFieldSize() > 0) {
                // One extra character for the sign, and with decimals one for the separator plus
                // the decimals: size 5 with 2 decimals allows 9.
                int maxLength = sectionField.getFieldSize() + 1;
                if (sectionField.hasDecimalSize()) {
                    maxLength += sectionField.getDecimalSize() + 1;
                }
                filters.add(new InputFilter.LengthFilter(maxLength));
            }
        } else {
            if (sectionField.isApplyCPFMask() || sectionField.isApplyCNPJMask() || sectionField.isApplyPhoneMask()) {
                editText.setInputType(InputType.TYPE_CLASS_PHONE);
                // CPF wins over CNPJ, and CNPJ over phone; a phone starts with the eleven-digit
                // mask, and appyPhoneMaskLenght picks the one for its length.
                String pattern = sectionField.isApplyCPFMask() ? MaskListener.cpfMask
                        : sectionField.isApplyCNPJMask() ? MaskListener.cnpjMask : MaskListener.phoneMaskElevenDigits;
                maskListener = new MaskListener(pattern, editText, false);
            } else {
                // Password, uppercase and lowercase exclude each other, in this order.
                if (sectionField.isApplyPasswordMask()) {
                    editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else if (sectionField.isApplyUppercaseMask()) {
                    filters.add(new MaskUppercase());
                } else if (sectionField.isApplyLowercaseMask()) {
                    filters.add(new MaskLowercase());
                }
                if (sectionField.getFieldSize() > 0) {
                    filters.add(new InputFilter.LengthFilter(sectionField.getFieldSize()));
                }
            }
        }
        // Replaces every earlier filter; with none collected the array is empty.
        editText.setFilters(filters.toArray(new InputFilter[filters.size()]));

        if (!sectionField.isEditable()) {
            // Without a key listener the text can be neither typed nor focused.
            editText.setKeyListener(null);
            editText.setFocusable(false);
        } else if (sectionField.fieldWithSomeBarcodeScannerInputMethodButNoManualInput()) {
            // only the reader fills it
            editText.setKeyListener(null);
        }
    }

    private void configureButtons(Activity activity, View view) {
        ImageButton inputMethodButton = (ImageButton) view.findViewById(R.id.ttTextBoxInputMethod);
        // When not editable, the clear, reload and confirm buttons get no listeners.
        if (sectionField.isEditable()) {
            InputMethodInterface inputMethod = new InputMethodFactory().get(activity, sectionField);
            inputMethodButton.setVisibility(View.VISIBLE);
            inputMethod.setImageResource(inputMethodButton);
            inputMethod.setOnClickListener(inputMethodButton);

            clearEditTextValueImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editText.setText("");
                    // A reader field's answer does not follow the text, so clearing must empty it
                    // and report the change here.
                    if (isReaderField()) {
                        answer = "";
                        notifyValueChangedByUser();
                        notifyValueChanged(true);
                    }
                }
            });
            reloadValue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a runnable the button does nothing.
                    if (reloadValueRunnable != null) {
                        reloadValueRunnable.run();
                    }
                }
            });
            uMovReaderConfirmValue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmReaderValue();
                }
            });
        }
    }

    /**
     * The read value becomes the answer only when it passes the field's size rules.
     */
    private void confirmReaderValue() {
        // The stored form is validated, so numbers are checked with '.' and the field's decimals.
        String value = toStoredValue(editText.getText().toString());
        DataResult<Object> result = new FieldValidatorService(context).validateReaderFieldOrTextFieldValue(this, value, true);
        if (result.isOk()) {
            answer = value;
            uMovReaderConfirmValue.setVisibility(View.GONE);
            notifyValueChangedByUser();
            notifyValueChanged(true);
        } else {
            // When refused, the text stays in the box unconfirmed and the answer is unchanged.
            MaterialDesignShowMessageService.getInstance(activity).showSimpleMessage("", result.getMessage(), null, false, null);
        }
    }

    /**
     * Text set by code (answer, expression, stored historical) is not a change by the user and does
     * not run the expressions again.
     */
    private void showAnswerOnEditText() {
        if (editText == null) {
            return;
        }
        Runnable show = new Runnable() {
            @Override
            public void run() {
                // Watchers run inside setText, so the flags must be set before it and restored
                // after it.
                boolean notify = doNotifyValueChangedOnTextChanged;
                doNotifyValueChangedOnTextChanged = false;
                valueChangedByExpressionOrFieldHistorical = true;
                editText.setText(toTextToShow(answer));
                valueChangedByExpressionOrFieldHistorical = false;
                doNotifyValueChangedOnTextChanged = notify;
                if (isReaderField()) {
                    // The shown text is the answer, so there is nothing to confirm.
                    uMovReaderConfirmValue.setVisibility(View.GONE);
                }
            }
        };
        // Callers may be on any thread; the view is only touched on the main thread.
        runOnMainThread(show);
    }

    @Override
    public View createView(Activity activity, boolean editingComponent) {
        View view = super.createView(activity, editingComponent);

        if (isComponentViewCreated()) {
            editText = (EditText) view.findViewById(R.id.ttTextBoxEditText);
            clearEditTextValueImageButton = (ImageButton) view.findViewById(R.id.ttTextBoxClear);
            reloadValue = (ImageButton) view.findViewById(R.id.ttTextBoxReload);
            uMovReaderConfirmValue = (ImageButton) view.findViewById(R.id.ttTextBoxReaderConfirm);

            configureEditText();
            configureButtons(activity, view);

            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // typed into a box without a mask or with a monetary or decimal one: a change by
                    // the user (EditTextTextWatcher reports the other masked ones)
                    if (!valueChangedByExpressionOrFieldHistorical && (!hasMaskListener() || maskListener.isUseMonetaryOrDecimalMask())) {
                        notifyValueChangedByUser();
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (!isReaderField()) {
                        // a mask may have replaced the text meanwhile: the shown text is the answer
                        answer = toStoredValue(editText.getText().toString());
                    }
                }
            });
            // Registered after the watcher above, so for each change it runs after that one.
            editText.addTextChangedListener(new EditTextTextWatcher(this));

            // Until the next line the flag is false, so an initial text shown at once is set
            // without notification.
            showAnswerOnEditText();
            doNotifyValueChangedOnTextChanged = true;
            setFocus(editText, editingComponent);
        }

        return view;
    }

    @Override
    public String getAnswer() {
        return validateAnswer(answer);
    }

    /**
     * The answer as shown: with its CPF, CNPJ or phone mask.
     */
    @Override
    public String getAnswerExternalValue() {
        // The stored answer may have no mask, so the mask is applied again here.
        return sectionField.isApplyAnyMask() ? MaskListener.applyMask(sectionField, getAnswer()) : getAnswer();
    }

    @Override
    public String getFormattedResult(String value) {
        if (isNumeric()) {
            // Uses the field's decimals and rounding setting.
            return new NumberFormatter(value).toString(sectionField.getDecimalSize(), true, sectionField.isRoundingNumericField());
        }
        return value;
    }

    @Override
    public boolean hasValidContent() {
        // Content is judged on the validated answer, not on the raw one.
        return !TextUtils.isEmpty(getAnswer());
    }

    @Override
    public boolean isMediaType() {
        return false;
    }

    @Override
    public void onEditingEnded() {
        if (editText != null) {
            new UMovUtils(context).closeKeyboard(editText, (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE));
        }
    }

    @Override
    public void refreshContent() {
        showAnswerOnEditText();
    }

    @Override
    public void setAnswer(String answer) throws FieldManipulationException {
        this.answer = answer == null ? "" : answer;
        showAnswerOnEditText();
    }

    @Override
    public void setExpressionValueForEachFieldType(ExpressionValue expressionValue) throws FieldManipulationException {
        setLastValueSettedByValueExpressions(expressionValue.toJsonString());
        setAnswer(expressionValue.toString());
    }

    public boolean hasMaskListener() {
        return maskListener != null;
    }

    public MaskListener getMaskListener() {
        return maskListener;
    }

    public void clearMonetaryOrDecimalEditText() {
        // Only for fields with a mask listener; otherwise maskListener is null.
        maskListener.clearEditText();
    }

    public void onTextChangedMask(CharSequence text) {
        // the mask's own change clears the mark of text set by code: keep it for this change
        boolean byCode = valueChangedByExpressionOrFieldHistorical;
        maskListener.onTextChangedMask(text);
        valueChangedByExpressionOrFieldHistorical = byCode;
    }

    /**
     * The mask rewrites the text, which calls the watchers again: that nested call is skipped, so
     * each edit is masked once.
     */
    public void onTextChangedMaskCurrency(String text) {
        if (!masking) {
            // The flag is cleared only after the mask returns, so any nested call in between is
            // skipped.
            masking = true;
            maskListener.onTextChangedMaskCurrency(text, sectionField);
            masking = false;
        }
    }

    public void onTextChangedMaskDecimal(String text) {
        if (!masking) {
            masking = true;
            maskListener.onTextChangedMaskDecimal(text, sectionField);
            masking = false;
        }
    }

    /**
     * A complete phone number takes the mask of its length: ten digits "(##) ####-####", eleven
     * "(##) #####-####". While typing only the eleventh digit completes it.
     */
    public void appyPhoneMaskLenght(String text, boolean whileTyping) {
        if (editText == null || !sectionField.isApplyPhoneMask()) {
            return;
        }
        String digits = MaskListener.unmask(text, true);
        // Any other number of digits is left as it is.
        if (digits.length() == 11 || (!whileTyping && digits.length() == 10)) {
            String masked = MaskListener.mask(digits.length() == 10 ? MaskListener.phoneMaskTenDigits : MaskListener.phoneMaskElevenDigits, digits);
            // Text is set only when it differs, so watchers do not run again on equal text; the
            // cursor goes to the end.
            if (!masked.equals(text)) {
                editText.setText(masked);
                editText.setSelection(masked.length());
            }
        }
    }

    public boolean isValueChangedByExpressionOrFieldHistorical() {
        return valueChangedByExpressionOrFieldHistorical;
    }

    public void setValueChangedByExpressionOrFieldHistorical(boolean valueChangedByExpressionOrFieldHistorical) {
        this.valueChangedByExpressionOrFieldHistorical = valueChangedByExpressionOrFieldHistorical;
    }

    public boolean isDoNotifyValueChangedOnTextChanged() {
        return doNotifyValueChangedOnTextChanged;
    }

    public boolean isMustShowReloadValue() {
        return mustShowReloadValue;
    }

    public void setMustShowReloadValue(boolean mustShowReloadValue) {
        this.mustShowReloadValue = mustShowReloadValue;
    }

    public void setReloadValueRunnable(Runnable reloadValueRunnable) {
        this.reloadValueRunnable = reloadValueRunnable;
    }

    public ImageButton getReloadValue() {
        return reloadValue;
    }

    public ImageButton getClearEditTextValueImageButton() {
        return clearEditTextValueImageButton;
    }

    public ImageButton getuMovReaderConfirmValue() {
        return uMovReaderConfirmValue;
    }

    public boolean isReaderField() {
        // Always false here, so afterTextChanged keeps the answer in step with the text.
        return false;
    }

    public void setDigitsAllowedOfEditText(String digits) {
        if (editText != null) {
            // Replaces any key listener configureEditText set, including the null one of a
            // non-editable or reader-only box.
            editText.setKeyListener(DigitsKeyListener.getInstance(digits));
        }
    }

    @Override
    protected void doBackupComponentProperties(Parcel dest) {
        // Read back in this order by the Parcel constructor.
        dest.writeString(answer);
    }

    @Override
    protected void writeComponentTypeToParcel(Parcel dest) {
        dest.writeInt(ComponentBaseType.TEXTBOX_BASE_COMPONENT.getType());
    }
}
