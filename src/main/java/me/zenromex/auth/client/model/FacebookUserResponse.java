/*
 * A response whose status and message are set together from an HttpStatus, using its bound status
 * message rather than the conversation one.
 */
package me.zenromex.auth.client.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import javax.xml.bind.annotation.XmlRootElement;

import me.zenromex.auth.client.types.HttpStatus;

@XStreamAlias("facebookUserResponse")
@XmlRootElement(name = "facebookUserResponse")
public class FacebookUserResponse extends AuthResponse {

    /**
     * True gives OK and false gives UNAUTHORIZED; the no-argument form starts as UNAUTHORIZED.
     */
    public FacebookUserResponse(final Boolean success) {
        setHttpStatus(success ? HttpStatus.OK : HttpStatus.UNAUTHORIZED);
    }

    public void setHttpStatus(final HttpStatus status) {
        setStatus(status.getStatusCode());
        setMessage(status.getBoundStatusMessage());
    }

    public FacebookUserResponse() {
        setHttpStatus(HttpStatus.UNAUTHORIZED);
    }

}
