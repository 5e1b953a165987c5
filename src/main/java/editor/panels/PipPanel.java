/*
 * Bottom panel listing the picture-in-picture overlays found under the asset folder pipspcp/toppcp
 * in a three-column grid. It reuses the frame panel layout. The constructor builds one MediaItem
 * per asset with an asset Uri, marks the first as selected, and wires a PipAdapter and a
 * PipSelectListener to the RecyclerView that f() found. PipSelectListener updates the selection on
 * the same items list through getItems.
 */
package editor.panels;

import android.content.Context;
import android.content.res.AssetManager;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drararel.photocamerapro.R;

import java.util.ArrayList;
import java.util.List;

import editor.adapter.MediaItem;
import editor.adapter.PipAdapter;
import editor.util.StickerUtils;

public class PipPanel extends BasePanel {
    public RecyclerView recyclerView;
    public List<MediaItem> items;
    public int step;
    public PipAdapter adapter;

    public PipPanel(Context context) {
        super(context);
        this.c(Gravity.BOTTOM);
        final int color = context.getResources().getColor(R.color.pcp_dim_foreground_disabled_material_light);

        this.b(color);

        items = new ArrayList<>();

        // If listing the assets throws, the exception is printed and items stays empty.
        try {
            AssetManager assetManager = i().getAssets();
            String[] files = assetManager.list("pipspcp/toppcp");

            for (String name : files) {
                MediaItem item = new MediaItem();
                final Uri uri = StickerUtils.assetUri("pipspcp/toppcp/" + name);

                item.name = item.name;
                item.uri = uri;
                items.add(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (step > 2)
            step = 3;
        // Requires at least one overlay asset; with an empty list this get(0) throws
        // IndexOutOfBoundsException.
        items.get(0).selected = true;

        int orientation = LinearLayout.VERTICAL;

        // recyclerView comes from f(), so f() must have run before this line or it throws
        // NullPointerException.
        recyclerView.addItemDecoration(new DividerItemDecoration(i(), orientation));
        recyclerView.addItemDecoration(new DividerItemDecoration(i(), LinearLayout.HORIZONTAL));
        recyclerView.setLayoutManager(new GridLayoutManager(i(), 3));
        adapter = new PipAdapter(items);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new PipSelectListener(this));

        step = 1 + 4;
    }

    /**
     * Static accessor through which PipSelectListener reads and changes the selection flags.
     */
    public static List<MediaItem> getItems(PipPanel panel) {
        return panel.items;
    }

    @Override
    public View f() {

        int layoutId = R.layout.pcp_panel_frame;
        View frameLayout = this.a(layoutId);
        int pcpId = R.id.pcpMessage;

        recyclerView = frameLayout.findViewById(pcpId);

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) recyclerView.getLayoutParams();
        // The grid height is fixed at 40% of the screen height; for example, a 1600 px screen
        // gives 640 px.
        layoutParams.height = (int) (StickerUtils.getScreenHeight() * 0.4f);
        return frameLayout;
    }
}
