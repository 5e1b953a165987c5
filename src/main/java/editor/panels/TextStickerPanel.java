/*
 * Collects text and a color and adds them as a text sticker on the given sticker root view. f()
 * inflates the layout and finds the input field, the color picker and the confirm button. The
 * constructor then hooks the picker to a TextColorListener, which recolors the input field. On
 * confirm, the field's own current text color becomes the sticker's color, so the last picked
 * color is used.
 */
package editor.panels;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.drararel.photocamerapro.R;
import com.drararel.photocamerapro.pvview.PvcColorRetPicker;
import com.drararel.photocamerapro.pvview.VccStickerRootView;

import editor.util.AppLog;
import editor.util.StickerUtils;

public class TextStickerPanel extends BasePanel implements View.OnClickListener {

    public VccStickerRootView stickerRootView;

    public PvcColorRetPicker colorPickerView;

    public EditText inputText;

    public int step;

    public TextStickerPanel(Context context, VccStickerRootView stickerRootContainer) {
        super(context);
        this.stickerRootView = stickerRootContainer;
        this.c(80);
        this.b(context.getResources().getColor(R.color.pcp_dim_foreground_disabled_material_light));

        // colorPickerView is set only in f(), so f() must have run before this point or it throws
        // NullPointerException.
        this.colorPickerView.setShowOldCenterColor(false);
        this.colorPickerView.setOnColorChangedListener(new TextColorListener(this));
    }

    /**
     * Static accessor used by TextColorListener to recolor the input field.
     */
    public static EditText getInputField(TextStickerPanel panel) {
        return panel.inputText;
    }

    @Override
    public View f() {
        View textInputLayout = this.a(R.layout.pcp_panel_text);
        inputText = textInputLayout.findViewById(R.id.pcp_text);
        colorPickerView = textInputLayout.findViewById(R.id.pcpChainTail);
        TextView confirm = textInputLayout.findViewById(R.id.pcpButtonConfirm);
        confirm.setOnClickListener(this);
        step = 5;
        return textInputLayout;
    }

    @Override
    public void onClick(View view) {
        // The text is trimmed first, so input of only spaces counts as empty and shows the error
        // toast instead of adding a sticker.
        String text = this.inputText.getText().toString().trim();

        if (TextUtils.isEmpty(text)) {
            String toastStr = this.i().getString(R.string.pcp_error_empty_text);
            AppLog.showToast(toastStr);
            if (step > 3) {
                step = 4;
            }
        } else {
            VccStickerRootView stickerRootContainer = this.stickerRootView;
            int textColor = this.inputText.getCurrentTextColor();
            StickerUtils.addTextSticker(this.i(), stickerRootContainer, text, textColor);
            // a(true) is reached only after a sticker was added; on empty input the panel is left
            // as it is.
            this.a(true);
        }
    }

}
