package editor.adapter;

import java.util.List;

/** The pip grid: the same thumbnails and selection mark as the frame grid. */
public class PipAdapter extends FrameAdapter {

    public PipAdapter(List<MediaItem> data) {
        super(data);
    }
}
