/*
 * Password-recovery reply that adds, to the inherited response data, which kind of reset form was
 * sent. It also lets the status be set from an HttpStatus value.
 */
package me.zenromex.auth.client.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import javax.xml.bind.annotation.XmlRootElement;

import me.zenromex.auth.client.types.HttpStatus;
import me.zenromex.auth.client.types.PasswordResetFormType;

@XStreamAlias("passwordRecoverResponse")
@XmlRootElement(name = "passwordRecoverResponse")
public class PasswordRecoverResponse extends AuthResponse {

    /**
     * Stays null until setSendType is called.
     */
    private PasswordResetFormType sendType;

    public PasswordResetFormType getSendType() {
        return sendType;
    }

    /**
     * Stores only the numeric code of the given status through the inherited setter; a null
     * argument throws NullPointerException.
     */
    public void setHttpStatus(HttpStatus httpStatus) {
        setStatus(httpStatus.getStatusCode());
    }

    public void setSendType(PasswordResetFormType sendType) {
        this.sendType = sendType;
    }

}
