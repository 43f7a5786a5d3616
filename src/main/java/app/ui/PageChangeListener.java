package app.ui;

/**
 * Told which page was picked; the pager that calls it decides whether the index is 0- or 1-based.
 */
public interface PageChangeListener {
    public void onPageSelected(int page);
}
