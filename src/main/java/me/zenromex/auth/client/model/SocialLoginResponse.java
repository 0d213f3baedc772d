/*
 * Social-login reply that adds no fields to the inherited response data. It only lets the status
 * be set from an HttpStatus value.
 */
package me.zenromex.auth.client.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import javax.xml.bind.annotation.XmlRootElement;

import me.zenromex.auth.client.types.HttpStatus;

@XStreamAlias("socialLoginResponse")
@XmlRootElement(name = "socialLoginResponse")
public class SocialLoginResponse extends AuthResponse {

    /**
     * Copies just the numeric code; a null status throws NullPointerException.
     */
    public void setHttpStatus(HttpStatus status) {
        this.setStatus(status.getStatusCode());
    }


}
