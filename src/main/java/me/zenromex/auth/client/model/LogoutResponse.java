/*
 * Logout result, holding only the inherited status and message.
 */
package me.zenromex.auth.client.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XStreamAlias("logoutResponse")
@XmlRootElement(name = "logoutResponse")
@XmlAccessorType(XmlAccessType.FIELD)
public class LogoutResponse extends AuthResponse {

    public LogoutResponse() {
    }

    /**
     * Uses literal codes, 200 for success and 401 otherwise, instead of an HttpStatus, and sets no
     * message.
     */
    public LogoutResponse(final boolean success) {
        setStatus(success ? 200 : 401);
    }

}
