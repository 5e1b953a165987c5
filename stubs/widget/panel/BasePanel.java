// Small replacement for the base class of a popup-window library, built on android.widget.PopupWindow:
// the content comes from f(), and the panel shows at config's anchor position or at its gravity in
// the activity's window, playing config.e on show and config.g before it is dismissed.
package widget.panel;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

public abstract class BasePanel {

    public PanelConfig config = new PanelConfig();
    public final Context context;
    public final View contentView;
    public final PopupWindow popup;
    public int gravity = Gravity.CENTER;

    public BasePanel(Context context) {
        this.context = context;
        contentView = f();
        ViewGroup.LayoutParams lp = contentView.getLayoutParams();
        popup = lp == null ? new PopupWindow(contentView, -2, -2) : new PopupWindow(contentView, lp.width, lp.height);
        config.e = k();
        config.g = l();
    }

    /** Builds the content view. */
    public abstract View f();

    public Animation k() {
        return null;
    }

    public Animation l() {
        return null;
    }

    /** A fade from alpha from to alpha to, lasting ms. */
    public Animation a(float from, float to, int ms) {
        Animation animation = new AlphaAnimation(from, to);
        animation.setDuration(ms);
        return animation;
    }

    public View a(int layout) {
        return LayoutInflater.from(context).inflate(layout, new FrameLayout(context), false);
    }

    public void b(int colour) {
        popup.setBackgroundDrawable(new ColorDrawable(colour));
    }

    public void c(int gravity) {
        this.gravity = gravity;
    }

    public Activity i() {
        return (Activity) context;
    }

    public void setAnchorView(View anchor) {
        config.anchorView = anchor;
    }

    public boolean isShowing() {
        return popup.isShowing();
    }

    public void n() {
        show(null, false, false);
    }

    public void show() {
        n();
    }

    /**
     * Shows below anchor (or config's anchor view); with neither, at config.anchorViewPosition when
     * atPosition or the ANCHOR_POSITION flag is on, else at the gravity. noAnimation skips config.e.
     */
    public void show(View anchor, boolean atPosition, boolean noAnimation) {
        boolean outsideDismiss = config.isOn(PanelConfig.OUTSIDE_DISMISS);
        popup.setFocusable(config.isOn(PanelConfig.FOCUSABLE));
        popup.setOutsideTouchable(outsideDismiss);
        // a focused panel gets the taps outside it too: without OUTSIDE_DISMISS they are swallowed
        popup.setTouchInterceptor(outsideDismiss ? null : (v, e) -> e.getX() < 0 || e.getY() < 0
                || e.getX() >= v.getWidth() || e.getY() >= v.getHeight() || e.getAction() == MotionEvent.ACTION_OUTSIDE);
        if (anchor == null) {
            anchor = config.anchorView;
        }
        if (anchor != null) {
            popup.showAsDropDown(anchor);
        } else if (atPosition || config.isOn(PanelConfig.ANCHOR_POSITION)) {
            popup.showAtLocation(i().getWindow().getDecorView(), Gravity.TOP | Gravity.START,
                    config.anchorViewPosition[0], config.anchorViewPosition[1]);
        } else {
            popup.showAtLocation(i().getWindow().getDecorView(), gravity, 0, 0);
        }
        if (config.e != null && !noAnimation) {
            contentView.startAnimation(config.e);
        }
    }

    public void g() {
        a(true);
    }

    /** Dismisses; with animate, after config.g has played on the content view. */
    public void a(boolean animate) {
        if (!animate || config.g == null) {
            popup.dismiss();
            return;
        }
        contentView.startAnimation(config.g);
        contentView.postDelayed(popup::dismiss, config.g.getDuration());
    }
}
