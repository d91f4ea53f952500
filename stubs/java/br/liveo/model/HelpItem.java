package br.liveo.model;

/**
 * Stand-in for the NavigationLiveo drawer library (not served): one row of the drawer, its name.
 */
public class HelpItem {

    private final String name;

    public HelpItem(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
