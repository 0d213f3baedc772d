/*
 * Holds the fields every request shares: domain, login, and a module stored as its raw string
 * value, with a typed view of it through ModuleType.
 */
package me.zenromex.auth.client.model;

import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import me.zenromex.auth.client.model.xml.jaxb.adapter.CDATAAdapter;
import me.zenromex.auth.client.types.ModuleType;

public class AuthRequest {

    private String domain;

    private String login;

    private String module;

    public String getDomain() {
        return domain;
    }

    /**
     * JAXB passes login through CDATAAdapter when writing or reading it.
     */
    @XmlJavaTypeAdapter(CDATAAdapter.class)
    public String getLogin() {
        return login;
    }

    public String getModule() {
        return module;
    }

    /**
     * Transient, so JAXB does not treat the typed view as a second property; the module string
     * alone carries the value.
     */
    @XmlTransient
    public ModuleType getModuleType() {
        return ModuleType.getByValue(module);
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public void setModuleType(ModuleType moduleType) {
        this.setModule(moduleType.getValue());
    }
}
