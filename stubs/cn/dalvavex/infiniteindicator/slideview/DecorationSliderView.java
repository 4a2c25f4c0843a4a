// Stand-in for the app's renamed fork of InfiniteIndicator (lightSky, com.github.lightSky:InfiniteIndicator, not served;
// the fork adds video and decoration slides and is not public, so the names of its own members are chosen here):
// a card slide for one decoration project: its name, and its status and type beneath.
package cn.dalvavex.infiniteindicator.slideview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public class DecorationSliderView extends BaseSliderView {

    private String name;
    private String status;
    private String type;
    private String decorationType;

    public DecorationSliderView(Context context) {
        super(context);
    }

    public DecorationSliderView setName(String name) {
        this.name = name;
        return this;
    }

    public DecorationSliderView setStatus(String status) {
        this.status = status;
        return this;
    }

    public DecorationSliderView setType(String type) {
        this.type = type;
        return this;
    }

    /** The type of the decoration tab the card is shown under. */
    public DecorationSliderView setDecorationType(String decorationType) {
        this.decorationType = decorationType;
        return this;
    }

    @Override
    protected View createView() {
        float density = mContext.getResources().getDisplayMetrics().density;
        int pad = (int) (16 * density);
        LinearLayout card = new LinearLayout(mContext);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setGravity(Gravity.CENTER_VERTICAL);
        card.setPadding(pad, pad, pad, pad);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(8 * density);
        card.setBackground(background);
        card.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        TextView nameView = new TextView(mContext);
        nameView.setText(name);
        nameView.setTextSize(16);
        nameView.setTextColor(Color.parseColor("#282A2D"));
        nameView.setTypeface(Typeface.DEFAULT_BOLD);
        nameView.setSingleLine();
        card.addView(nameView);

        TextView statusView = new TextView(mContext);
        StringBuilder line = new StringBuilder();
        if (status != null) {
            line.append(status);
        }
        String kind = type != null ? type : decorationType;
        if (kind != null && !kind.isEmpty()) {
            if (line.length() > 0) {
                line.append("  ·  ");
            }
            line.append(kind);
        }
        statusView.setText(line);
        statusView.setTextSize(13);
        statusView.setTextColor(Color.parseColor("#888888"));
        statusView.setPadding(0, pad / 2, 0, 0);
        card.addView(statusView);
        return card;
    }
}
