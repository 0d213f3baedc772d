package me.zenromex.auth.client.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Two-step login request. The first step carries no verification code; the second step repeats
 * domain and login with the code the user received.
 */
@XStreamAlias("twoFactorRequest")
@XmlRootElement(name = "twoFactorRequest")
public class TwoFactorRequest extends LoginRequest {

    private String verificationCode;

    public TwoFactorRequest() {
    }

    public String getVerificationCode() {
        return verificationCode;
    }

    public void setVerificationCode(final String verificationCode) {
        this.verificationCode = verificationCode;
    }

}
