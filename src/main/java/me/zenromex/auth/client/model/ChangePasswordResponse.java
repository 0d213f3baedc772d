/*
 * Response to a password change, with no fields beyond the inherited status and message.
 */
package me.zenromex.auth.client.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import javax.xml.bind.annotation.XmlRootElement;

@XStreamAlias("changePasswordResponse")
@XmlRootElement(name = "changePasswordResponse")
public class ChangePasswordResponse extends AuthResponse {

}
