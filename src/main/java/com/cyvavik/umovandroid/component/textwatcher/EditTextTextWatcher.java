/*
 * Reacts to each edit of a TTTextBox by applying its mask, showing or hiding its helper buttons
 * and reporting value changes. Android calls beforeTextChanged, onTextChanged and afterTextChanged
 * in that order for one edit. beforeTextChanged may set the mustClearMonetaryOrDecimal flag, and
 * onTextChanged reads it and resets it within that same edit. A feature toggle, read once when the
 * watcher is built, decides whether a cleared zero value is wiped. When the toggle is off,
 * afterTextChanged applies the monetary or decimal mask again after onTextChanged has already done
 * so.
 */
package com.cyvavik.umovandroid.component.textwatcher;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.cyvavik.umovandroid.UMovApplication;
import com.cyvavik.umovandroid.component.TTTextBox;
import com.cyvavik.umovandroid.model.FeatureToggle;
import com.cyvavik.umovandroid.service.FeatureToggleService;
import com.cyvavik.umovandroid.util.UMovUtils;

import java.math.BigDecimal;

public class EditTextTextWatcher implements TextWatcher {

    private final TTTextBox textBox;
    private final FeatureToggle featureToggle;
    private final UMovUtils utils;
    /**
     * Set by beforeTextChanged only when an edit shrinks text that parses to zero, and consumed
     * and reset by the next onTextChanged.
     */
    private boolean mustClearMonetaryOrDecimal;

    public EditTextTextWatcher(TTTextBox textBox) {
        this.textBox = textBox;
        // Read once here, so a toggle change made after construction is not seen by this watcher.
        this.featureToggle = new FeatureToggleService(UMovApplication.getInstance()).getFeatureToggle();
        this.utils = new UMovUtils(UMovApplication.getInstance());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        setMustClearMonetaryOrDecimalEditText(s, count, after);
    }

    private void setMustClearMonetaryOrDecimalEditText(CharSequence s, int count, int after) {
        if (featureToggle.isEnableNewNumericSectionFieldBehavior()
                && textBox.hasMaskListener()
                && textBox.getMaskListener().isUseMonetaryOrDecimalMask()
                && !TextUtils.isEmpty(s)) {
            BigDecimal value = utils.parseToBigDecimal(textBox.getField(), s.toString());
            // after < count means the edit removes more characters than it inserts. For example, a
            // backspace gives count 1 and after 0, and if the current text parses to zero the flag
            // is set. An insertion, or a value that parses to null or to non-zero, leaves the flag
            // as it was.
            if (after < count && (value != null && value.doubleValue() == 0)) {
                mustClearMonetaryOrDecimal = true;
            }
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // A flagged edit clears the box instead of masking it, so none of the mask branches run
        // for this change.
        if (mustClearMonetaryOrDecimal) {
            textBox.clearMonetaryOrDecimalEditText();
            mustClearMonetaryOrDecimal = false;
        } else if (textBox.hasMaskListener()) {
            if (textBox.getMaskListener().isUseMonetaryOrDecimalMask()) {
                if (textBox.getField().useDecimalNumericMask()) {
                    textBox.onTextChangedMaskDecimal(s.toString());
                } else {
                    textBox.onTextChangedMaskCurrency(s.toString());
                }
            } else if (s.toString().length() == 11 && textBox.getField().isApplyPhoneMask()) {
                textBox.appyPhoneMaskLenght(s.toString(), true);
            } else {
                textBox.onTextChangedMask(s);
            }
        }

        // Masked, non-monetary fields report a user change only when the change was not marked as
        // coming from an expression or the field history.
        if (!textBox.isValueChangedByExpressionOrFieldHistorical() && textBox.hasMaskListener()
                && !textBox.getMaskListener().isUseMonetaryOrDecimalMask()) {
            textBox.notifyValueChangedByUser();
        }

        // Reset on every call, so the marker covers exactly one text change and must be set just
        // before the text is changed programmatically.
        textBox.setValueChangedByExpressionOrFieldHistorical(false);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Button visibility is only updated for editable fields, and non-editable ones keep
        // whatever state they had.
        if (textBox.getField().isEditable()) {
            // change visibility of button refresh
            if (textBox.isMustShowReloadValue() && !TextUtils.isEmpty(s.toString())) {
                textBox.getReloadValue().setVisibility(View.VISIBLE);
            } else {
                textBox.getReloadValue().setVisibility(View.GONE);
            }

            // change visibility of 'clear' button
            textBox.getClearEditTextValueImageButton().setVisibility(TextUtils.isEmpty(s.toString()) ? View.INVISIBLE : View.VISIBLE);

            if (textBox.isReaderField()) {
                textBox.getuMovReaderConfirmValue().setVisibility(TextUtils.isEmpty(s.toString()) ? View.GONE : View.VISIBLE);
            }
        }

        // Runs for every field on every edit, whatever its mask.
        textBox.appyPhoneMaskLenght(s.toString(), false);

        if (!featureToggle.isEnableNewNumericSectionFieldBehavior() && textBox.hasMaskListener()
                && textBox.getMaskListener().isUseMonetaryOrDecimalMask()) {
            if (textBox.getField().useDecimalNumericMask()) {
                textBox.onTextChangedMaskDecimal(s.toString());
            } else {
                textBox.onTextChangedMaskCurrency(s.toString());
            }
        }

        // Runs after masking, so the value reported is the already formatted text.
        if (textBox.isDoNotifyValueChangedOnTextChanged()) {
            textBox.notifyValueChanged(true);
        }
    }
}
