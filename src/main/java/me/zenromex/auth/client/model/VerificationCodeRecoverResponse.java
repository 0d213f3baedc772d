/*
 * Reply to a code-based password recovery, holding a message and a status. The status is set only
 * from a success flag.
 */
package me.zenromex.auth.client.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import javax.xml.bind.annotation.XmlRootElement;

@XStreamAlias("verificationCodeRecoverResponse")
@XmlRootElement(name = "verificationCodeRecoverResponse")
public class VerificationCodeRecoverResponse extends AuthResponse {

    /**
     * A true success gives status 200 and false gives 400; for example, (false, "bad code") yields
     * status 400 with that message.
     */
    public VerificationCodeRecoverResponse(boolean success, String message) {
        this.setMessage(message);
        this.setStatus(success ? 200 : 400);
    }

    /**
     * No-argument form for the XML binding; the status and message stay unset.
     */
    public VerificationCodeRecoverResponse() {

    }

}
