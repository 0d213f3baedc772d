/*
 * A request carrying an access token or access code, an agent id and an action callback, on top of
 * the shared request fields. Which of these are filled depends on the constructor used.
 */
package me.zenromex.auth.client.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import javax.xml.bind.annotation.XmlRootElement;

@XStreamAlias("facebookUserRequest")
@XmlRootElement(name = "facebookUserRequest")
public class FacebookUserRequest extends AuthRequest {

    private String accessToken;
    private Long agentId;
    private String accessCode;
    private String actionCallback;

    /**
     * Leaves every field null for the XML builders to populate.
     */
    public FacebookUserRequest() {
    }

    public String getAccessCode() {
        return accessCode;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getActionCallback() {
        return actionCallback;
    }

    public Long getAgentId() {
        return agentId;
    }

    public void setAccessCode(final String accessCode) {
        this.accessCode = accessCode;
    }

    public void setAccessToken(final String accessToken) {
        this.accessToken = accessToken;
    }

    /**
     * The parameter is named callback, but it sets the actionCallback field.
     */
    public void setActionCallback(final String callback) {
        this.actionCallback = callback;
    }

    public void setAgentId(final Long agentId) {
        this.agentId = agentId;
    }

    /**
     * Leaves agentId and accessToken null.
     */
    public FacebookUserRequest(String accessCode, String actionCallback) {
        this.accessCode = accessCode;
        this.actionCallback = actionCallback;
    }

    /**
     * Same as the two-argument form plus the agent id; accessToken still stays null.
     */
    public FacebookUserRequest(Long agentId, String accessCode, String actionCallback) {
        this.agentId = agentId;
        this.accessCode = accessCode;
        this.actionCallback = actionCallback;
    }


}
