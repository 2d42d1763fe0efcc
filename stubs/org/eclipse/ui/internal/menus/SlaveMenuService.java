// Stand-in for the Eclipse workbench (org.eclipse.ui), the host program; not the real class.
package org.eclipse.ui.internal.menus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Keeps menu contributions by location. */
public class SlaveMenuService {
    private final Map<String, List<MenuAdditionCacheEntry>> additions = new HashMap<>();

    public void addContributionFactory(MenuAdditionCacheEntry factory) {
        additions.computeIfAbsent(factory.getLocation(), k -> new ArrayList<>()).add(factory);
    }

    public void removeContributionFactory(MenuAdditionCacheEntry factory) {
        List<MenuAdditionCacheEntry> list = additions.get(factory.getLocation());
        if (list != null) {
            list.remove(factory);
        }
    }

    /** The contributions at this location, or null if none was ever added there. */
    public List<MenuAdditionCacheEntry> getAdditionsForURI(MenuLocationURI uri) {
        List<MenuAdditionCacheEntry> list = additions.get(uri.toString());
        return list == null ? null : new ArrayList<>(list);
    }
}
