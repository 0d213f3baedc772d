/*
 * The result of a login. It carries tokens, ids, module permissions, the send type and social
 * connections alongside the inherited status and message. With FIELD access, JAXB binds these
 * private fields directly rather than going through the getters. Every constructor sets the status
 * through setHttpStatus, which here sets only the numeric code and never a message, unlike the
 * conversation and bound-user responses.
 */
package me.zenromex.auth.client.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

import me.zenromex.auth.client.model.login.ModulePermissions;
import me.zenromex.auth.client.types.HttpStatus;
import me.zenromex.auth.client.types.SendType;

@XStreamAlias("loginResponse")
@XmlRootElement(name = "loginResponse")
@XmlAccessorType(XmlAccessType.FIELD)
public class LoginResponse extends AuthResponse {

    private String accessToken;

    private Long agentId;

    private String authorizationCode;

    private Long clientId;

    private String domain;

    private String jwttoken;

    private String login;

    private ModulePermissions modulePermissions;

    private SendType sendType;

    /**
     * Written as a wrapper element named after the field, with one <string> child per entry. For
     * example, two connections give
     * <socialConnections><string>a</string><string>b</string></socialConnections>. A null list
     * writes no wrapper at all.
     */
    @XmlElement(name = "string")
    @XmlElementWrapper
    private List<String> socialConnections;

    private String thirdPartyToken;

    private String conversationToken;

    private String category;

    /**
     * Starts as UNAUTHORIZED; a 2xx status must be set before isSuccess returns true.
     */
    public LoginResponse() {
        this.setHttpStatus(HttpStatus.UNAUTHORIZED);
    }

    public String getAccessToken() {
        return accessToken;
    }

    public Long getAgentId() {
        return agentId;
    }

    public String getAuthorizationCode() {
        return authorizationCode;
    }

    public String getCategory() {
        return category;
    }

    public Long getClientId() {
        return clientId;
    }

    public String getConversationToken() {
        return conversationToken;
    }

    public String getDomain() {
        return domain;
    }

    public String getJwttoken() {
        return jwttoken;
    }

    public String getLogin() {
        return login;
    }

    public ModulePermissions getModulePermissions() {
        return modulePermissions;
    }

    public SendType getSendType() {
        return sendType;
    }

    public List<String> getSocialConnections() {
        return socialConnections;
    }

    public String getThirdPartyToken() {
        return thirdPartyToken;
    }

    /**
     * The constant is the receiver of equals, so with no send type set this returns false instead
     * of throwing.
     */
    public boolean isTypeSendingEmail() {
        return SendType.EMAIL.equals(sendType);
    }

    public void setAccessToken(final String accessToken) {
        this.accessToken = accessToken;
    }

    public void setAgentId(final Long agentId) {
        this.agentId = agentId;
    }

    public void setAuthorizationCode(final String authorizationCode) {
        this.authorizationCode = authorizationCode;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setClientId(final Long clientId) {
        this.clientId = clientId;
    }

    public void setConversationToken(final String conversationToken) {
        this.conversationToken = conversationToken;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    /**
     * Sets only the numeric code; the message keeps whatever value it already had, or stays null.
     */
    public void setHttpStatus(final HttpStatus status) {
        setStatus(status.getStatusCode());
    }

    public void setJwttoken(final String jwttoken) {
        this.jwttoken = jwttoken;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public void setModulePermissions(ModulePermissions modulePermissions) {
        this.modulePermissions = modulePermissions;
    }

    public void setSendType(SendType sendType) {
        this.sendType = sendType;
    }

    public void setSocialConnections(List<String> socialConnections) {
        this.socialConnections = socialConnections;
    }

    public void setThirdPartyToken(final String thirdPartyToken) {
        this.thirdPartyToken = thirdPartyToken;
    }

    /**
     * The message is set first, and setHttpStatus leaves it alone, so the given message survives.
     * For example, category "x", message "m" and UNAUTHORIZED give that status's code, message "m"
     * and category "x".
     */
    public LoginResponse(final String category, final String message, final HttpStatus status) {
        this.setMessage(message);
        this.category = category;
        this.setHttpStatus(status);
    }

    /**
     * A non-null token gives OK and is stored; null gives UNAUTHORIZED and leaves the token null.
     */
    public LoginResponse(final String conversationToken) {
        this.setHttpStatus(conversationToken != null ? HttpStatus.OK : HttpStatus.UNAUTHORIZED);
        this.conversationToken = conversationToken;
    }

}
