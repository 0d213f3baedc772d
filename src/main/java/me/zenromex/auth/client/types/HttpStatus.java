/*
 * Pairs a numeric HTTP status code with the word reported for the same outcome in three contexts:
 * login, binding and conversation. For example, UNAUTHORIZED carries 401, "unauthorized",
 * "unbound" and "denied". No lookup is provided, so callers go from a constant to its code or
 * message through the getters only.
 */
package me.zenromex.auth.client.types;

public enum HttpStatus {
    OK(200, "authenticated", "bound", "granted"), NOT_FOUND(404, "notfound", "not_found",
            "nofound"), UNAUTHORIZED(401, "unauthorized", "unbound", "denied");

    private Integer statusCode;
    private String loginStatusMessage;
    private String boundStatusMessage;
    private String conversationStatusMessage;

    /**
     * Arguments follow a fixed order: code, then the login, bound and conversation messages.
     */
    HttpStatus(Integer statusCode, String loginStatusMessage, String boundStatusMessage,
            String conversationStatusMessage) {
        this.statusCode = statusCode;
        this.loginStatusMessage = loginStatusMessage;
        this.boundStatusMessage = boundStatusMessage;
        this.conversationStatusMessage = conversationStatusMessage;
    }

    public String getBoundStatusMessage() {
        return boundStatusMessage;
    }

    public String getConversationStatusMessage() {
        return conversationStatusMessage;
    }

    public String getLoginStatusMessage() {
        return loginStatusMessage;
    }

    public Integer getStatusCode() {
        return statusCode;
    }

}
