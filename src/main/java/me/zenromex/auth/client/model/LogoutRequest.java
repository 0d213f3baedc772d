/*
 * A request carrying the conversation token to end, with an empty constructor for the XML builders
 * and one that sets only the token.
 */
package me.zenromex.auth.client.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import javax.xml.bind.annotation.XmlRootElement;

@XStreamAlias("logoutRequest")
@XmlRootElement(name = "logoutRequest")
public class LogoutRequest extends AuthRequest {

    private String conversationToken;

    public LogoutRequest() {
    }

    public String getConversationToken() {
        return conversationToken;
    }

    public void setConversationToken(final String conversationToken) {
        this.conversationToken = conversationToken;
    }

    /**
     * Domain, login and module stay null here.
     */
    public LogoutRequest(String conversationToken) {
        this.conversationToken = conversationToken;
    }

}
