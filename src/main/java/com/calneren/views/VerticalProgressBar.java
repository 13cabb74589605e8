/*
 * Fills a bar up from the bottom whose height is the progress percent of the view height. The bar
 * is green for positive values and red, sized by absolute value, for negative ones.
 */
package com.calneren.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.calneren.R;

public class VerticalProgressBar extends View {

    Paint paint = new Paint();
    double progress;
    int positiveColor;
    int negativeColor;

    public VerticalProgressBar(Context context) {
        super(context);
        initColors(context);
    }

    public VerticalProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initColors(context);
    }

    public void initColors(Context context)
    {
        positiveColor = Color.parseColor("#48ec48");
        negativeColor = Color.parseColor("#ec4848");
    }

    /**
     * Takes a percentage, where 100 fills the full height, and redraws.
     */
    public void setProgress(double newProgress)
    {
        progress = newProgress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setAntiAlias(true);
        int textSizeSmall = this.getResources().getDimensionPixelSize(R.dimen.textSizeSmall);

        paint.setTextSize(textSizeSmall);
        paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        paint.setColor(positiveColor);
        // Example: progress 25 on a 200 px view gives a 50 px green bar, and -40 gives an 80 px
        // red one. Values beyond 100 run past the top and are cut off by the canvas.
        float ypos = (float)(progress/100f) * canvas.getHeight();
        if (ypos < 0)
        {
            paint.setColor(negativeColor);
            ypos = ypos * -1;
        }
        canvas.drawRect(0,(canvas.getHeight()-ypos), canvas.getWidth(), canvas.getHeight(), paint);
    }
}
