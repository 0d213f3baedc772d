package com.cyvavik.umovandroid.action.constraint;

import com.cyvavik.umovandroid.action.ActionMessage;
import com.cyvavik.umovandroid.action.ActionResult;
import com.cyvavik.umovandroid.action.LinkedAction;

/**
 * Contains the result of the validation performed by an Validator and defines the behavior to perform.
 */
public class ActionConstraintResult {

    /**
     * When Validator didn't validate successfully (validated is set to false), this field may or may not contain
     * a message indicating which action the Action is trying to perform is not allowed.
     */
    private String message;

    /**
     * When Validator didn't validate successfully (validated is set to false), this field may or may not contain
     * an Action to redirect to.
     */
    private LinkedAction redirectionAction;

    /**
     * If set to true indicates that an validation condition has been met and the calling method may perform her
     * own task.<br>
     * <br>
     * If set to false does not transfer the control of the application to the caller method, and used in conjunction
     * with message and redirectionAction attributes, ensure displaying an understandable message to users, or
     * redirecting to various Activities:
     * <ul>
     * <li>The caller method re-request a condition that has not been met. E.g.: user tries to navigate to an Activity
     * but, because of wrong state for the current component, will be redirected to another Activity, where the
     * requested state is valid.</li>
     * <li>The caller method informs and ensures that a condition has not been met. E.g.: given a GPS sensor that is
     * turned off, a message will be displayed so that users may enable it. The control won't be forwarded to the
     * calling method.</li>
     * </ul>
     */
    private boolean validated;

    /**
     * Default constructor for this class.
     */
    public ActionConstraintResult() {
        // A result built with no arguments passes, so constraints that find nothing wrong can
        // return it directly.
        this(true);
    }

    /**
     * Constructor for building a result according to the supplied parameters.
     *
     * @param validated If an validation condition has been met and the calling method may perform her own task
     * @param message   Presents a message to the users
     */
    public ActionConstraintResult(boolean validated, String message) {
        this.validated = validated;
        this.message = message;
    }

    /**
     * Constructor for building a result according to the supplied parameters.
     *
     * @param  validated If an validation condition has been met and the calling method may perform her own task
     */
    public ActionConstraintResult(boolean validated) {
        this(validated, null);
    }

    /**
     * Converts the current ActionConstraintResult into a representing ActionResult according to the following rules:<br>
     * <br>
     * <ul>
     * <li>When there is a message defined, shows the message and redirect the flow to the defined action. In this case
     * the nextAction attribute will be ignored;</li>
     * <li>When there is no message defined, redirects the flow to the defined action, ignoring all other attributes;</li>
     * </ul>
     *
     * @param currentAction The Action that triggered a ActionConstraint
     * @return The ActionConstraintResult represented as a ActionResult
     */
    public ActionResult convertToActionResult(LinkedAction currentAction) {
        ActionResult result = new ActionResult();

        // A validated result yields an empty ActionResult, which lets the original action continue
        // unchanged.
        if (!isValidated()) {
            // Any failure undoes the current action, whether or not a message or redirection was
            // supplied.
            result.setUndo(true);

            // With a message, the redirection is deferred until the message is dismissed; setting
            // it as the next action here too would run it before the user reads the message.
            if (getMessage() != null) {
                result.setMessage(
                        new ActionMessage(null, getMessage(), convertValidatorRedirectionToMessageCallback(currentAction)));
            } else {
                // With no message, the redirection runs straight away; if it is null, the action
                // is only undone.
                result.setNextAction(getRedirectionAction());
            }
        }

        return result;
    }

    /**
     * Getter method for {@link #message}
     * @return {@link #message}
     */
    public String getMessage() {
        return message;
    }

    /**
     * Getter method for {@link #redirectionAction}
     * @return {@link #redirectionAction}
     */
    public LinkedAction getRedirectionAction() {
        return redirectionAction;
    }

    /**
     * Getter method for {@link #validated}
     * @return {@link #validated}
     */
    public boolean isValidated() {
        return validated;
    }

    /**
     * Setter method for {@link #message}
     * 
     * @param message The new value of {@link #message}
     */
    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Setter method for {@link #redirectionAction}
     * 
     * @param redirectionAction The new value of {@link #redirectionAction}
     */
    public void setRedirectionAction(LinkedAction redirectionAction) {
        this.redirectionAction = redirectionAction;
    }

    /**
     * Setter method for {@link #validated}
     * @param validated The new value of {@link #validated}
     */
    public void setValidated(boolean validated) {
        this.validated = validated;
    }

    /**
     * Converts the usage of validator based redirection flow to support usage of ActionMessageCallback. In this
     * approach, instead of defining a redirection flow based on the action result, cancel the original action to
     * execute and execute a new one when the message is dismissed.
     *
     * @param currentAction The action that triggered the ActionConstraint
     * @return The supported callback as an ActionMessageCallback
     */
    private ActionMessage.ActionMessageCallback convertValidatorRedirectionToMessageCallback(final LinkedAction currentAction) {
        return new ActionMessage.ActionMessageCallback() {

            /**
             * {@inheritDoc}
             */
            @Override
            public void onMessageDismissed(boolean isUserAction) {
                // Sets the next action on the triggering action's own result when the message is
                // dismissed, so the redirection still happens after the undo. A null redirection
                // leaves nothing to run next.
                currentAction.getResult().setNextAction(getRedirectionAction());
            }
        };
    }
}
