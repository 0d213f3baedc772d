/*
 * Request to upgrade a guest user, holding an access token, an optional Facebook token and an
 * Agent. Unlike the other requests here, it extends no base class, so it carries only these three
 * fields and has no inherited domain.
 */
package me.zenromex.auth.client.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import javax.xml.bind.annotation.XmlRootElement;

@XStreamAlias("upgradeGuestUserRequest")
@XmlRootElement(name = "upgradeGuestUserRequest")
public class UpgradeGuestUserRequest {
    private String facebookToken;
    private String accessToken;
    private Agent agent;

    /**
     * No-argument constructor for the XML binding; all three fields start null.
     */
    public UpgradeGuestUserRequest() {
    }

    public String getAccessToken() {
        return this.accessToken;
    }

    public Agent getAgent() {
        return this.agent;
    }

    public String getFacebookToken() {
        return this.facebookToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setAgent(Agent agent) {
        this.agent = agent;
    }

    public void setFacebookToken(String facebookToken) {
        this.facebookToken = facebookToken;
    }

    /**
     * Leaves facebookToken null; set it afterwards with setFacebookToken if it is needed.
     */
    public UpgradeGuestUserRequest(String accessToken, Agent agent) {
        this.accessToken = accessToken;
        this.agent = agent;

    }
}
