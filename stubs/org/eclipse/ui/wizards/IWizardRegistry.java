// Stand-in for the Eclipse workbench (org.eclipse.ui), the host program; not the real class.
package org.eclipse.ui.wizards;

public interface IWizardRegistry {
    IWizardCategory getRootCategory();
}
