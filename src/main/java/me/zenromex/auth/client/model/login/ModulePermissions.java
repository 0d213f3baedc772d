package me.zenromex.auth.client.model.login;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;

import me.zenromex.auth.client.model.authorization.Permission;

/**
 * Permissions the logged user holds in the module it logged into, sent inside the login response.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class ModulePermissions {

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
