/*
 * Pairs a resource name with the behaviors allowed on it, and JAXB reads and writes it by field.
 * The list given to the constructor is wrapped in a Behaviors object, and getBehaviors returns
 * that same list through asList. Two permissions are equal when both the resource and the behavior
 * list, in order, match.
 */
package me.zenromex.auth.client.model.authorization;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "permission")
public class Permission {
    /**
     * The resource name used by the no-argument constructor.
     */
    private static final String EMPTY = "";
    private final String resource;
    private final Behaviors behaviors;

    /*
     * Пустой конструктор нужен для JAXB.
     */
    @Deprecated
    public Permission() {
        // The list comes from Collections.emptyList(), which cannot be changed, so adding to
        // getBehaviors() on such an object throws UnsupportedOperationException.
        this(EMPTY, Collections.emptyList());
    }

    /**
     * Compares the resource and the wrapped Behaviors, so a different behavior order makes two
     * permissions unequal.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof Permission)) {
            return false;
        }

        final Permission that = (Permission) o;
        return Objects.equals(resource, that.resource)
                && Objects.equals(behaviors, that.behaviors);
    }

    /**
     * Returns the live list from Behaviors, not a copy.
     */
    public List<String> getBehaviors() {
        return behaviors.asList();
    }

    public String getResource() {
        return resource;
    }

    /**
     * Hashes the same two fields that equals compares.
     */
    @Override
    public int hashCode() {
        return Objects.hash(resource, behaviors);
    }

    @Override
    public String toString() {
        return "Permission{" + "resource='" + resource + '\'' + ", behaviors=" + behaviors + '}';
    }

    /**
     * Wraps the caller's list without copying it, so later changes to that list change this
     * permission.
     */
    public Permission(String resource, List<String> list) {
        this.resource = resource;
        behaviors = new Behaviors(list);
    }
}
