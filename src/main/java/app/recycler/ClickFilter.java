package app.recycler;

/**
 * Decides whether a click on the item at a given adapter position is accepted.
 */
public interface ClickFilter {
    /**
     * Returns true to let the click at this adapter position through.
     */
    boolean accept(int position);
}
