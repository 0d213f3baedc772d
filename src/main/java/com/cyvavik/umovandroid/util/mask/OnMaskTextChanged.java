package com.cyvavik.umovandroid.util.mask;

import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.widget.EditText;

public class OnMaskTextChanged implements TextWatcher {

    private MaskListener maskListener;
    private EditText editText;
    private boolean applyCpfMask;
    private boolean applyCnpjMask;

    public OnMaskTextChanged(EditText editText, boolean applyCpfMask, boolean applyCnpjMask) {
        this.editText = editText;
        this.applyCpfMask = applyCpfMask;
        this.applyCnpjMask = applyCnpjMask;

        configureMask();
    }

    /**
     * Método que apenas será executado, posterior que o usuário digitar o texto, no {@link EditText}
     */
    @Override
    public void afterTextChanged(Editable s) {
        // 14 characters is a fully masked CPF; when both masks are allowed the text is re-masked
        // as CPF.
        if (s.toString().length() == 14 && applyCpfMask && applyCnpjMask)
            flowWhenTwoMasksOnSameEditText(s.toString(), MaskListener.cpfMask);
    }

    /**
     * Método que apenas será executado, anterior que o usário começar a digitar texto no {@link EditText}
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Runs before the edit: at 15 characters the next keystroke passes the CPF length, so the
        // field switches to the CNPJ mask.
        appyMaskAccordingTextLenght(s.toString());
    }

    private void appyMaskAccordingTextLenght(String stringWithMask) {
        if (stringWithMask.length() == 15 && applyCnpjMask && applyCpfMask)
            flowWhenTwoMasksOnSameEditText(stringWithMask, MaskListener.cnpjMask);
    }

    private void flowWhenTwoMasksOnSameEditText(String stringWithMask, String cnpjMask) {
        // The watcher is detached while re-masking so the setText inside does not re-enter these
        // callbacks.
        editText.removeTextChangedListener(this);
        maskListener = new MaskListener(cnpjMask, editText, false);
        maskListener.onTextChangedMask(stringWithMask);
        editText.addTextChangedListener(this);
    }

    /**
     * Método que será executado enquanto o usuário está digitando no {@link EditText}
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (maskListener != null) maskListener.onTextChangedMask(s);
    }

    /**
     * When both flags are set the CPF listener is created last and becomes the starting mask; both
     * restrict input to digits.
     */
    private void configureMask() {
        if (applyCnpjMask) { // Caso especial, os campos de CNPJ e CPF tem o mesmo comportamento, e como existe a necessidade de modificar a mascara conforme o usuário digita,
            // parte da logica foi inserida neste onTextChanged
            editText.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
            maskListener = new MaskListener(MaskListener.cnpjMask, editText, false);
        }

        if (applyCpfMask) { // Caso especial, os campos de CNPJ e CPF tem o mesmo comportamento, e como existe a necessidade de modificar a mascara conforme o usuário digita,
            // parte da logica foi inserida neste onTextChanged
            editText.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
            maskListener = new MaskListener(MaskListener.cpfMask, editText, false);
        }
    }
}
