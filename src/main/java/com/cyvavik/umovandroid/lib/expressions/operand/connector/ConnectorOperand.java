/*
 * Formula operand that resolves to the result of calling a stored connector by id. calculateValue
 * looks up the connector (once for its description, again for the call), checks its type and
 * return type, calls it through EcaService and turns the response into an ExpressionValue. Any
 * failure on that path becomes an empty value plus a recorded error message and a short toast
 * posted to the main thread. getOperandDescription later reads connectorName and errorMessage, so
 * it only reflects a failure after calculateValue has run. Both services are created lazily from
 * the context unless injected through the setters.
 */
package com.cyvavik.umovandroid.lib.expressions.operand.connector;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import br.com.alrorel.umov.eca.connector.Connector;
import br.com.alrorel.umov.eca.connector.context.output.Result;

import com.cyvavik.gda.R;
import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;
import com.cyvavik.umovandroid.lib.expressions.operand.Operand;
import com.cyvavik.umovandroid.lib.expressions.operand.annotation.FormulaOperandArg;
import com.cyvavik.umovandroid.lib.expressions.operand.annotation.FormulaOperandToken;
import com.cyvavik.umovandroid.lib.util.StringUtils;
import com.cyvavik.umovandroid.model.eca.ConnectorImpl;
import com.cyvavik.umovandroid.service.eca.ConnectorService;
import com.cyvavik.umovandroid.service.eca.EcaService;

import java.util.List;

@FormulaOperandToken("O")
public class ConnectorOperand extends Operand {

    /**
     * Position 0 of the operand's arguments; the id passed to ConnectorService.retrieveById.
     */
    @FormulaOperandArg(0)
    private long connectorId;

    /**
     * Stays null if the connector lookup fails, which makes getOperandDescription leave out the
     * "name (" prefix.
     */
    private String connectorName = null;

    private ConnectorService connectorService;

    private EcaService ecaService;

    /**
     * Set only in calculateValue's catch block, from the message of the exception that ended the
     * call.
     */
    private String errorMessage;

    /**
     * Success yields the first entry's value, or "" when there are no entries. On failure a
     * non-empty default return error is used as the value; otherwise an exception is thrown with
     * the first non-empty of the connector's error message, the response message and a localized
     * fallback text.
     */
    private ExpressionValue convertEcaResponseToExpressionValue(Result ecaResponse, ConnectorImpl connector) {
        String returnValue;

        if (validateResult(ecaResponse, connector)) {
            if (ecaResponse.getEntries().size() > 0) {
                returnValue = ecaResponse.getEntries().get(0).getValue();
            } else {
                returnValue = "";
            }
        } else {
            if (StringUtils.isEmpty(connector.getDefaultReturnError())) {
                if (!StringUtils.isEmpty(connector.getErrorMessage())) {
                    throw new RuntimeException(connector.getErrorMessage());
                } else if (!StringUtils.isEmpty(ecaResponse.getMessage())) {
                    throw new RuntimeException(ecaResponse.getMessage());
                } else {
                    throw new RuntimeException(getContext().getString(R.string.formula_connector_invalid_result));
                }
            } else {
                returnValue = connector.getDefaultReturnError();
            }
        }

        // A null entry value or default is normalised to "" so the ExpressionValue always wraps a
        // string.
        if (returnValue == null) returnValue = "";

        return new ExpressionValue(returnValue);
    }

    private ConnectorImpl getConnector(long connectorId) {
        ConnectorImpl connector = getConnectorService().retrieveById(connectorId);
        if (connector == null) {
            throw new RuntimeException(getContext().getString(R.string.formula_connector_not_found));
        }
        return connector;
    }

    private String getConnectorName(long connectorId) {
        ConnectorImpl connector = getConnector(connectorId);

        return connector.getDescription();
    }

    /**
     * Accepts only connectors whose type is '1' and whose return type is 'A' or 'N'; any other
     * combination makes callConnector throw.
     */
    private boolean validateConnector(ConnectorImpl connector) {
        char returnType = connector.getReturnType();

        return ((connector.getType() == '1') &&
                ((returnType == 'A') ||
                        (returnType == 'N')));
    }

    /**
     * A null code counts as failure. Otherwise the code's long value must equal the connector's
     * successful return code; for example, 200 matches a configured 200 but 201 does not.
     */
    private boolean validateResult(Result ecaResponse, Connector connector) {
        return (ecaResponse.getCode() != null && ecaResponse.getCode().longValue() == connector.getSuccessfulReturnCode());
    }

    @Override
    public ExpressionValue calculateValue() {
        ExpressionValue result;
        try {
            // Resolved before the call so the description can name the connector even when the
            // call itself fails.
            connectorName = getConnectorName(connectorId);
            result = callConnector(connectorId);
        } catch (final Exception e) {
            errorMessage = e.getMessage();
            result = new ExpressionValue("");

            // The toast is posted through a Handler on the main looper because calculateValue may
            // run off the main thread. Empty messages are skipped.
            Handler mainThread = new Handler(Looper.getMainLooper());
            mainThread.post(new Runnable() {
                public void run() {
                    if (!StringUtils.isEmpty(e.getMessage())) {
                        Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

        return result;
    }

    /**
     * Throws if the id is unknown or the connector fails validateConnector; otherwise delegates to
     * the private overload that performs the call.
     */
    public ExpressionValue callConnector(long connectorId) {
        ConnectorImpl connector = getConnector(connectorId);

        if (!validateConnector(connector)) {
            throw new RuntimeException(getContext().getString(R.string.formula_connector_invalid));
        }

        return this.callConnector(connector);
    }

    public long getConnectorId() {
        return connectorId;
    }

    /**
     * Created on first use from the current context; a service injected through
     * setConnectorService replaces this default.
     */
    public ConnectorService getConnectorService() {
        if (connectorService == null) {
            this.connectorService = new ConnectorService(getContext());
        }
        return connectorService;
    }

    public EcaService getEcaService() {
        if (ecaService == null) {
            this.ecaService = new EcaService(getContext());
        }
        return ecaService;
    }

    /**
     * A valid value shows its own description. Otherwise the error is wrapped with the connector
     * name when known, e.g. name "Stock" and error "timeout" give "Stock (timeout)", and a failed
     * lookup gives just the error text.
     */
    @Override
    public String getOperandDescription() {
        ExpressionValue value = this.getValue();
        String result;

        if (value.isValid()) {
            result = value.getDescription();
        } else {
            StringBuffer buffer = new StringBuffer();
            if (connectorName != null) {
                buffer.append(connectorName);
                buffer.append(" (");
            }
            buffer.append(errorMessage);
            if (connectorName != null) {
                buffer.append(")");
            }

            result = buffer.toString();
        }

        return result;
    }

    /**
     * The connector id is not a form field, so no field ids are reported.
     */
    @Override
    public List<Long> getReferencedFieldIds() {
        return null;
    }

    public void setConnectorId(long connectorId) {
        this.connectorId = connectorId;
    }

    public void setConnectorService(ConnectorService connectorService) {
        this.connectorService = connectorService;
    }

    public void setEcaService(EcaService ecaService) {
        this.ecaService = ecaService;
    }

    /**
     * Passes the inherited task execution manager to the asynchronous connector call, then
     * converts the response it returns.
     */
    private ExpressionValue callConnector(ConnectorImpl connector) {
        Result ecaResponse = getEcaService().callAsynchronousConnector(connector, this.getTaskExecutionManager());

        return convertEcaResponseToExpressionValue(ecaResponse, connector);
    }
}
