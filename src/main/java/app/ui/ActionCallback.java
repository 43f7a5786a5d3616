package app.ui;

/**
 * Runs once an action, such as an ad, is over.
 */
public interface ActionCallback {
    public void onComplete();
}
