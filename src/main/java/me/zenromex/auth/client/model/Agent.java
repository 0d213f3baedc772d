package me.zenromex.auth.client.model;

import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import me.zenromex.auth.client.model.xml.jaxb.adapter.CDATAAdapter;

/**
 * Agent sent on sign-up and guest upgrade requests.
 */
public class Agent {
    private String name;
    private String email;
    private String login;
    private String password;
    private String city;
    private String state;
    private String alternativeIdentifier;
    private boolean rememberPassword;
    private Boolean guestUser;

    public Agent() {
    }

    /**
     * An agent with no data of its own, marked as a guest, for the visitor sign-up.
     */
    public static Agent asGuestUser() {
        final Agent agent = new Agent();
        agent.setGuestUser(Boolean.TRUE);
        return agent;
    }

    public String getAlternativeIdentifier() {
        return alternativeIdentifier;
    }

    public String getCity() {
        return city;
    }

    public String getEmail() {
        return email;
    }

    public Boolean getGuestUser() {
        return guestUser;
    }

    public String getLogin() {
        return login;
    }

    public String getName() {
        return name;
    }

    /**
     * Written as CDATA, like the other passwords, so special characters are kept as typed.
     */
    @XmlJavaTypeAdapter(CDATAAdapter.class)
    public String getPassword() {
        return password;
    }

    public String getState() {
        return state;
    }

    public void setAlternativeIdentifier(String alternativeIdentifier) {
        this.alternativeIdentifier = alternativeIdentifier;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setGuestUser(Boolean guestUser) {
        this.guestUser = guestUser;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setRememberPassword(boolean rememberPassword) {
        this.rememberPassword = rememberPassword;
    }

    public void setState(String state) {
        this.state = state;
    }
}
