package app.editor.core;

/** A sticker view that opens its edit panel where it was tapped. */
public interface StickerTarget {
    void openEditPanel(float x, float y);
}
