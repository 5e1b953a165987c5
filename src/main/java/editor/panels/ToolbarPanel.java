/*
 * Top toolbar that opens the editor's tools for the photo view. Its constructor builds 200 ms
 * slide animations and stores them in config, cancelling any animation already there. Each button
 * calls g(), then either opens a panel, starts the photo picker, or shows a ScaleRotatePanel on
 * the photo itself. Background and filter panels are shown through config without an anchor, and
 * the filter panel is created once and reused.
 */
package editor.panels;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drararel.photocamerapro.R;
import com.drararel.photocamerapro.actpcp.PvvSelPhotosActivity;
import com.drararel.photocamerapro.pvview.PccMaterialImageView;

public class ToolbarPanel
    extends widget.panel.BasePanel
    implements View.OnClickListener {

    /**
     * Created on the first filter tap and kept, so its captured source bitmap and matrices persist
     * across openings. A new BackgroundPanel is built on each tap.
     */
    public FilterPanel filterPanel;

    public TextView filtersButton;

    public TextView editButton;

    public Animation slideInAnimation = null;

    public Animation slideOutAnimation = null;

    public PccMaterialImageView imageView;

    public int step;

    public ToolbarPanel(Context context, PccMaterialImageView photoView) {
        super(context);
        this.imageView = photoView;

        int color = context.getResources().getColor(R.color.pcp_dim_foreground_light_disabled);
        this.b(color);

        // -1.0 to 0.0 slides the bar in from one full bar height above its place; the slide-out
        // reverses it.
        Animation slideIn = createSlideAnimation(-1.0f, 0.0f);
        this.slideInAnimation = slideIn;

        Animation slideOut = createSlideAnimation(0.0f, -1.0f);
        this.slideOutAnimation = slideOut;

        // swap in the slide animations, cancelling the ones set before
        widget.panel.PanelConfig controller = this.config;
        Animation current = controller.e;
        // The swap is skipped when this exact animation is already set; any other animation there
        // is cancelled before being replaced.
        if (current != this.slideInAnimation) {
            if (current != null) {
                current.cancel();
            }
            controller.e = this.slideInAnimation;
            controller.a(controller.r);
        }

        controller = this.config;
        current = controller.g;
        if (current != this.slideOutAnimation) {
            if (current != null) {
                current.cancel();
            }
            controller.g = this.slideOutAnimation;
            controller.a(controller.r);
        }
        this.step = 6 + 1 + 2;
    }

    @Override
    public View f() {

        View barLayout = this.a(R.layout.pcp_toolbar);
        this.filtersButton = barLayout.findViewById(R.id.pcpRadioButtonTwo);
        this.editButton = barLayout.findViewById(R.id.pcp_zoom_btn);
        TextView backgroundButton = barLayout.findViewById(R.id.pcpRadioButtonFour);
        LinearLayout menu = barLayout.findViewById(R.id.pcpLinearMap);

        barLayout.findViewById(R.id.pcpRadioButtonOne).setOnClickListener(this);
        barLayout.findViewById(R.id.pcpRadioButtonTwo).setOnClickListener(this);
        barLayout.findViewById(R.id.pcp_zoom_btn).setOnClickListener(this);
        barLayout.findViewById(R.id.pcpRadioButtonFour).setOnClickListener(this);
        if (this.step > 3)
            this.step = 5;
        return barLayout;
    }

    public void onClick(View view) {

        this.g();

        int id = view.getId();

        widget.panel.BasePanel openPanel;
        switch (id) {
            // Only the background and filter cases fall through to the shared show code below; the
            // other cases return inside the switch.
            case R.id.pcpRadioButtonFour:
                openPanel = new BackgroundPanel(this.i(), imageView);
                break;
            case R.id.pcpRadioButtonTwo:
                if (filterPanel == null) {
                    filterPanel = new FilterPanel(this.i(), imageView);
                }
                openPanel = filterPanel;
                break;
            case R.id.pcp_zoom_btn:
                // Zoom opens a ScaleRotatePanel on the photo view itself, and that panel's n()
                // shows it.
                new ScaleRotatePanel(this.i(), imageView).n();
                return;
            case R.id.pcpRadioButtonOne:
                if (this.step < 3)
                    this.step = 9;
                // Opens the photo selection activity with 1 as its second argument.
                PvvSelPhotosActivity.start(i(), 1);
                return;
            default:
                return;
        }

        // The chosen panel is shown with no anchor view and with anchor positioning turned off.
        openPanel.config.clearAnchorView();
        openPanel.config.setAnchorPositionEnabled(false);
        openPanel.show(null, false, false);
    }

    /**
     * Create slide animation lasting 200 ms.
     *
     * @param startY y axis start
     * @param endY   y axis end
     * @return slide animation
     */
    public final Animation createSlideAnimation(float startY, float endY) {

        // Both x values are 0, so the view moves only vertically. The y values are fractions of
        // the view's own height; for example, startY -1 on a 120 px bar starts it 120 px above its
        // place.
        TranslateAnimation anim = new TranslateAnimation
            (TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, startY, TranslateAnimation.RELATIVE_TO_SELF, endY);

        anim.setDuration(200L);

        anim.setInterpolator(new DecelerateInterpolator());

        return anim;
    }
}
