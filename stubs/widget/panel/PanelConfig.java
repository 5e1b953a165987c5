// Small replacement for the helper (settings) class of a popup-window library: the flags,
// anchor position and animations that widget.panel.BasePanel reads when it shows or dismisses.
package widget.panel;

import android.view.View;
import android.view.animation.Animation;

public class PanelConfig {

    /** The panel takes focus: typing, and the back key dismisses it. */
    public static final int FOCUSABLE = 1;
    /** A tap outside the panel dismisses it. */
    public static final int OUTSIDE_DISMISS = 2;
    /** The panel is shown at anchorViewPosition (window coordinates of its top left corner). */
    public static final int ANCHOR_POSITION = 256;

    public int flags = FOCUSABLE | OUTSIDE_DISMISS;
    public View anchorView;
    public int[] anchorViewPosition = new int[2];
    /** Kept for callers; this replacement always puts the panel's top left corner at the position. */
    public int leftHandleShowMode;
    public int adjustButtonShowMode;
    /** Show and dismiss animations, played on the content view. */
    public Animation e;
    public Animation g;
    /** Duration in ms that a(long) gives both animations; 0 keeps their own. */
    public long r;

    public void setFlag(int flag, boolean on) {
        flags = on ? flags | flag : flags & ~flag;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public boolean isOn(int flag) {
        return (flags & flag) != 0;
    }

    public void setOutsideDismiss(boolean outsideDismiss) {
        setFlag(OUTSIDE_DISMISS, outsideDismiss);
    }

    public void setAnchorPositionEnabled(boolean enabled) {
        setFlag(ANCHOR_POSITION, enabled);
    }

    /** Gives both animations the duration ms (0 keeps their own). */
    public void a(long ms) {
        r = ms;
        if (ms > 0) {
            if (e != null) e.setDuration(ms);
            if (g != null) g.setDuration(ms);
        }
    }

    /** Drops the anchor view, so the panel shows at its gravity or anchor position. */
    public void clearAnchorView() {
        anchorView = null;
    }
}
