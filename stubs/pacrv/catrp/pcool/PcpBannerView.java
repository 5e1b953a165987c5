// Stand-in for the ad network's banner view: a grey strip with the word "Ad", loads no ads.
package pacrv.catrp.pcool;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class PcpBannerView extends TextView {

    public PcpBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setText("Ad");
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.LTGRAY);
    }
}
