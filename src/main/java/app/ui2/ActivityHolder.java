/*
 * Abstract base that keeps the MainActivity given at construction and returns it to subclasses.
 */
package app.ui2;

import com.eldenia.slovaizslova.activity.MainActivity;

public abstract class ActivityHolder {
    private MainActivity activity;

    public ActivityHolder(MainActivity activity) {
        this.activity = activity;
    }

    public MainActivity getActivity() {
        return activity;
    }
}
