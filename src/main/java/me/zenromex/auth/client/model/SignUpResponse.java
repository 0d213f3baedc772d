package me.zenromex.auth.client.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Sign-up result. On success it carries the access token of the new user.
 */
@XStreamAlias("signUpResponse")
@XmlRootElement(name = "signUpResponse")
@XmlAccessorType(XmlAccessType.FIELD)
public class SignUpResponse extends AuthResponse {

    private String accessToken;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(final String accessToken) {
        this.accessToken = accessToken;
    }

}
