/*
 * Maps rows of the CONNECTOR table to ConnectorImpl objects and back, matching stored rows by id.
 * readFromCursor and setContentValuesToCreateOrUpdate use the same column names, so a column
 * renamed in one must be renamed in the other. Single-letter codes such as type and the treatment
 * columns are stored as strings and read back through their first character. Yes/no flags are
 * stored from booleans and read back as true only when the column equals 1.
 */
package com.cyvavik.umovandroid.dao.eca;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umovandroid.dao.DAO;
import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.model.eca.ConnectorImpl;

public class ConnectorDAO extends DAO<ConnectorImpl> {
    public ConnectorDAO(Context context) {
        super("CONNECTOR", context);
    }

    @Override
    protected Criteria getDefaultCriteriaToCompare(ConnectorImpl obj) {
        return new Criteria("id", obj.getId());
    }

    @Override
    protected ConnectorImpl readFromCursor(Cursor c) {
        ConnectorImpl connector = new ConnectorImpl();
        // id, description, type, installationUrl, uri,
        // mustReceiveAgentData, mustReceiveLocationData, mustReceiveTaskData,
        // mustReceiveActivityHistoricalData,
        // freeInput, returnType, returnSuccessId,
        // successTreatment, successDefaultMessage, errorTreatment,
        // errorMessage, defaultErrorReturn, callErrorTreatment,
        // callErrorMessage, timeOut, retryQuantity, timeOutErrorTreatment,
        // timeOutErrorMessage, executeConnectorAsService,
        // mustReceiveAppearanceData, hashTokenParsingEnable
        connector.setId(Long.valueOf(
                c.getLong(c.getColumnIndex("id"))).longValue());

        // Text columns such as description are copied as they are, so a null column gives a null
        // field.
        connector.setDescription(c.getString(c
                .getColumnIndex("description")));
        // charAt(0) needs a non-empty value: a null column throws NullPointerException and an
        // empty string throws StringIndexOutOfBoundsException, and the same holds for every code
        // column read this way below.
        connector.setType(c.getString(c.getColumnIndex("type"))
                .charAt(0));
        connector.setInstallationUrl(c.getString(c
                .getColumnIndex("installationUrl")));
        connector.setUri(c.getString(c.getColumnIndex("uri")));
        // Only exactly 1 counts as true here; 0, 2 or any other number reads as false.
        connector.setEntryParameterWho(c.getInt(c
                .getColumnIndex("mustReceiveAgentData")) == 1);
        connector.setEntryParameterWhere(c.getInt(c
                .getColumnIndex("mustReceiveLocationData")) == 1);
        connector.setEntryParameterWhen(c.getInt(c
                .getColumnIndex("mustReceiveTaskData")) == 1);
        connector.setEntryParameterWhat(c.getInt(c
                .getColumnIndex("mustReceiveActivityHistoricalData")) == 1);
        connector.setEntryParameterFree(c.getString(c
                .getColumnIndex("freeInput")));
        connector.setReturnType(c.getString(
                c.getColumnIndex("returnType")).charAt(0));
        // Read as a long, so the success return code keeps its full 64-bit range.
        connector.setSuccessfulReturnCode(c.getLong(c
                .getColumnIndex("returnSuccessId")));
        connector.setTreatmentSuccess(c.getString(c.getColumnIndex("successTreatment"))
                .charAt(0));
        connector.setSuccessfulMessage(c.getString(c
                .getColumnIndex("successDefaultMessage")));
        connector.setTreatmentError(c.getString(c.getColumnIndex("errorTreatment"))
                .charAt(0));
        connector.setErrorMessage(c.getString(c
                .getColumnIndex("errorMessage")));
        connector.setDefaultReturnError(c.getString(c
                .getColumnIndex("defaultErrorReturn")));
        connector.setCallErrorHandling(c.getString(
                c.getColumnIndex("callErrorTreatment")).charAt(0));
        connector.setCallErrorMessage(c.getString(c
                .getColumnIndex("callErrorMessage")));
        // Timeout and retry count are plain ints copied without any range check, so 0 or negative
        // values pass through unchanged.
        connector.setTimeout(c.getInt(c.getColumnIndex("timeOut")));
        connector.setRetryNumber(c.getInt(c
                .getColumnIndex("retryQuantity")));
        connector.setTimeoutHandlingError(c.getString(c
                .getColumnIndex("timeOutErrorTreatment"))
                .charAt(0));
        connector.setTimeoutErrorMessage(c.getString(c
                .getColumnIndex("timeOutErrorMessage")));
        // Kept as an int rather than a flag, so any stored mode number round-trips unchanged.
        connector.setAPKAccessMode(c.getInt(c
                .getColumnIndex("executeConnectorAsService")));
        connector.setEntryParameterMobileAppearance(c.getInt(c
                .getColumnIndex("mustReceiveAppearanceData")) == 1);
        connector.setHashTokenParsingEnable(c.getInt(c
                .getColumnIndex("hashTokenParsingEnable")) == 1);
        // These last three columns are not in the column list above but are read here and written
        // at the end of setContentValuesToCreateOrUpdate under the same names.
        connector.setAuthenticationData(c.getString(c
                .getColumnIndex("authenticationData")));
        connector.setUseAuthorizationCode(c.getInt(c
                .getColumnIndex("useAuthorizationCode")) == 1);
        connector.setDataReceivedEncoding(c.getString(c
                .getColumnIndex("dataReceivedEncoding")));
        return connector;
    }

    @Override
    protected void setContentValuesToCreateOrUpdate(ConnectorImpl obj,
            ContentValues values) {
        // id, description, type, installationUrl, uri,
        // mustReceiveAgentData, mustReceiveLocationData, mustReceiveTaskData,
        // mustReceiveActivityHistoricalData,
        // freeInput, returnType, returnSuccessId,
        // successTreatment, successDefaultMessage, errorTreatment,
        // errorMessage, defaultErrorReturn, callErrorTreatment,
        // callErrorMessage, timeOut, retryQuantity, timeOutErrorTreatment,
        // timeOutErrorMessage, executeConnectorAsService,
        // mustReceiveAppearanceData, hashTokenParsingEnable
        values.put("id", obj.getId());
        values.put("description", obj.getDescription());
        // toString on the stored code gives the one-character string that readFromCursor turns
        // back into a char, so a code 'A' is written as "A" and read back as 'A'; a null code
        // makes this call throw.
        values.put("type", obj.getType().toString());
        values.put("installationUrl", obj.getInstallationUrl());
        values.put("uri", obj.getUri());
        // Each boolean flag goes through put(String, Boolean), and readFromCursor accepts it as
        // true only when the stored value equals 1.
        values.put("mustReceiveAgentData", obj.getEntryParameterWho());
        values.put("mustReceiveLocationData", obj.getEntryParameterWhere());
        values.put("mustReceiveTaskData", obj.getEntryParameterWhen());
        values.put("mustReceiveActivityHistoricalData", obj.getEntryParameterWhat());
        values.put("freeInput", obj.getEntryParameterFree());
        values.put("returnType", obj.getReturnType().toString());
        values.put("returnSuccessId", obj.getSuccessfulReturnCode());
        values.put("successTreatment", obj.getTreatmentSuccess().toString());
        values.put("successDefaultMessage", obj.getSuccessfulMessage());
        values.put("errorTreatment", obj.getTreatmentError().toString());
        values.put("errorMessage", obj.getErrorMessage());
        values.put("defaultErrorReturn", obj.getDefaultReturnError());
        // The call-error and timeout-error handling codes use the same toString and charAt(0)
        // pairing as type.
        values.put("callErrorTreatment", obj.getCallErrorHandling().toString());
        values.put("callErrorMessage", obj.getCallErrorMessage());
        values.put("timeOut", obj.getTimeout());
        values.put("retryQuantity", obj.getRetryNumber());
        values.put("timeOutErrorTreatment", obj.getTimeoutHandlingError().toString());
        values.put("timeOutErrorMessage", obj.getTimeoutErrorMessage());
        // Stored as the int mode number, matching the getInt read in readFromCursor.
        values.put("executeConnectorAsService", obj.getAPKAccessMode());
        values.put("mustReceiveAppearanceData", obj.getEntryParameterMobileAppearance());
        values.put("hashTokenParsingEnable", obj.isHashTokenParsingEnable());
        values.put("authenticationData", obj.getAuthenticationData());
        // Boxed explicitly, which selects the same Boolean overload the other flags reach through
        // autoboxing.
        values.put("useAuthorizationCode", Boolean.valueOf(obj.isUseAuthorizationCode()));
        values.put("dataReceivedEncoding", obj.getDataReceivedEncoding());
    }

}
