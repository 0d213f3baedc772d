/*
 * Wraps an ordered list of behavior names so that JAXB writes each one as a repeated "behavior"
 * element. Permission builds one from its list and hands the list back through asList. Equality
 * and hashing follow the list's contents and order.
 */
package me.zenromex.auth.client.model.authorization;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "behaviors")
public class Behaviors {
    /*
     * Отображается в список, с сохранением порядка.
     */
    @XmlElement(name = "behavior", type = String.class)
    private final List<String> behaviors;

    /*
     * Пустой конструктор нужен для JAXB.
     */
    @Deprecated
    public Behaviors() {
        // Starts with a new ArrayList, which can grow, so names added after construction have
        // somewhere to go.
        this(new ArrayList<>());
    }

    /**
     * @return Поведения в виде списка.
     */
    public List<String> asList() {
        // Returns the stored list itself, not a copy, so changes made through it show up in
        // equals, hashCode and toString.
        return behaviors;
    }

    /**
     * List equality depends on order: ["read", "write"] and ["write", "read"] are not equal.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof Behaviors)) {
            return false;
        }

        final Behaviors other = (Behaviors) o;
        return Objects.equals(behaviors, other.behaviors);
    }

    /**
     * Built from the same list as equals, so equal objects get equal hashes.
     */
    @Override
    public int hashCode() {
        return Objects.hash(behaviors);
    }

    @Override
    public String toString() {
        return "Behaviors{" + "behaviors=" + behaviors + '}';
    }

    /**
     * Keeps the given list without copying it, so the caller and this object share it; null is
     * accepted and compares equal only to another null list.
     */
    public Behaviors(List<String> behaviors) {
        this.behaviors = behaviors;
    }
}
