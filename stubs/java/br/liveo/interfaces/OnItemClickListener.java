package br.liveo.interfaces;

/**
 * Stand-in for the NavigationLiveo drawer library's row listener (the library is not served):
 * told the position of the drawer row that was chosen.
 */
public interface OnItemClickListener {
    void onItemClick(int position);
}
