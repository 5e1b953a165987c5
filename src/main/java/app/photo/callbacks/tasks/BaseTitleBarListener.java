package app.photo.callbacks.tasks;

import com.drararel.photocamerapro.PCPTitleBar;
import com.drararel.photocamerapro.actpcp.base.BaseActivity;

/**
 * Title bar listener bound to one BaseActivity; the back arrow closes that activity.
 */
public class BaseTitleBarListener implements PCPTitleBar.TitleBarListener {
    public final BaseActivity activity;

    public BaseTitleBarListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBack() {
        activity.closeActivity();
    }
}
