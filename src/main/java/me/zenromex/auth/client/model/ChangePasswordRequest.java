/*
 * Carries an access token plus the current and new passwords for a password change, on top of the
 * shared domain, login and module fields.
 */
package me.zenromex.auth.client.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import me.zenromex.auth.client.model.xml.jaxb.adapter.CDATAAdapter;

@XStreamAlias("changePasswordRequest")
@XmlRootElement(name = "changePasswordRequest")
public class ChangePasswordRequest extends AuthRequest {

    /**
     * Written as a plain element, unlike the two passwords below.
     */
    private String accessToken;

    private String currentPassword;

    private String newPassword;

    public String getAccessToken() {
        return accessToken;
    }

    /**
     * Under JAXB both passwords go through CDATAAdapter, as login does in the base class.
     */
    @XmlJavaTypeAdapter(CDATAAdapter.class)
    public String getCurrentPassword() {
        return currentPassword;
    }

    @XmlJavaTypeAdapter(CDATAAdapter.class)
    public String getNewPassword() {
        return newPassword;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setCurrentPassword(String currentPassword) {
        this.currentPassword = currentPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

}
