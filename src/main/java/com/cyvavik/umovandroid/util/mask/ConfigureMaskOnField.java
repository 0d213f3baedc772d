/*
 * Attaches a CPF/CNPJ masking text watcher to an EditText, but only when at least one of those
 * masks is requested.
 */
package com.cyvavik.umovandroid.util.mask;

import android.widget.EditText;

public class ConfigureMaskOnField {

    public static void setMaskWhenConfigurate(EditText editText, boolean applyCpfMask, boolean applyCnpjMask) {
        if (applyCpfMask || applyCnpjMask) {
            // Constructing the watcher also restricts the field's key input to digits.
            editText.addTextChangedListener(new OnMaskTextChanged(editText, applyCpfMask, applyCnpjMask));
        }
    }

}
