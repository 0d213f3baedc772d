package com.cyvavik.umovandroid.action.constraint;

import android.text.TextUtils;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.action.LinkedAction;
import com.cyvavik.umovandroid.lib.expressions.operand.function.CNPJFunctionOperand;
import com.cyvavik.umovandroid.lib.expressions.operand.function.CPFFunctionOperand;
import com.cyvavik.umovandroid.util.mask.MaskListener;

/**
 * Rejects an invalid CPF or CNPJ on sign-up; empty values and disabled validation always pass.
 */
public class CheckCPFOrCNPJIsValidConstraint implements ActionConstraint {

    private boolean shouldValidateCPFCNPJ;
    private boolean usingMaskCNPJ;
    private boolean usingMaskCPF;
    private String value;

    public CheckCPFOrCNPJIsValidConstraint() {
    }

    /**
     * Validate CPF or CNPJ according to the received text.
     * @param value The complete CPF or CNPJ value.
     * @return Whether the value is invalid.
     */
    private boolean validateCPFAndCNPJ(String value) {

        // The mask characters are removed first, so the length decides the document type:
        // anything shorter than 14 characters is checked as a CPF, everything else as a CNPJ.
        String unmaskedValue = MaskListener.unmask(value);
        if (unmaskedValue.length() < 14) {

            CPFFunctionOperand cpfFunctionOperand = new CPFFunctionOperand();
            return !cpfFunctionOperand.validateCPF(unmaskedValue);
        }

        CNPJFunctionOperand cnpjFunctionOperand = new CNPJFunctionOperand();
        return !cnpjFunctionOperand.validateCNPJ(unmaskedValue);
    }

    /**
     * Constructor for this class.
     *
     * @param shouldValidateCPFCNPJ Whether this field should be verified against the system rule
     * @param documentValue         The complete document value
     * @param usingMaskCPF          Whether the application is using mask to format the CPF value
     * @param usingMaskCNPJ         Whether the application is using mask to format the CNPJ value
     */
    public CheckCPFOrCNPJIsValidConstraint(boolean shouldValidateCPFCNPJ, String documentValue, boolean usingMaskCPF,
                                           boolean usingMaskCNPJ) {
        this.shouldValidateCPFCNPJ = shouldValidateCPFCNPJ;
        this.value = documentValue;
        this.usingMaskCPF = usingMaskCPF;
        this.usingMaskCNPJ = usingMaskCNPJ;
    }

    @Override
    public ActionConstraintResult validate(LinkedAction currentAction) {
        // The checks short-circuit: the format check runs only for a non-empty value when
        // validation is on.
        if (this.shouldValidateCPFCNPJ &&
                !TextUtils.isEmpty(value) &&
                validateCPFAndCNPJ(value)) {

            String message;

            // The message follows the masks in use rather than the detected type: with only the
            // CNPJ mask, or no mask at all, the CNPJ message is shown.
            if (usingMaskCPF && usingMaskCNPJ)
                message = currentAction.getActivity().getResources().getString(R.string.cpfCnpjInvalidOnSignup);
            else if (usingMaskCPF)
                message = currentAction.getActivity().getResources().getString(R.string.cpfInvalidOnSignup);
            else
                message = currentAction.getActivity().getResources().getString(R.string.cnpjInvalidOnSignup);


            return new ActionConstraintResult(false, message);
        } else {
            return new ActionConstraintResult(true);
        }
    }
}
