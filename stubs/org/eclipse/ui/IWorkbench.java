// Stand-in for the Eclipse workbench (org.eclipse.ui), the host program; not the real class.
package org.eclipse.ui;

import org.eclipse.ui.wizards.IWizardRegistry;

public interface IWorkbench {
    IWizardRegistry getNewWizardRegistry();
}
