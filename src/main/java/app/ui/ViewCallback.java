/*
 * Callback that receives the view that triggered an action.
 */
package app.ui;

import android.view.View;

public interface ViewCallback {
    public void onAction(View sender);
}
