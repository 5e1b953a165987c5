/*
 * Bottom panel listing the frame images found under the asset folder photoframepcp in a two-column
 * grid. The constructor builds one MediaItem per asset with an asset Uri and marks the first as
 * selected. It then wires a FrameAdapter and a FrameSelectListener to the RecyclerView that f()
 * found. FrameSelectListener reads and updates the same items list through getItems.
 */
package editor.panels;

import android.content.Context;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drararel.photocamerapro.R;

import java.util.ArrayList;
import java.util.List;

import editor.adapter.FrameAdapter;
import editor.adapter.MediaItem;
import editor.util.StickerUtils;

public class FramePanel
    extends BasePanel {

    public RecyclerView recyclerView;
    /**
     * Shared with FrameSelectListener, which flips the selected flags in place before refreshing
     * the adapter.
     */
    public List<MediaItem> items;
    public int step = 0;
    public FrameAdapter adapter;

    public FramePanel(Context context) {
        super(context);

        this.c(Gravity.BOTTOM);

        int colorId = R.color.pcp_dim_foreground_disabled_material_light;
        int color = context.getResources().getColor(colorId);
        this.b(color);

        items = new ArrayList<>();

        try {
            // A failed asset listing is caught and only printed, which leaves items empty.
            for (String name : i().getAssets().list("photoframepcp")) {
                MediaItem item = new MediaItem();
                final Uri uri = StickerUtils.assetUri("photoframepcp/" + name);
                item.name = item.name;
                item.uri = uri;

                items.add(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (step > 3) {
            step = 6;
            step = 4;
        }

        // Requires at least one frame asset; with an empty list this get(0) throws
        // IndexOutOfBoundsException.
        items.get(0).selected = true;

        // recyclerView is assigned only in f(), so f() must have run before this point or these
        // calls throw NullPointerException.
        recyclerView.addItemDecoration(new DividerItemDecoration(i(), DividerItemDecoration.VERTICAL));
        recyclerView.addItemDecoration(new DividerItemDecoration(i(), DividerItemDecoration.HORIZONTAL));
        recyclerView.setLayoutManager(new GridLayoutManager(i(), 2));
        adapter = new FrameAdapter(items);
        recyclerView.setAdapter(adapter);

        step = 4;

        adapter.setOnItemClickListener(new FrameSelectListener(this));
    }

    @Override
    public View f() {
        step = 55;
        View frameLayout = this.a(R.layout.pcp_panel_frame);
        int listId = R.id.pcpMessage;
        recyclerView = frameLayout.findViewById(listId);

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) recyclerView.getLayoutParams();
        // The list is given a fixed height of 40% of the screen height; for example, a 2000 px
        // screen gives 800 px.
        layoutParams.height = (int) (StickerUtils.getScreenHeight() * 0.4f);
        return frameLayout;
    }

    /**
     * Static accessor that lets FrameSelectListener reach the panel's item list.
     */
    public static List<MediaItem> getItems(FramePanel panel) {
        return panel.items;
    }
}
