/*
 * Copies each color picked in the text panel's PvcColorRetPicker onto its input field's text
 * color, so the field shows the sticker's color before it is added.
 */
package editor.panels;

import com.drararel.photocamerapro.pvview.PvcColorRetPicker;

public class TextColorListener implements PvcColorRetPicker.OnColorChangedListener {
    public final TextStickerPanel owner;

    public TextColorListener(TextStickerPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onColorChanged(int color) {
        TextStickerPanel.getInputField(owner).setTextColor(color);
    }
}
