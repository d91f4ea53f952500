package br.liveo.interfaces;

import android.view.Menu;

/**
 * Stand-in for the NavigationLiveo drawer library's menu callback (the library is not served):
 * called from the activity's onPrepareOptionsMenu with the chosen row and whether the menu's
 * items are visible, that is, whether the drawer is closed.
 */
public interface OnPrepareOptionsMenuLiveo {
    void onPrepareOptionsMenu(Menu menu, int position, boolean visible);
}
