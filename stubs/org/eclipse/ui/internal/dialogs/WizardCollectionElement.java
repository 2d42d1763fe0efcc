// Stand-in for the Eclipse workbench (org.eclipse.ui), the host program; not the real class.
package org.eclipse.ui.internal.dialogs;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.ui.wizards.IWizardCategory;

/** A wizard category; its children are categories too. */
public class WizardCollectionElement implements IWizardCategory {
    private final String id;
    private final List<WizardCollectionElement> children = new ArrayList<>();

    public WizardCollectionElement(String id) {
        this.id = id;
    }

    @Override
    public String getId() {
        return id;
    }

    public void add(WizardCollectionElement child) {
        children.add(child);
    }

    public void remove(WizardCollectionElement child) {
        children.remove(child);
    }

    /** The direct child category with this id, or null. */
    public WizardCollectionElement findCategory(String childId) {
        for (WizardCollectionElement child : children) {
            if (child.getId().equals(childId)) {
                return child;
            }
        }
        return null;
    }

    public WizardCollectionElement[] getCategories() {
        return children.toArray(new WizardCollectionElement[0]);
    }
}
