/*
 * Serializable description of a client: its platform, the platform version and a module version,
 * all kept as plain strings. It carries no XML alias or root-element annotation, unlike the
 * request and response types around it. It can be filled through the setters or all at once
 * through the three-argument constructor.
 */
package me.zenromex.auth.client.model;

import java.io.Serializable;

public class UserAgent implements Serializable {
    /**
     * Fixed so that Java serialization does not derive an id from the class shape, which keeps
     * stored forms readable while the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;
    private String platform;
    private String platformVersion;
    private String moduleVersion;

    public UserAgent() {
    }

    public String getModuleVersion() {
        return this.moduleVersion;
    }

    public String getPlatform() {
        return this.platform;
    }

    public String getPlatformVersion() {
        return this.platformVersion;
    }

    public void setModuleVersion(String moduleVersion) {
        this.moduleVersion = moduleVersion;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setPlatformVersion(String platformVersion) {
        this.platformVersion = platformVersion;
    }

    /**
     * Arguments go in the order platform, platformVersion, moduleVersion; passing them swapped is
     * not detected, since all three are strings.
     */
    public UserAgent(String platform, String platformVersion, String moduleVersion) {
        this.platform = platform;
        this.platformVersion = platformVersion;
        this.moduleVersion = moduleVersion;
    }
}
