/*
 * Sign-up request that adds an optional Facebook token and an Agent to the inherited request data.
 * Both fields start null unless set through the setters or the two-argument constructor.
 */
package me.zenromex.auth.client.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import javax.xml.bind.annotation.XmlRootElement;

@XStreamAlias("signUpRequest")
@XmlRootElement(name = "signUpRequest")
public class SignUpRequest extends AuthRequest {
    private String facebookToken;
    private Agent agent;

    /**
     * JAXB needs a public no-argument constructor to create the object when unmarshalling; every
     * field stays null.
     */
    public SignUpRequest() {
    }

    public Agent getAgent() {
        return this.agent;
    }

    public String getFacebookToken() {
        return this.facebookToken;
    }

    public void setAgent(Agent agent) {
        this.agent = agent;
    }

    public void setFacebookToken(String facebookToken) {
        this.facebookToken = facebookToken;
    }

    /**
     * Sets the domain through the inherited setter and leaves facebookToken null.
     */
    public SignUpRequest(String domain, Agent agent) {
        this.setDomain(domain);
        this.agent = agent;
    }
}
