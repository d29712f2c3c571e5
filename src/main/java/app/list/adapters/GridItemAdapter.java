package app.list.adapters;

/**
 * The grid of products on wide screens: each cell is the same three-label card as the list's row.
 */
public class GridItemAdapter extends LetterItemAdapter {
    /**
     * Adds nothing, so cells bind and react to clicks exactly like LetterItemAdapter's rows.
     */
    public GridItemAdapter(ItemClickListener listener) {
        super(listener);
    }
}
