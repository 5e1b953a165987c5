/*
 * Runnable that shows the given activity's loading dialog; it is the counterpart of
 * BaseActivityDismisser and has no exception handling.
 */
package app.photo.callbacks.tasks;

import com.drararel.photocamerapro.actpcp.base.BaseActivity;

public class BaseActivityShower implements Runnable {
    public final BaseActivity activity;

    public BaseActivityShower(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        BaseActivity.getLoadingDialog(activity).show();
    }
}
