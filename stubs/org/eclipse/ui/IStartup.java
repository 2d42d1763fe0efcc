// Stand-in for the Eclipse workbench (org.eclipse.ui), the host program; not the real class.
package org.eclipse.ui;

/** A hook the workbench calls once, early in its start-up. */
public interface IStartup {
    void earlyStartup();
}
