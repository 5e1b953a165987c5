/*
 * Runnable that dismisses the given activity's loading dialog; it does nothing else and catches no
 * exceptions.
 */
package app.photo.callbacks.tasks;

import com.drararel.photocamerapro.actpcp.base.BaseActivity;

public class BaseActivityDismisser implements Runnable {
    public final BaseActivity activity;

    public BaseActivityDismisser(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        BaseActivity.getLoadingDialog(activity).dismiss();
    }
}
