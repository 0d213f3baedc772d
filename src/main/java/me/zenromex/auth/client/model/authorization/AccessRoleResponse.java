package me.zenromex.auth.client.model.authorization;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

import me.zenromex.auth.client.model.AuthResponse;

/**
 * Every permission granted to the token's user: a permissions element holding one permission per
 * resource.
 */
@XStreamAlias("accessRoleResponse")
@XmlRootElement(name = "accessRoleResponse")
@XmlAccessorType(XmlAccessType.FIELD)
public class AccessRoleResponse extends AuthResponse {

    @XmlElementWrapper(name = "permissions")
    @XmlElement(name = "permission")
    private List<Permission> permissions;

    public List<Permission> getPermissions() {
        return permissions;
    }

    public void setPermissions(List<Permission> permissions) {
        this.permissions = permissions;
    }

}
