/*
 * Manages the mobile-parameters record, which holds keyboard layouts for task and item searches,
 * login and logout flags and similar settings. Reads go first to the copy cached in
 * TaskExecutionManager, then fall back to the first DAO row, or to a new unsaved object when no
 * row exists. configureKeyboardLayout stores the requested view and layout in fields and lets the
 * private helpers work on the mobileParameters field. It writes when the record is new, when it
 * was loaded from the DAO, or, for a cached record, only when a layout changes, and then puts the
 * result back in the cache. Because state lives in fields, calls on one instance depend on each
 * other's field values.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;
import android.text.InputType;

import com.cyvavik.umovandroid.dao.MobileParametersDAO;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.MobileParameters;
import com.cyvavik.umovandroid.type.DashTypeOfDrawFieldType;
import com.cyvavik.umovandroid.type.KeyboardLayoutType;
import com.cyvavik.umovandroid.type.KeyboardViewToConfigure;

public class MobileParametersService extends CrudService<MobileParameters> {

    private KeyboardViewToConfigure keyboardViewToConfigure;
    private KeyboardLayoutType keyboardLayoutType;
    private MobileParametersDAO mobileParametersDAO;
    private MobileParameters mobileParameters;

    public MobileParametersService(Context context) {
        this(new MobileParametersDAO(context));
    }

    public MobileParametersService(MobileParametersDAO mobileParametersDAO) {
        super(mobileParametersDAO);
        this.mobileParametersDAO = (MobileParametersDAO) getDAO();
    }

    /**
     * Applies the requested layout to the chosen view only; the else-if means at most one of the
     * two layouts changes per call. Returns false when the stored layout already equals the
     * requested one. Example: view TASKS with a null stored tasks layout sets the tasks layout and
     * returns true.
     */
    private boolean modifyKeyboardLayout() {
        boolean hasAtLeastOneChange = false;
        if (verifyTasksKeyboardLayout()) {
            hasAtLeastOneChange = true;
            mobileParameters.setTasksKeyboardLayout(keyboardLayoutType.getType());
        } else if (verifyKeyboardLayoutForItems()) {
            hasAtLeastOneChange = true;
            mobileParameters.setItemsKeyboardLayout(keyboardLayoutType.getType());
        }
        return hasAtLeastOneChange;
    }

    /**
     * Used when no record exists: a blank object receives the requested layout and is created,
     * whatever modifyKeyboardLayout returns.
     */
    private void saveNewMobileParameter() {
        mobileParameters = new MobileParameters();
        modifyKeyboardLayout();
        mobileParametersDAO.create(mobileParameters);
    }

    private void setKeyboardLayoutType(KeyboardLayoutType keyboardLayoutType) {
        this.keyboardLayoutType = keyboardLayoutType;
    }

    private void setKeyboardViewToConfigure(KeyboardViewToConfigure keyboardViewToConfigure) {
        this.keyboardViewToConfigure = keyboardViewToConfigure;
    }

    /**
     * Takes the first row as the record; the caller reaches here only when the result is not
     * ok-and-empty. The row is written back even when its layout did not change.
     */
    private void update(DataResult<MobileParameters> mobileParametersDataResult) {
        mobileParameters = mobileParametersDataResult.getQueryResult().get(0);
        modifyKeyboardLayout();
        mobileParametersDAO.update(mobileParameters);


    }

    private boolean verifyKeyboardLayoutForItems() {
        // True only for the ITEMS view when the stored items layout is null or differs. The null
        // test comes first, so a null stored layout is never dereferenced.
        return keyboardViewToConfigure.equals(KeyboardViewToConfigure.ITEMS) &&
                (
                        mobileParameters.getItemsKeyboardLayout() == null ||
                                !mobileParameters.getItemsKeyboardLayout().equals(keyboardLayoutType.getType())
                );
    }

    private boolean verifyTasksKeyboardLayout() {
        return keyboardViewToConfigure.equals(KeyboardViewToConfigure.TASKS) &&
                (
                        mobileParameters.getTasksKeyboardLayout() == null ||
                                !mobileParameters.getTasksKeyboardLayout().equals(keyboardLayoutType.getType())
                );
    }

    /**
     * The two setters must run before the private overload, because the helpers read both fields.
     */
    public void configureKeyboardLayout(KeyboardViewToConfigure keyboardViewToConfigure, KeyboardLayoutType keyboardLayoutType) {
        setKeyboardViewToConfigure(keyboardViewToConfigure);
        setKeyboardLayoutType(keyboardLayoutType);
        configureKeyboardLayout();
    }

    /**
     * A cached record is written only if modifyKeyboardLayout reports a change; otherwise the
     * record is loaded or created. Every branch caches the resulting object back in the manager.
     */
    private void configureKeyboardLayout() {
        mobileParameters = TaskExecutionManager.getInstance().getMobileParameters();

        if (mobileParameters == null) {
            DataResult<MobileParameters> mobileParametersDataResult = mobileParametersDAO.getMobileParameters();
            if (mobileParametersDataResult.isOkAndEmpty()) {
                saveNewMobileParameter();
            } else {
                update(mobileParametersDataResult);
            }
        } else if (modifyKeyboardLayout()) {
            mobileParametersDAO.update(mobileParameters);
        }
        TaskExecutionManager.getInstance().setMobileParameters(mobileParameters);
    }

    /**
     * Reads through getMobileParameters, so with no stored record a new object is given the flag
     * and handed to createOrUpdate.
     */
    public void forceNextLoginOnline(boolean mustForceLoginOnline) {
        MobileParameters mobileParameters = getMobileParameters();
        mobileParameters.setNextLoginNeedsToBeOnline(mustForceLoginOnline);
        createOrUpdate(mobileParameters);
    }

    /**
     * Also replaces the mobileParameters field. Only an items layout equal to NUMERIC's type gives
     * a numeric input; null or any other value gives text, since equals is called on the
     * constant's type.
     */
    public int getItemsSearchInputType() {
        mobileParameters = getMobileParameters();
        return KeyboardLayoutType.NUMERIC.getType().equals(mobileParameters.getItemsKeyboardLayout()) ? InputType.TYPE_CLASS_NUMBER : InputType.TYPE_CLASS_TEXT;
    }

    /**
     * A freshly loaded or new object is not put in the manager cache, so later calls query the DAO
     * again until configureKeyboardLayout caches one.
     */
    public MobileParameters getMobileParameters() {
        mobileParameters = TaskExecutionManager.getInstance().getMobileParameters();
        if (mobileParameters == null) {
            DataResult<MobileParameters> dataResult = mobileParametersDAO.getMobileParameters();
            if (dataResult.isOkAndNotEmpty()) {
                mobileParameters = dataResult.getQueryResult().get(0);
            } else {
                mobileParameters = new MobileParameters();
            }
        }
        return mobileParameters;
    }

    public int getTasksSearchInputType() {
        MobileParameters mobileParameters = getMobileParameters();
        return KeyboardLayoutType.NUMERIC.getType().equals(mobileParameters.getTasksKeyboardLayout()) ? InputType.TYPE_CLASS_NUMBER : InputType.TYPE_CLASS_TEXT;
    }

    public boolean isArrangeFieldsOrientationHorizontal() {
        MobileParameters mobileParameters = getMobileParameters();
        return mobileParameters.isArrangeFieldsOrientationHorizontal();
    }

    /**
     * Whenever the logout flag is written, with either value, the dash field size is also reset to
     * MEDIUM.
     */
    public void updateUserLoggedOut(boolean userLoggedOut) {
        MobileParameters mobileParameters = getMobileParameters();
        mobileParameters.setUserLoggedOut(userLoggedOut);
        mobileParameters.setSizeDashTypeOfDrawField(DashTypeOfDrawFieldType.MEDIUM.getType());
        createOrUpdate(mobileParameters);
    }
}
