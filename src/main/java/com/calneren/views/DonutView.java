/*
 * Draws a portfolio as a ring chart: one slice per coin with a positive BTC value, sized by that
 * coin's share of the total and placed clockwise from the top, largest first. The view is measured
 * at half its width, and onSizeChanged turns that height into a radius and four concentric
 * rectangles that every later draw call reads. onDraw makes two passes over the same sorted coins,
 * first drawing slices (and an optional profit/loss shell) through drawDonutSegment, then labels
 * through drawSegmentLabel, so text sits above all slices. setPortfolio must be called before
 * anything is drawn, and its display flags decide the shell, symbols and percentage text.
 */
package com.calneren.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.calneren.R;
import com.calneren.util.PrefsStore;
import com.calneren.util.ValueFormatter;
import com.calneren.realm.PollItem;
import com.calneren.realm.Portfolio;
import com.calneren.realm.PortfolioCoin;

import io.realm.Sort;
import io.realm.OrderedRealmCollection;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

/**
 * Rectangles, path and paint are kept as fields and reused on every frame, so each draw step sets
 * style, shader and color itself before drawing.
 */
public class DonutView extends View {
    float radius = 0f;

    /**
     * Rebuilt from scratch for each slice and shell piece; drawDonutSegment resets it before every
     * use.
     */
    Path arcPath = new Path();
    RectF outerRect = new RectF();
    RectF innerRect = new RectF();
    RectF donutRect = new RectF();
    RectF holeRect = new RectF();
    /**
     * Screen boxes of labels already drawn in the current frame; onDraw clears it, and a label
     * whose box meets any stored box is skipped.
     */
    ArrayList<Rect> occupiedRects = new ArrayList<Rect>();
    Paint paint = new Paint();
    int sliceOffset = 0;

    private boolean dayTheme = false;

    int textColor;
    int subtleTextColor;
    int profitColor;
    int lossColor;

    /**
     * Key-to-color assignments made by colorForKey, kept so a key gets the same color on every
     * call.
     */
    HashMap<String, Integer> colorMap;
    /**
     * Unassigned preset colors; colorForKey takes them from the front, so the first six new keys
     * get them in this order.
     */
    ArrayList<Integer> availableColors;

    private ArrayList<PollItem> pollItems;
    private Portfolio portfolio;

    public DonutView(Context c) {
        super(c);
        initTheme(c);
    }

    public DonutView(Context c, AttributeSet ats) {
        super(c, ats);
        initTheme(c);
    }

    /**
     * Resolves the theme-dependent colors once, so theme changes after construction are not picked
     * up by this view.
     */
    public void initTheme(Context c) {
        // read the current theme once
        if (PrefsStore.getTheme(c) == R.style.DayTheme) {
            dayTheme = true;
        }

        // predefine the available colors so they dont clash
        availableColors = new ArrayList<Integer>();
        availableColors.add(Color.parseColor("#ade852"));
        availableColors.add(Color.parseColor("#e85252"));
        availableColors.add(Color.parseColor("#52c8e8"));
        availableColors.add(Color.parseColor("#e8a552"));
        availableColors.add(Color.parseColor("#52e899"));
        availableColors.add(Color.parseColor("#5261e8"));

        // holds colors that have already been assigned, so they stay consistent
        colorMap = new HashMap<String, Integer>();

        // One TypedValue is reused for all four lookups, so each result is copied out of tv.data
        // before the next lookup overwrites it.
        TypedValue tv = new TypedValue();

        c.getTheme().resolveAttribute(R.attr.attr_TextColorMain, tv, true);
        textColor = tv.data;

        c.getTheme().resolveAttribute(R.attr.attr_TextColorMainSubtle, tv, true);
        subtleTextColor = tv.data;

        c.getTheme().resolveAttribute(R.attr.colorGreenProfit, tv, true);
        profitColor = tv.data;

        c.getTheme().resolveAttribute(R.attr.colorRedLoss, tv, true);
        lossColor = tv.data;
    }

    /**
     * The parent's measured size is replaced: a 1080 px width spec gives a 1080 x 540 view,
     * whatever the height spec asked for.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // the height is half the width
        int preferredSize = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(preferredSize, preferredSize / 2);
    }

    /**
     * Uses integer division for the radius: a height of 540 gives 270 - 27 = 243, leaving a tenth
     * of the height as top and bottom margin.
     */
    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);

        // the radius determines everything else
        radius = height / 2 - height / 20;

        // All four rectangles share this center; later gradients and label angles rely on that.
        float centerX = width / 2f;
        float centerY = height / 2f;

        // prepare the shapes to be drawn
        float shellSize = radius * 0.038f;
        // Outer edge of the shell ring, or of the slices when no shell is shown.
        outerRect.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);

        // With radius 243 the inset is about 7.3 px, so the shell ring between outerRect and
        // innerRect is that thick.
        float shellInset = radius * 0.030f;
        innerRect.set(centerX - radius + shellInset, centerY - radius + shellInset, centerX + radius - shellInset, centerY + radius - shellInset);

        // Twice the shell inset (about 14.6 px at radius 243), so slices drawn on donutRect leave
        // a gap inside the shell ring.
        float donutInset = radius * 0.06f;
        donutRect.set(centerX - radius + donutInset, centerY - radius + donutInset, centerX + radius - donutInset, centerY + radius - donutInset);

        // The hole spans 60% of the diameter; every slice path returns along this rectangle's arc.
        float holeInset = radius * 0.4f;
        holeRect.set(centerX - radius + holeInset, centerY - radius + holeInset, centerX + radius - holeInset, centerY + radius - holeInset);
    }

    public void setPortfolio(Portfolio p) {
        portfolio = p;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Only a starting size; drawSegmentLabel sets its own text sizes from the rectangles.
        float textScale = getResources().getDimensionPixelSize(R.dimen.textSizeSmall);

        // reset the stuff to be drawn
        paint.setAntiAlias(true);
        paint.setTextSize(textScale);
        paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        occupiedRects.clear();

        // segments start at the top of the circle
        float totalOffset = -90;
        float thisSweepAngle;

        // With no portfolio nothing is drawn, and the helpers below, which read portfolio without
        // checking it, are never reached.
        if (portfolio != null) {
            // coins with a value, largest first
            RealmResults<PortfolioCoin> coins = portfolio.realmGet$portfolioCoins().where().greaterThan("totalValueBTC", 0.0).sort("totalValueBTC", Sort.DESCENDING).findAll();
            // get the sum of the total value
            float totalValue = ((OrderedRealmCollection) coins).sum("totalValueBTC").floatValue();
            if (coins.size() > 0) {
                // draw one segment per coin
                int totalCoins = coins.size();

                int counter = 0;

                for (PortfolioCoin c : coins) {
                    // Coins worth 3 and 1 BTC give a total of 4 and sweeps of 270 and 90: the
                    // first covers -90 to 180 and the second 180 to 270.
                    thisSweepAngle = 360.0f * (float) (c.realmGet$totalValueBTC() / totalValue);

                    // A lone coin holding all the value gives exactly 360; it is capped just below
                    // a full turn, the same sweep the empty placeholder uses.
                    if (thisSweepAngle == 360) {
                        thisSweepAngle = 359.9f;
                    }

                    // Spreads hues by rank: the second of four coins gets 0.25, and hueColor turns
                    // that into a hue of 63.75 while keeping the base color's saturation and
                    // value.
                    float alpha = (float) counter / (float) totalCoins;
                    int color = hueColor(Color.parseColor("#e85252"), alpha);

                    drawDonutSegment(canvas, c, paint, totalOffset, thisSweepAngle, color);
                    totalOffset += thisSweepAngle;
                    counter++;
                }

                // draw over the donut with the labels
                // this is done in a second iteration,
                // so the Z order is right and nothing overlaps the labels
                totalOffset = -90;
                counter = 0;

                for (PortfolioCoin c : coins) {
                    float percent = (float) (c.realmGet$totalValueBTC() / totalValue);

                    float arcAngle = 360.0f * percent;

                    // keep a single full-circle segment just below 360 degrees
                    if (arcAngle == 360) {
                        arcAngle = 359.9f;
                    }

                    float alpha = (float) counter / (float) totalCoins;
                    int color = hueColor(Color.parseColor("#e85252"), alpha);

                    // The last argument is the share of holdings as a percentage, e.g. 25.0 for
                    // one coin of four equal ones.
                    drawSegmentLabel(canvas, c, color, paint, totalOffset, arcAngle, c.realmGet$coinNew().symbol, percent * 100.0f);
                    totalOffset += arcAngle;
                    counter++;
                }
            } else {
                // no coins: draw a single placeholder ring
                drawDonutSegment(canvas, null, paint, -90, 359.9f, Color.argb(100,255,255,255));
            }
        }
    }

    public void setOptions(List<PollItem> options) {
        pollItems = new ArrayList<PollItem>();
        pollItems.addAll(options);
    }

    /**
     * The first arc runs from startAngle+1 along the outer rectangle, and the second returns along
     * the hole from the slice's end, so each slice loses one degree at its start and neighboring
     * slices are separated by a thin gap.
     */
    private void drawDonutSegment(Canvas canvas, PortfolioCoin coin, Paint paint, float startAngle, float arcAngle, int color) {
        // build the segment path along the outer arc and back along the hole
        arcPath.reset();

        // leave room for the shell when it is shown
        paint.setStyle(Paint.Style.FILL);
        // With the shell shown, slices shrink to donutRect so the ring outside them stays free for
        // the shell.
        RectF rect = portfolio.realmGet$showDonutShell() ? donutRect : outerRect;

        arcPath.arcTo(rect, startAngle + 1, arcAngle - 1, false);
        arcPath.arcTo(holeRect, startAngle + arcAngle, -arcAngle + 1, false);
        arcPath.close();

        setGradient(color);
        canvas.drawPath(arcPath, paint);

        // outline the segment
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        // The gradient shader is cleared first; otherwise it would color the outline instead of
        // the plain stroke color.
        paint.setShader(null);
        // In the day theme the outline is 20% darker than the fill, e.g. (232,82,82) becomes
        // (185,65,65).
        paint.setColor(dayTheme ? (scaleRgb(color, 0.8f)) : color);
        canvas.drawPath(arcPath, paint);

        // draw the profit/loss shell
        if (portfolio.realmGet$showDonutShell() && coin != null) {
            double percentage;

            // The portfolio flag chooses between the coin's total profit/loss and its 24-hour
            // change as the shell percentage.
            if (portfolio.realmGet$percentageAsProfitOrLoss()) {
                double profitLossVal = coin.realmGet$totalProfitLoss();
                percentage = profitLossVal;
            } else {
                double change24Hr = coin.realmGet$coinNew().change24Hr;
                percentage = change24Hr;
            }

            // convert the percentage to a fraction,
            // then change that into the part of the segment's angle it covers
            float proportion = (float) (Math.abs(percentage) / 100.0);

            // Anything beyond 100% is clamped so the colored shell never runs past its own slice.
            if (proportion > 1.0f) {
                proportion = 1.0f;
            }

            float cutoffAngle = arcAngle * proportion;

            paint.setStyle(Paint.Style.FILL);

            // main shell fill color
            arcPath.reset();
            // Colored part of the shell: outer to inner rectangle, starting at the slice start and
            // covering only the cutoff angle.
            arcPath.arcTo(outerRect, startAngle + 1, cutoffAngle - 1, false);
            arcPath.arcTo(innerRect, startAngle + cutoffAngle, -cutoffAngle + 1, false);
            arcPath.close();

            if (percentage >= 0) {
                paint.setColor(profitColor);
            } else {
                paint.setColor(lossColor);
            }

            canvas.drawPath(arcPath, paint);

            // main shell stroke
            arcPath.reset();
            arcPath.arcTo(outerRect, startAngle + 1, arcAngle - 1, false);
            arcPath.arcTo(innerRect, startAngle + arcAngle, -arcAngle + 1, false);
            arcPath.close();

            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(2);
            paint.setShader(null);
            paint.setColor(dayTheme ? Color.parseColor("#22000000") : Color.parseColor("#22ffffff"));

            canvas.drawPath(arcPath, paint);
        }
    }

    /**
     * Places the label just outside the ring at the slice's middle angle, skips it if it would
     * overlap an earlier label, and then tries to place a percentage text beside it under the same
     * check. Because coins arrive largest first, larger slices claim label space first.
     */
    private void drawSegmentLabel(Canvas canvas, PortfolioCoin coin, int color, Paint paint, float startAngle, float arcAngle, String str, double percent) {
        paint.setTextSize(outerRect.height() / 12.5f);

        float centerX = outerRect.centerX();
        float centerY = outerRect.centerY();

        // get the point on the outer radius where the middle of the arc segment lies
        float midAngle = startAngle + arcAngle / 2.0f;
        // Point on the outer radius at the mid angle: for a slice from -90 sweeping 270, the mid
        // angle is 45, below and to the right of center.
        float textPointX = centerX + ((float) Math.cos(Math.toRadians(midAngle)) * radius);
        float textPointY = centerY + ((float) Math.sin(Math.toRadians(midAngle)) * radius);

        // Hiding symbols still measures a single blank, so a percentage label keeps a position to
        // be placed against.
        if (!portfolio.realmGet$showDonutSymbols()) {
            // symbols hidden: measure and draw a blank instead
            str = " ";
        }

        // get the measurements of the label text
        Rect txtBounds = new Rect();
        paint.getTextBounds(str, 0, str.length(), txtBounds);

        float margin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.0f, getResources().getDisplayMetrics());

        // Between 90 and 270 degrees the point lies on the left half, so the text is moved left by
        // its own width to end at the ring instead of crossing it.
        if (midAngle > 90 && midAngle < 270) {
            float labelWidth = txtBounds.width();

            // on the left half, place the label left of the point
            textPointX -= labelWidth + margin;
        } else {
            // on the right half, move it out a little
            textPointX += margin;
        }

        // shift the baseline down by half the text height
        textPointY += txtBounds.height() / 2f;

        // intersect-test the symbol text bounds to see if it can draw
        Rect bgRect = new Rect((int) textPointX, (int) textPointY, (int) textPointX + txtBounds.width(), (int) textPointY + txtBounds.height());
        boolean intersected = false;

        for (Rect anotherRect : occupiedRects) {
            if (bgRect.intersect(anotherRect)) {
                intersected = true;
                break;
            }
        }

        if (!intersected) {
            occupiedRects.add(bgRect);

            // Text is filled in the main color, then stroked over with translucent black to give
            // it an outline on any slice color.
            paint.setShader(null);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(textColor);
            canvas.drawText(str, textPointX, textPointY, paint);

            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(1);
            paint.setShader(null);
            paint.setColor(Color.argb(150, 0, 0, 0));
            canvas.drawText(str, textPointX, textPointY, paint);

            // percentage label next to the symbol
            if (portfolio.realmGet$showDonutProfitLoss() || portfolio.realmGet$showDonutPercentOfHoldings()) {
                String profitLossStr = "";

                if (portfolio.realmGet$showDonutPercentOfHoldings()) {
                    profitLossStr = ValueFormatter.formatDecimalWithAffixes("", percent, "%");
                } else {
                    Double profitLossVal = coin.realmGet$totalProfitLoss();
                    // Profit/loss is shown with one decimal, e.g. 12.345 becomes "12.3%".
                    profitLossStr = String.format("%.1f", profitLossVal) + "%";
                }

                paint.setStyle(Paint.Style.FILL);
                paint.setTextSize(donutRect.height() / 13.5f);

                // Uses the same side test as the symbol, so the percentage sits on the outward
                // side of the symbol.
                if (midAngle > 90 && midAngle < 270) {
                    // on the left half, the percentage goes left of the symbol
                    if (portfolio.realmGet$showDonutSymbols()) {
                        // On the left the separator goes after the number, reading "25%, SYM" left
                        // to right.
                        profitLossStr = profitLossStr + ", ";
                    }

                    Rect percentageBounds = new Rect();
                    paint.getTextBounds(profitLossStr, 0, profitLossStr.length(), percentageBounds);

                    // Ends the percentage one margin before the symbol's left edge.
                    float plTextX = textPointX - (percentageBounds.width() + margin);
                    float plTextY = textPointY;

                    Rect plBgRect = new Rect((int) plTextX, (int) plTextY, (int) plTextX + percentageBounds.width(), (int) plTextY + percentageBounds.height());

                    intersected = false;

                    for (Rect anotherRect : occupiedRects) {
                        if (plBgRect.intersect(anotherRect)) {
                            intersected = true;
                            break;
                        }
                    }

                    if (!intersected) {
                        occupiedRects.add(plBgRect);

                        paint.setColor(subtleTextColor);
                        canvas.drawText(profitLossStr, plTextX, plTextY, paint);

                        paint.setStyle(Paint.Style.STROKE);
                        paint.setStrokeWidth(1);
                        paint.setShader(null);
                        paint.setColor(Color.argb(150, 0, 0, 0));
                        canvas.drawText(profitLossStr, plTextX, plTextY, paint);
                    }
                } else {
                    // on the right half, the percentage goes right of the symbol
                    if (portfolio.realmGet$showDonutSymbols()) {
                        // On the right the separator goes before the number, reading "SYM, 25%".
                        profitLossStr = ", " + profitLossStr;
                    }

                    Rect percentageBounds = new Rect();
                    paint.getTextBounds(profitLossStr, 0, profitLossStr.length(), percentageBounds);

                    // Starts one margin past the symbol's right edge, measured with the symbol's
                    // own width.
                    float plTextX = textPointX + (txtBounds.width() + margin);
                    float plTextY = textPointY;

                    Rect plBgRect = new Rect((int) plTextX, (int) plTextY, (int) plTextX + percentageBounds.width(), (int) plTextY + percentageBounds.height());

                    intersected = false;

                    for (Rect anotherRect : occupiedRects) {
                        if (plBgRect.intersect(anotherRect)) {
                            intersected = true;
                            break;
                        }
                    }

                    if (!intersected) {
                        occupiedRects.add(plBgRect);

                        paint.setColor(subtleTextColor);
                        canvas.drawText(profitLossStr, plTextX, plTextY, paint);

                        paint.setStyle(Paint.Style.STROKE);
                        paint.setStrokeWidth(1);
                        paint.setShader(null);
                        paint.setColor(Color.argb(150, 0, 0, 0));
                        canvas.drawText(profitLossStr, plTextX, plTextY, paint);
                    }
                }
            }
        }
    }

    /**
     * Radial gradient centered on the view, reaching 5 px short of the radius; the stops at 0.75
     * and 0.9 with a shell (0.8 and 1 without) follow the slices' smaller outer edge when the
     * shell is drawn.
     */
    private void setGradient(int color) {
        paint.setColor(color);

        if (dayTheme) {
            // Day theme keeps the color opaque and darkens it toward the edges.
            paint.setShader(new RadialGradient(getWidth() / 2, getHeight() / 2, radius - 5, new int[]{scaleRgb(color, 0.9f), scaleAlpha(color, 0.7f), scaleRgb(color, 0.7f)}, new float[]{0.6f, portfolio.realmGet$showDonutShell() ? 0.75f : 0.8f, portfolio.realmGet$showDonutShell() ? 0.9f : 1f}, android.graphics.Shader.TileMode.CLAMP));
        } else {
            // Night theme keeps the RGB and fades the alpha to half, a tenth and a fifth of the
            // original.
            paint.setShader(new RadialGradient(getWidth() / 2, getHeight() / 2, radius - 5, new int[]{scaleAlpha(color, 0.5f), scaleAlpha(color, 0.1f), scaleAlpha(color, 0.2f)}, new float[]{0.6f, portfolio.realmGet$showDonutShell() ? 0.75f : 0.8f, portfolio.realmGet$showDonutShell() ? 0.9f : 1f}, android.graphics.Shader.TileMode.CLAMP));
        }
    }

    /**
     * Replaces only the hue with 255 times the given fraction, so colors for counters 0 to n-1
     * step evenly along the hue range.
     */
    private static int hueColor(int color, float alpha) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[0] = 255.0f * alpha;
        return Color.HSVToColor(hsv);
    }

    /**
     * Scales red, green and blue by the factor and keeps alpha, e.g. 0.9 on (200,100,50) gives
     * (180,90,45).
     */
    private static int scaleRgb(int color, float alpha) {
        int a = Color.alpha(color);
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);

        a = Math.max((int) (a), 0);
        r = Math.max((int) (r * alpha), 0);
        g = Math.max((int) (g * alpha), 0);
        b = Math.max((int) (b * alpha), 0);

        return Color.argb(a, r, g, b);
    }

    /**
     * Scales only alpha, e.g. 0.5 on an opaque color gives alpha 127; the RGB stays the same.
     */
    private static int scaleAlpha(int color, float alpha) {
        int a = Color.alpha(color);
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);

        a = Math.max((int) (a * alpha), 0);
        return Color.argb(a, r, g, b);
    }

    /**
     * A key seen before gets its stored color back; a new key takes the next preset, and once all
     * six presets are taken new keys get a random RGB color that is then stored.
     */
    public int colorForKey(String key) {
        // assign a color if this one has none yet
        // or get the one that is now assigned to it

        if (colorMap.containsKey(key)) {
            return colorMap.get(key);
        } else {
            if (availableColors.size() > 0) {
                // pick one of the presets if this is the first time seen
                colorMap.put(key, availableColors.get(0));
                availableColors.remove(0);
                return colorMap.get(key);
            } else {
                Random rnd = new Random();
                colorMap.put(key, Color.rgb(rnd.nextInt(255), rnd.nextInt(255), rnd.nextInt(255)));
                return colorMap.get(key);
            }
        }
    }
}
