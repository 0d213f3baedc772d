package me.zenromex.auth.client.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

import me.zenromex.auth.client.types.HttpStatus;

/**
 * Status-only result of upgrading a guest user.
 */
@XStreamAlias("upgradeGuestUserResponse")
@XmlRootElement(name = "upgradeGuestUserResponse")
@XmlAccessorType(XmlAccessType.FIELD)
public class UpgradeGuestUserResponse extends AuthResponse {

    /**
     * Starts as UNAUTHORIZED, so the object handed back when the server gives no usable reply
     * still reads as an error.
     */
    public UpgradeGuestUserResponse() {
        setHttpStatus(HttpStatus.UNAUTHORIZED);
    }

    public void setHttpStatus(final HttpStatus status) {
        setStatus(status.getStatusCode());
    }

}
