/*
 * Hides workbench contributions at early startup. earlyStartup reads three system properties. When
 * the debug flag is set, or when the running product equals the id checked there and all-plugins
 * mode is off, it removes one new-wizard category from the root of the workbench's new-wizard
 * registry. The protected helpers each look up a contribution by id in the registry or manager
 * passed to them and remove it only if found, so an unknown id does nothing. No state is kept
 * between calls.
 */
package com.adobe.model.core;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.jface.action.CoolBarManager;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.preference.IPreferenceNode;
import org.eclipse.jface.preference.PreferenceManager;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IStartup;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.internal.ObjectActionContributor;
import org.eclipse.ui.internal.ObjectActionContributorManager;
import org.eclipse.ui.internal.dialogs.WizardCollectionElement;
import org.eclipse.ui.internal.menus.MenuAdditionCacheEntry;
import org.eclipse.ui.internal.menus.MenuLocationURI;
import org.eclipse.ui.internal.menus.SlaveMenuService;
import org.eclipse.ui.internal.registry.PerspectiveRegistry;
import org.eclipse.ui.internal.registry.ViewRegistry;
import org.eclipse.ui.internal.wizards.NewWizardRegistry;
import org.eclipse.ui.views.IViewDescriptor;

public class FiberStartupInitializer implements IStartup {

    /**
     * The descriptor is removed through the registry's extension-removal method, with a null
     * extension and the descriptor as the only element of the object array.
     */
    protected void removePerspective(PerspectiveRegistry reg, String id) {
        IPerspectiveDescriptor persp = reg.findPerspectiveWithId(id);
        if (persp != null) {
            reg.removeExtension(null, new Object[] { persp });
        }
    }

    protected void removeView(ViewRegistry reg, String id) {
        IViewDescriptor view = reg.find(id);
        if (view != null) {
            reg.removeExtension(null, new Object[] { view });
        }
    }

    /**
     * Only a node that find resolves is removed; an id with no match leaves the manager unchanged.
     */
    protected void removePreferencePage(PreferenceManager man, String id) {
        IPreferenceNode node = man.find(id);
        if (node != null) {
            man.remove(node);
        }
    }

    /**
     * findCategory searches from the given root; a matching category is detached from that root,
     * which drops the wizards it holds from the tree.
     */
    protected void removeWizard(WizardCollectionElement root, String id) {
        WizardCollectionElement cat = root.findCategory(id);
        if (cat != null) {
            root.remove(cat);
        }
    }

    /**
     * Only additions registered for the popup URI shown are searched. At most one factory is
     * removed per call, the first whose namespace equals id, because of the break. A null list
     * returns early, and every entry is cast to MenuAdditionCacheEntry.
     */
    protected void removeMenuAdditions(SlaveMenuService menuService, String id) {
        List<?> additions = menuService
                .getAdditionsForURI(new MenuLocationURI("popup:org.eclipse.ui.popup.any"));
        if (additions == null) {
            return;
        }
        for (int i = 0; i < additions.size(); ++i) {
            if (((MenuAdditionCacheEntry) additions.get(i)).getNamespace().equals(id)) {
                menuService.removeContributionFactory(
                        (MenuAdditionCacheEntry) additions.get(i));
                break;
            }
        }
    }

    /**
     * find returns one item at a time, so the loop hides and removes an item and then searches
     * again until no item with this id is left. Several items sharing the id are all removed.
     */
    protected void removeMenu(MenuManager menus, CoolBarManager coolbars, String id) {
        IContributionItem item = menus.find(id);
        try {
            while (item != null) {
                if (item != null) {
                    item.setVisible(false);
                }
                menus.remove(item);
                item = menus.find(id);
            }

            Menu menu = menus.getMenu();
            if (menu != null) {
                MenuItem[] menuItems = menu.getItems();
                for (int i = 0; i < menuItems.length; i++) {
                }
            }
        } catch (Exception ex) {
        }

        // The cool bar gets the same search-until-absent loop, in its own try block, so it still
        // runs if the menu phase threw.
        item = coolbars.find(id);
        try {
            while (item != null) {
                if (item != null) {
                    item.setVisible(false);
                }
                coolbars.remove(item);
                item = coolbars.find(id);
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Each element of contributors is cast to a list of ObjectActionContributor. A contributor
     * matches when its toString equals menuText, or with useStartsWith also when it begins with
     * it: "Foo" matches "Foo bar" only if useStartsWith is true. A cast or lookup failure ends the
     * current list through the catch, and the next list is still processed. The array snapshot is
     * iterated, not the live collection.
     */
    protected void removeObjectActionContributor(ObjectActionContributorManager manager,
            Collection<?> contributors, String menuText, boolean useStartsWith) {
        Object[] array = contributors.toArray();
        for (int iter = 0; iter < array.length; iter++) {
            try {
                ArrayList<?> list = (ArrayList) array[iter];
                int i = 0;
                while (i < list.size()) {
                    ObjectActionContributor oac = (ObjectActionContributor) list
                            .get(i);
                    boolean doRemove = oac.toString().equals(menuText);
                    if (useStartsWith && !doRemove)
                        doRemove = oac.toString().startsWith(menuText);
                    if (doRemove) {
                        // Matches are unregistered for these six type names only; a registration
                        // under any other type name stays in place.
                        manager.unregisterContributor(oac, "java.lang.Object");
                        manager.unregisterContributor(oac,
                                "org.eclipse.core.resources.IContainer");
                        manager.unregisterContributor(oac,
                                "org.eclipse.core.resources.IFile");
                        manager.unregisterContributor(oac,
                                "org.eclipse.core.resources.IProject");
                        manager.unregisterContributor(oac,
                                "org.eclipse.core.resources.IResource");
                        manager.unregisterContributor(oac,
                                "org.eclipse.core.resources.mapping.ResourceMapping");
                    }
                    i++;
                }
            } catch (Exception ex) {
            }
        }

    }

    /**
     * Boolean.valueOf of an unset property gives false, so missing flags count as off.
     */
    public void earlyStartup() {

        final String eclipseProduct = System.getProperty("eclipse.product");
        final boolean allPlugins = Boolean.valueOf(System.getProperty("lcide.allowAllPlugins"));
        final boolean fiberDebug = Boolean.valueOf(System.getProperty("fiber.debug"));

        // Example: with the debug property unset, eclipse.product equal to the id checked here,
        // and the allow-all property unset, the wizard category is removed. Setting the allow-all
        // property to true keeps it unless debug is on.
        if (fiberDebug || (("com.adobe.lcide.rcp.product".equals(eclipseProduct) && !allPlugins))) {
            // Both casts rely on the workbench returning the internal registry and category
            // classes.
            NewWizardRegistry wiz = (NewWizardRegistry) PlatformUI
                    .getWorkbench().getNewWizardRegistry();

            WizardCollectionElement rootWizard = (WizardCollectionElement) wiz
                    .getRootCategory();

            removeWizard(rootWizard, "fiber.wizards");
        }

    }

}
