package br.liveo.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the NavigationLiveo drawer library (not served): the drawer's rows in the order
 * they are added.
 */
public class HelpLiveo {

    private final List<HelpItem> mHelp = new ArrayList<>();

    public void add(String name) {
        mHelp.add(new HelpItem(name));
    }

    public List<HelpItem> getHelp() {
        return mHelp;
    }
}
