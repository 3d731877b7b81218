/*
 * Stand-in for java.security.acl.Group, which left the JDK in Java 14 and which OpenEJB's security
 * service implements: the interface alone, put on the boot class path (-Xbootclasspath/a).
 */
package java.security.acl;

import java.security.Principal;
import java.util.Enumeration;

public interface Group extends Principal {
    boolean addMember(Principal user);

    boolean removeMember(Principal user);

    boolean isMember(Principal member);

    Enumeration<? extends Principal> members();
}
