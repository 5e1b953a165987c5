/*
 * Popup with three actions for a sticker view. The layer-top button adds a copy of the sticker to
 * the same root view, the zoom button opens a ScaleRotatePanel on it, and the delete button
 * removes it from its parent. It extends widget.panel.BasePanel directly, so it skips the popup
 * flags and the k()/l() overrides that editor.panels.BasePanel adds.
 */
package editor.panels;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import editor.util.BitmapUtils;

import com.drararel.photocamerapro.R;
import com.drararel.photocamerapro.pvview.VccStickerRootView;

import editor.util.StickerUtils;

public class StickerEditPanel extends widget.panel.BasePanel implements View.OnClickListener {

    public View targetView;
    public int step;

    public StickerEditPanel(Context context, View targetView) {
        super(context);
        this.targetView = targetView;
        this.b(context.getResources().getColor(R.color.pcp_dim_foreground_light_disabled));
        step = 6;
    }

    @Override
    public View f() {
        View view = this.a(R.layout.pcp_panel_sticker_edit);
        view.findViewById(R.id.pcp_layer_top_btn).setOnClickListener(this);
        view.findViewById(R.id.pcp_zoom_btn).setOnClickListener(this);
        view.findViewById(R.id.pcp_delete_btn).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        // a(true) runs before the id is checked, so it happens for every button.
        a(true);

        int id = view.getId();
        if (id != R.id.pcp_layer_top_btn) {
            if (id != R.id.pcp_delete_btn) {
                if (id == R.id.pcp_zoom_btn) {
                    new ScaleRotatePanel(this.i(), this.targetView).n();
                }
            } else {
                ViewGroup viewGroup = (ViewGroup) this.targetView.getParent();
                if (viewGroup != null) {
                    // A sticker with no parent, for example one already removed, is left as it is.
                    viewGroup.removeView(this.targetView);
                }
            }
        } else {
            if (step > 3) {
                step = 3;
            }
            // add a copy of the sticker to the same root view
            VccStickerRootView rootView = (VccStickerRootView) this.targetView.getParent();
            if (rootView != null) {
                View target = this.targetView;

                // Image stickers are copied from their current drawable, and text stickers from
                // their text and color. Any other view type gets no copy.
                if (target instanceof ImageView) {
                    Bitmap bitmap = BitmapUtils.fromImageView((ImageView) target);
                    StickerUtils.addImageSticker(this.i(), rootView, bitmap);
                } else {
                    if (target instanceof TextView) {
                        TextView textView = (TextView) target;
                        String text = textView.getText().toString();
                        int textColor = textView.getCurrentTextColor();
                        StickerUtils.addTextSticker(this.i(), rootView, text, textColor);
                    }
                }
            }
        }
    }

}
