/*
 * Password-recovery request that also carries a verification code, a new password and its
 * confirmation, all as plain strings. It extends PasswordRecoverRequest, so it keeps that
 * element's inherited fields and takes its own XML name. This class does not compare
 * confirmPassword with newPassword.
 */
package me.zenromex.auth.client.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import javax.xml.bind.annotation.XmlRootElement;

@XStreamAlias("verificationCodeRecoverRequest")
@XmlRootElement(name = "verificationCodeRecoverRequest")
public class VerificationCodeRecoverRequest extends PasswordRecoverRequest {
    private String code;
    private String confirmPassword;
    private String newPassword;

    public String getCode() {
        return this.code;
    }

    public String getConfirmPassword() {
        return this.confirmPassword;
    }

    public String getNewPassword() {
        return this.newPassword;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setConfirmPassword(String confirmPassword) {
        this.confirmPassword = confirmPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

}
