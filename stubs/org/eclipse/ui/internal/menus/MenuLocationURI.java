// Stand-in for the Eclipse workbench (org.eclipse.ui), the host program; not the real class.
package org.eclipse.ui.internal.menus;

/** A menu location such as "popup:org.eclipse.ui.popup.any". */
public class MenuLocationURI {
    private final String uri;

    public MenuLocationURI(String uri) {
        this.uri = uri;
    }

    @Override
    public String toString() {
        return uri;
    }
}
