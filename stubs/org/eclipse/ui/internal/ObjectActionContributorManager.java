// Stand-in for the Eclipse workbench (org.eclipse.ui), the host program; not the real class.
package org.eclipse.ui.internal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Keeps object-menu contributors by the type name they apply to. */
public class ObjectActionContributorManager {
    private final Map<String, List<ObjectActionContributor>> contributors = new HashMap<>();

    public void registerContributor(ObjectActionContributor contributor, String targetType) {
        contributors.computeIfAbsent(targetType, k -> new ArrayList<>()).add(contributor);
    }

    public void unregisterContributor(ObjectActionContributor contributor, String targetType) {
        List<ObjectActionContributor> list = contributors.get(targetType);
        if (list != null) {
            list.remove(contributor);
        }
    }

    public List<ObjectActionContributor> getContributors(String targetType) {
        return new ArrayList<>(contributors.getOrDefault(targetType, new ArrayList<>()));
    }
}
