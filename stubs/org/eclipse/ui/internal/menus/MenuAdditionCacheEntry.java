// Stand-in for the Eclipse workbench (org.eclipse.ui), the host program; not the real class.
package org.eclipse.ui.internal.menus;

/** A menu contribution made by one plug-in (its namespace) at one location. */
public class MenuAdditionCacheEntry {
    private final String location;
    private final String namespace;

    public MenuAdditionCacheEntry(String location, String namespace) {
        this.location = location;
        this.namespace = namespace;
    }

    public String getLocation() {
        return location;
    }

    public String getNamespace() {
        return namespace;
    }
}
