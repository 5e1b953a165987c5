/*
 * Bottom panel that shows every file in the stickerpcp assets in a four-column grid. The
 * constructor builds the uri list, then the grid. A tap goes through GalleryItemListener, and
 * selectUri loads the bitmap with Glide in the background, with BitmapLoadListener receiving the
 * result. The static getters give those listener classes the uri list and the sticker root.
 */
package editor.panels;

import android.content.Context;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.drararel.photocamerapro.R;
import com.drararel.photocamerapro.pvview.VccStickerRootView;

import java.util.ArrayList;
import java.util.List;

import editor.util.StickerUtils;

/**
 * Sticker gallery: a grid of the images in the stickerpcp asset folder. A tapped image is loaded
 * and added to the sticker root as an image sticker.
 */
public class MaterialController extends BasePanel {

    public RecyclerView recyclerView;
    public VccStickerRootView stickerRootView;
    public List<Uri> uris = new ArrayList<>();

    public MaterialController(Context context, VccStickerRootView stickerRootView) {
        super(context);
        this.stickerRootView = stickerRootView;
        this.c(Gravity.BOTTOM);
        this.b(context.getResources().getColor(R.color.pcp_dim_foreground_disabled_material_light));
        try {
            // If listing the assets throws, the error is printed and the grid is built with
            // whatever uris were added before the failure.
            for (String name : context.getAssets().list("stickerpcp")) {
                uris.add(StickerUtils.assetUri("stickerpcp/" + name));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        StickerAdapter adapter = new StickerAdapter(uris);
        adapter.setOnItemClickListener(new GalleryItemListener(this));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public View f() {
        View layout = this.a(R.layout.pcp_panel_sticker);
        recyclerView = layout.findViewById(R.id.pcp_sticker_grid);
        return layout;
    }

    public static List<Uri> getUris(MaterialController owner) {
        return owner.uris;
    }

    public static VccStickerRootView getStickerRootView(MaterialController owner) {
        return owner.stickerRootView;
    }

    /** Loads the image; BitmapLoadListener adds it as a sticker. */
    public void selectUri(Uri uri) {
        // submit starts the load without a target view, so the result arrives only through the
        // listener.
        Glide.with(i()).asBitmap().load(uri).listener(new BitmapLoadListener(this)).submit();
    }

    /** One sticker image per cell. */
    public static class StickerAdapter extends BaseQuickAdapter<Uri> {

        public StickerAdapter(List<Uri> uris) {
            super(R.layout.pcp_item_sticker, uris);
        }

        @Override
        protected void convert(Holder holder, Uri uri) {
            // The cell's root view is cast to ImageView, so the root of pcp_item_sticker must be
            // one.
            ImageView imageView = (ImageView) holder.itemView;
            Glide.with(imageView).load(uri).into(imageView);
        }
    }
}
