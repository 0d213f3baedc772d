/*
 * A response giving the client and agent ids for a conversation. Every constructor sets its status
 * and message together through setHttpStatus, taking the message from the conversation message of
 * the HttpStatus.
 */
package me.zenromex.auth.client.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import javax.xml.bind.annotation.XmlRootElement;

import me.zenromex.auth.client.types.HttpStatus;

@XStreamAlias("conversationResponse")
@XmlRootElement(name = "conversationResponse")
public class ConversationResponse extends AuthResponse {

    private Long clientId;

    private Long agentId;

    /**
     * True maps to OK and false to UNAUTHORIZED. A null Boolean cannot be unboxed and throws
     * NullPointerException.
     */
    public ConversationResponse(final Boolean success) {
        setHttpStatus(success ? HttpStatus.OK : HttpStatus.UNAUTHORIZED);
    }

    public Long getAgentId() {
        return agentId;
    }

    public Long getClientId() {
        return clientId;
    }

    public void setAgentId(final Long agentId) {
        this.agentId = agentId;
    }

    public void setClientId(final Long clientId) {
        this.clientId = clientId;
    }

    public void setHttpStatus(final HttpStatus status) {
        setStatus(status.getStatusCode());
        setMessage(status.getConversationStatusMessage());
    }

    /**
     * A null agentId yields UNAUTHORIZED. Any non-null id yields OK and is stored; clientId stays
     * null.
     */
    public ConversationResponse(final Long agentId) {
        setHttpStatus(agentId != null ? HttpStatus.OK : HttpStatus.UNAUTHORIZED);
        this.agentId = agentId;
    }

    /**
     * Starts as UNAUTHORIZED, so the response reads as a failure until another status is set.
     */
    public ConversationResponse() {
        setHttpStatus(HttpStatus.UNAUTHORIZED);
    }

}
