/*
 * Login request that carries two tokens as plain strings on top of the inherited request data: one
 * from a social provider and one named umovme. Both start null and are set only through the
 * setters.
 */
package me.zenromex.auth.client.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import javax.xml.bind.annotation.XmlRootElement;

@XStreamAlias("socialLoginRequest")
@XmlRootElement(name = "socialLoginRequest")
public class SocialLoginRequest extends AuthRequest {
    /**
     * No format check is made here; any string, including null, is kept as given.
     */
    private String socialAccessToken;
    private String umovmeAccessToken;


    public String getSocialAccessToken() {
        return this.socialAccessToken;
    }

    public String getUmovmeAccessToken() {
        return this.umovmeAccessToken;
    }

    public void setSocialAccessToken(String socialAccessToken) {
        this.socialAccessToken = socialAccessToken;
    }

    public void setUmovmeAccessToken(String umovmeAccessToken) {
        this.umovmeAccessToken = umovmeAccessToken;
    }


}
