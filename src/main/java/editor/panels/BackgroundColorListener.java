/*
 * Forwards each color picked in the PvcColorRetPicker to BackgroundPanel.applyBackground, which
 * paints the owning panel's photo view parent with that color.
 */
package editor.panels;

import com.drararel.photocamerapro.pvview.PvcColorRetPicker;

public class BackgroundColorListener implements PvcColorRetPicker.OnColorChangedListener {
    public final BackgroundPanel owner;

    public BackgroundColorListener(BackgroundPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onColorChanged(int color) {
        BackgroundPanel.applyBackground(owner, color);
    }
}
