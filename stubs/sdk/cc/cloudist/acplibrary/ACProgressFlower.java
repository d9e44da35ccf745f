// Stand-in for ACProgressFlower (cc.cloudist.acplibrary): a progress dialog showing a spinner in the theme
// colour on a rounded square of the background colour, sizeRatio of the screen's shorter side.
// direction and fadeColor (the petals' spin direction and fade colour) are accepted and not drawn.
package cc.cloudist.acplibrary;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class ACProgressFlower extends Dialog {

    private ACProgressFlower(Builder b) {
        super(b.context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        DisplayMetrics dm = b.context.getResources().getDisplayMetrics();
        int size = (int) (Math.min(dm.widthPixels, dm.heightPixels) * b.sizeRatio);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(b.bgColor);
        bg.setAlpha((int) (b.bgAlpha * 255));
        bg.setCornerRadius(size / 8f);
        FrameLayout box = new FrameLayout(b.context);
        box.setBackground(bg);
        ProgressBar bar = new ProgressBar(b.context);
        bar.setIndeterminateTintList(ColorStateList.valueOf(b.themeColor));
        box.addView(bar, new FrameLayout.LayoutParams(size / 2, size / 2, Gravity.CENTER));
        setContentView(box, new ViewGroup.LayoutParams(size, size));
        if (getWindow() != null) getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public static class Builder {
        private final Context context;
        private int bgColor = Color.BLACK, themeColor = Color.WHITE;
        private float bgAlpha = 0.5f, sizeRatio = 0.25f;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder direction(int direction) {
            return this;
        }

        public Builder bgColor(int bgColor) {
            this.bgColor = bgColor;
            return this;
        }

        public Builder bgAlpha(float bgAlpha) {
            this.bgAlpha = bgAlpha;
            return this;
        }

        public Builder sizeRatio(float sizeRatio) {
            this.sizeRatio = sizeRatio;
            return this;
        }

        public Builder themeColor(int themeColor) {
            this.themeColor = themeColor;
            return this;
        }

        public Builder fadeColor(int fadeColor) {
            return this;
        }

        public ACProgressFlower build() {
            return new ACProgressFlower(this);
        }
    }
}
