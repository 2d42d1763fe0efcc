// Stand-in for the Eclipse workbench (org.eclipse.ui), the host program; not the real class.
package org.eclipse.ui;

/** Holds the running workbench; the host installs it with setWorkbench. */
public final class PlatformUI {
    private static IWorkbench workbench;

    private PlatformUI() {
    }

    public static IWorkbench getWorkbench() {
        if (workbench == null) {
            throw new IllegalStateException("Workbench has not been created yet.");
        }
        return workbench;
    }

    public static void setWorkbench(IWorkbench running) {
        workbench = running;
    }
}
