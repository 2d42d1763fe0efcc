/*
 * Tests how the startup initializer prunes workbench contributions depending on JVM system
 * properties. Each test builds a wizard registry with two root categories and installs it as the
 * workbench. It then sets some of eclipse.product, lcide.allowAllPlugins and fiber.debug, and
 * calls earlyStartup. The category ids left under the root show whether the fiber.wizards category
 * was removed. Further tests call the removal helpers for preference pages, menus, cool bars and
 * wizards directly with known and unknown ids.
 */
package com.adobe.model.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.util.Arrays;

import org.eclipse.jface.action.CoolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.preference.PreferenceManager;
import org.eclipse.jface.preference.PreferenceNode;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.internal.dialogs.WizardCollectionElement;
import org.eclipse.ui.internal.wizards.NewWizardRegistry;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class FiberStartupInitializerTest {

    /**
     * An empty anonymous subclass is enough to reach the initializer's own methods; it overrides
     * nothing.
     */
    private final FiberStartupInitializer init = new FiberStartupInitializer() { };
    private WizardCollectionElement root;

    @Before
    public void setUp() {
        // A fresh registry for each test, so removals in one test never show up in another.
        NewWizardRegistry registry = new NewWizardRegistry();
        root = (WizardCollectionElement) registry.getRootCategory();
        // Two root categories, one that the initializer may remove and one it must keep; their
        // order is what categoryIds later reports.
        root.add(new WizardCollectionElement("fiber.wizards"));
        root.add(new WizardCollectionElement("other.wizards"));
        // The workbench lookup returns this registry, so earlyStartup sees the categories built
        // here.
        PlatformUI.setWorkbench(() -> registry);
    }

    @After
    public void tearDown() {
        // System properties are global to the JVM, so each one a test may set is cleared here;
        // otherwise it would change the outcome of later tests.
        System.clearProperty("eclipse.product");
        System.clearProperty("lcide.allowAllPlugins");
        System.clearProperty("fiber.debug");
        PlatformUI.setWorkbench(null);
    }

    /**
     * Root category ids in registry order; assertArrayEquals compares order as well as content.
     */
    private String[] categoryIds() {
        return Arrays.stream(root.getCategories()).map(c -> c.getId()).toArray(String[]::new);
    }

    @Test
    public void productRemovesFiberWizardsCategory() {
        // With the lcide product id alone, the fiber.wizards category is removed and other.wizards
        // remains.
        System.setProperty("eclipse.product", "com.adobe.lcide.rcp.product");
        init.earlyStartup();
        assertArrayEquals(new String[] { "other.wizards" }, categoryIds());
    }

    @Test
    public void allowAllPluginsKeepsBothCategories() {
        System.setProperty("eclipse.product", "com.adobe.lcide.rcp.product");
        // With the same product, allowAllPlugins set to true keeps both categories.
        System.setProperty("lcide.allowAllPlugins", "true");
        init.earlyStartup();
        assertArrayEquals(new String[] { "fiber.wizards", "other.wizards" }, categoryIds());
    }

    @Test
    public void debugRemovesCategoryEvenWithAllowAllPlugins() {
        // No product is set here, yet fiber.debug still removes the category even though
        // allowAllPlugins is true.
        System.setProperty("lcide.allowAllPlugins", "true");
        System.setProperty("fiber.debug", "true");
        init.earlyStartup();
        assertArrayEquals(new String[] { "other.wizards" }, categoryIds());
    }

    @Test
    public void otherProductKeepsBothCategories() {
        // Any other product id leaves the registry untouched.
        System.setProperty("eclipse.product", "org.eclipse.sdk.ide");
        init.earlyStartup();
        assertArrayEquals(new String[] { "fiber.wizards", "other.wizards" }, categoryIds());
    }

    @Test
    public void removePreferencePageDropsOnlyA() {
        // Only the page whose id matches is dropped; its sibling b stays reachable through find.
        PreferenceManager prefs = new PreferenceManager();
        prefs.addToRoot(new PreferenceNode("a"));
        prefs.addToRoot(new PreferenceNode("b"));
        init.removePreferencePage(prefs, "a");
        assertNull(prefs.find("a"));
        assertNotNull(prefs.find("b"));
    }

    @Test
    public void removeMenuDropsEveryAAndKeepsB() {
        MenuManager menus = new MenuManager();
        // The id a is added twice, so find returning null below shows that every match is removed,
        // not just the first.
        menus.add(new Separator("a"));
        menus.add(new Separator("b"));
        menus.add(new Separator("a"));
        CoolBarManager coolbars = new CoolBarManager();
        coolbars.add(new Separator("a"));
        coolbars.add(new Separator("b"));
        // A single call removes matching items from both the menu and the cool bar.
        init.removeMenu(menus, coolbars, "a");
        assertNull(menus.find("a"));
        assertNotNull(menus.find("b"));
        assertNull(coolbars.find("a"));
        assertNotNull(coolbars.find("b"));
    }

    @Test
    public void unknownIdChangesNothing() {
        PreferenceManager prefs = new PreferenceManager();
        prefs.addToRoot(new PreferenceNode("a"));
        MenuManager menus = new MenuManager();
        menus.add(new Separator("a"));
        CoolBarManager coolbars = new CoolBarManager();
        coolbars.add(new Separator("a"));
        // An id that matches nothing leaves every page, menu item, cool bar item and wizard
        // category as it was.
        init.removePreferencePage(prefs, "x");
        init.removeMenu(menus, coolbars, "x");
        init.removeWizard(root, "x");
        assertNotNull(prefs.find("a"));
        assertNotNull(menus.find("a"));
        assertNotNull(coolbars.find("a"));
        assertArrayEquals(new String[] { "fiber.wizards", "other.wizards" }, categoryIds());
    }
}
