// Stand-in for the Eclipse workbench (org.eclipse.ui), the host program; not the real class.
package org.eclipse.ui.internal;

/** An object-menu contribution; toString gives its label. */
public class ObjectActionContributor {
    private final String label;

    public ObjectActionContributor(String label) {
        this.label = label;
    }

    @Override
    public String toString() {
        return label;
    }
}
