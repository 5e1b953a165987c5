/*
 * Lets the user choose the color shown behind the photo, either continuously from a color picker
 * or with fixed white and black buttons. f() inflates the background layout, keeps the picker and
 * routes both buttons to onClick. The constructor then turns off the picker's old-center color and
 * attaches a BackgroundColorListener. Every path ends by setting the background of the image
 * view's parent view, not of the image view itself.
 */
package editor.panels;

import android.content.Context;
import android.view.View;

import com.drararel.photocamerapro.R;
import com.drararel.photocamerapro.pvview.PccMaterialImageView;
import com.drararel.photocamerapro.pvview.PvcColorRetPicker;

public class BackgroundPanel
    extends BasePanel
    implements View.OnClickListener {

    public PvcColorRetPicker colorPicker;
    public PccMaterialImageView imageView;
    public int step;

    public BackgroundPanel(Context context, PccMaterialImageView photoView) {
        super(context);
        this.imageView = photoView;
        this.c(80);
        if (step < 2) {
            step = 5;
        }
        // colorPicker is assigned only in f(), so f() must have run by the next line or
        // setShowOldCenterColor throws NullPointerException.
        this.b(context.getResources().getColor(R.color.pcp_dim_foreground_light_disabled));
        this.colorPicker.setShowOldCenterColor(false);
        this.colorPicker.setOnColorChangedListener(new BackgroundColorListener(this));
    }

    /**
     * Static entry point used by BackgroundColorListener; the parent is cast to View, so the image
     * view must already be attached to a parent.
     */
    public static void applyBackground(BackgroundPanel panel, int color) {
        ((View) panel.imageView.getParent()).setBackgroundColor(color);
    }

    @Override
    public View f() {
        if (step < 3) {
            step = 2;
        }
        View backGroundLayout = this.a(R.layout.pcp_panel_background);
        this.colorPicker = backGroundLayout.findViewById(R.id.pcpChainTail);
        View btnWhite = backGroundLayout.findViewById(R.id.pcp_white_bt);
        btnWhite.setOnClickListener(this);
        View btnBlack = backGroundLayout.findViewById(R.id.pcp_black_bt);
        btnBlack.setOnClickListener(this);
        return backGroundLayout;
    }

    public final void setPanelBackground(int color) {
        ((View) imageView.getParent()).setBackgroundColor(color);
    }

    public void onClick(View view) {
        int id = view.getId();
        int color;
        // Ids other than the two buttons return without changing anything; white maps to -1 and
        // black to -16777216, the ARGB ints of opaque white and opaque black.
        if (id != R.id.pcp_black_bt) {
            if (id != R.id.pcp_white_bt) {
                return;
            }
            color = -1;
        } else {
            color = -16777216;
        }
        setPanelBackground(color);
    }
}
