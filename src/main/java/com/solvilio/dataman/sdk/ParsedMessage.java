/*
 * Holds what the parser learns about one message while bytes arrive, starting from placeholder
 * values that remain if the header omits a field. The text payload is set once at the footer,
 * while binary data is appended to the payload stream.
 */
package com.solvilio.dataman.sdk;

import java.io.ByteArrayOutputStream;

/**
 * Represents a DMCC message which has been (possibly partially) parsed.
 */
class ParsedMessage {
    private int commandId;
    private MessageKind messageKind;
    private ResponseMode responseMode;
    private int responseId;
    private ResponseCode statusCode;
    private ByteArrayOutputStream payloadStream;
    private String payload;

    ParsedMessage()
    {
        // -1 marks an id the header never carried, since a parsed id can be 0.
        commandId = -1;
        messageKind = MessageKind.Unknown;
        responseMode = ResponseMode.Unknown;
        responseId = -1;
        // A message without a bracketed status code therefore reports NO_ERROR.
        statusCode = ResponseCode.NO_ERROR;
        payload = "";
        payloadStream = new ByteArrayOutputStream();
    }

    ByteArrayOutputStream getPayloadStream() {
        return payloadStream;
    }

    int getCommandId() {
        return commandId;
    }

    String getPayload() {
        return payload;
    }

    int getResponseId() {
        return responseId;
    }

    ResponseCode getStatusCode() {
        return statusCode;
    }

    /**
     * The parser swaps in a stream presized to the binary byte count when binary data starts.
     */
    void setPayloadStream(ByteArrayOutputStream payloadStream) {
        this.payloadStream = payloadStream;
    }

    void setCommandId(int commandId) {
        this.commandId = commandId;
    }

    void setPayload(String payload) {
        this.payload = payload;
    }

    void setResponseId(int responseId) {
        this.responseId = responseId;
    }

    /**
     * Linear search over ResponseCode values taking the first matching code; a number no constant
     * carries becomes INVALID_STATUS_CODE instead of failing.
     */
    void setStatusCode(int code) {
        ResponseCode foundCode = ResponseCode.INVALID_STATUS_CODE;
        for (ResponseCode status : ResponseCode.values())
        {
            if (status.getCode() == code)
            {
                foundCode = status;
                break;
            }
        }
        statusCode = foundCode;
    }

    void setResponseMode(ResponseMode mode) {
        responseMode = mode;
    }

    void setMessageKind(MessageKind kind) {
        messageKind = kind;
    }
}
