// Stand-in for the Eclipse workbench (org.eclipse.ui), the host program; not the real class.
package org.eclipse.ui.internal.registry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.ui.views.IViewDescriptor;

public class ViewRegistry {
    private final List<IViewDescriptor> views = new ArrayList<>();

    public void addView(IViewDescriptor desc) {
        views.add(desc);
    }

    public IViewDescriptor find(String id) {
        for (IViewDescriptor desc : views) {
            if (desc.getId().equals(id)) {
                return desc;
            }
        }
        return null;
    }

    /** Drops every given object that is a registered view; the extension is not used. */
    public void removeExtension(Object extension, Object[] objects) {
        views.removeAll(Arrays.asList(objects));
    }
}
