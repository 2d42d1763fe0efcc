// Stand-in for the Eclipse workbench (org.eclipse.ui), the host program; not the real class.
package org.eclipse.ui.internal.wizards;

import org.eclipse.ui.internal.dialogs.WizardCollectionElement;
import org.eclipse.ui.wizards.IWizardCategory;
import org.eclipse.ui.wizards.IWizardRegistry;

/** The registry of new-wizard categories, all hanging below one root. */
public class NewWizardRegistry implements IWizardRegistry {
    private final WizardCollectionElement root = new WizardCollectionElement("root");

    @Override
    public IWizardCategory getRootCategory() {
        return root;
    }
}
