/*
 * Common base for the editor's popup panels. At construction it sets config's flags from
 * StickerUtils.getPopupConfig(). It overrides k() and l() with animations built by a() over 200,
 * the second reversing the 0-to-1 range of the first, and close() toggles the panel by showing or
 * dismissing it.
 */
package editor.panels;

import android.content.Context;
import android.view.animation.Animation;

import editor.util.StickerUtils;

public abstract class BasePanel extends widget.panel.BasePanel {

    public BasePanel(Context context) {
        super(context);
        this.config.setFlags(StickerUtils.getPopupConfig());
    }

    @Override
    public Animation k() {
        Animation animation;
        animation = a(0.0F, 1.0F, 200);
        return animation;
    }

    @Override
    public Animation l() {
        Animation animation;
        animation = a(1.0F, 0.0F, 200);
        return animation;
    }

    /** Shows the panel, or dismisses it while it is showing. */
    public void close() {
        if (isShowing()) {
            g();
        } else {
            n();
        }
    }
}
