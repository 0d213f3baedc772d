/*
 * A request carrying a conversation token. The no-argument constructor leaves the token null for
 * the XML builders to fill.
 */
package me.zenromex.auth.client.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import javax.xml.bind.annotation.XmlRootElement;

@XStreamAlias("conversationRequest")
@XmlRootElement(name = "conversationRequest")
public class ConversationRequest extends AuthRequest {

    private String conversationToken;

    public ConversationRequest() {
    }

    public String getConversationToken() {
        return conversationToken;
    }

    public void setConversationToken(final String conversationToken) {
        this.conversationToken = conversationToken;
    }

    /**
     * Sets only the token; domain, login and module stay null.
     */
    public ConversationRequest(String conversationToken) {
        this.conversationToken = conversationToken;
    }
}
