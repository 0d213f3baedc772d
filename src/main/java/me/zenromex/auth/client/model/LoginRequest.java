/*
 * A login request with three possible shapes: domain, login and password; an access token with a
 * module; or an authorization code. A user agent can be added to any of them. The two convenience
 * constructors fill the first two shapes, and the no-argument one leaves everything for the XML
 * builders or setters.
 */
package me.zenromex.auth.client.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import me.zenromex.auth.client.model.xml.jaxb.adapter.CDATAAdapter;
import me.zenromex.auth.client.types.ModuleType;

@XStreamAlias("loginRequest")
@XmlRootElement(name = "loginRequest")
public class LoginRequest extends AuthRequest {

    private String authorizationCode;

    private UserAgent userAgent;

    private String password;

    private String accessToken;

    public LoginRequest() {
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getAuthorizationCode() {
        return authorizationCode;
    }

    /**
     * Among this class's own fields, only the password goes through CDATAAdapter under JAXB.
     */
    @XmlJavaTypeAdapter(CDATAAdapter.class)
    public String getPassword() {
        return password;
    }

    public UserAgent getUserAgent() {
        return userAgent;
    }

    public void setAccessToken(final String accessToken) {
        this.accessToken = accessToken;
    }

    public void setAuthorizationCode(final String authorizationCode) {
        this.authorizationCode = authorizationCode;
    }

    public void setPassword(final String password) {
        this.password = password;
    }

    public void setUserAgent(UserAgent userAgent) {
        this.userAgent = userAgent;
    }

    /**
     * Credential form: accessToken, authorizationCode and module stay null.
     */
    public LoginRequest(String domain, String login, String password) {
        this.setDomain(domain);
        this.setLogin(login);
        this.password = password;
    }

    /**
     * Token form: the module is stored as moduleType.getValue(), so a null moduleType throws
     * NullPointerException here.
     */
    public LoginRequest(String accessToken, ModuleType moduleType) {
        this.accessToken = accessToken;
        this.setModuleType(moduleType);
    }

}
