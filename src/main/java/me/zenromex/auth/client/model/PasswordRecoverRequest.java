/*
 * Names the password-recovery request element for XStream and JAXB, adding no fields to those
 * inherited from AuthRequest.
 */
package me.zenromex.auth.client.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import javax.xml.bind.annotation.XmlRootElement;

@XStreamAlias("passwordRecoverRequest")
@XmlRootElement(name = "passwordRecoverRequest")
public class PasswordRecoverRequest extends AuthRequest {
}
