package net.selderix.mcxd.ui.widget.recyclerView;

/**
 * The app's name for the list divider of com.solriro.common.widget: a line of the given size (px) and
 * colour after every item but the last, in the list's orientation.
 */
public class DividerItemDecoration extends com.solriro.common.widget.DividerItemDecoration {

    public DividerItemDecoration(int orientation, int size, int color) {
        super(orientation, size, color);
    }
}
