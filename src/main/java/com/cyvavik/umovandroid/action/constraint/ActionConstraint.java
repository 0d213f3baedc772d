package com.cyvavik.umovandroid.action.constraint;

import com.cyvavik.umovandroid.action.LinkedAction;

/**
 * Represents a condition that should be met in order to perform some action.<br>
 * <br>
 * Should be used in conjunction with Actions to ensure they are executed only when the necessary conditions are met.<br>
 * <br>
 * Provides a generic way to contain validating logic.
 */
public interface ActionConstraint {

    /**
     * Validate some rule and ensure data consistency inside the system.
     *
     * @param action Action to be checked for validation.
     * @return Building block to perform some action according to the rule defined by the Validator.
     */
    ActionConstraintResult validate(LinkedAction action);
}
