// Stand-in for the Eclipse workbench (org.eclipse.ui), the host program; not the real class.
package org.eclipse.ui.internal.registry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.ui.IPerspectiveDescriptor;

public class PerspectiveRegistry {
    private final List<IPerspectiveDescriptor> perspectives = new ArrayList<>();

    public void addPerspective(IPerspectiveDescriptor desc) {
        perspectives.add(desc);
    }

    public IPerspectiveDescriptor findPerspectiveWithId(String id) {
        for (IPerspectiveDescriptor desc : perspectives) {
            if (desc.getId().equals(id)) {
                return desc;
            }
        }
        return null;
    }

    /** Drops every given object that is a registered perspective; the extension is not used. */
    public void removeExtension(Object extension, Object[] objects) {
        perspectives.removeAll(Arrays.asList(objects));
    }
}
