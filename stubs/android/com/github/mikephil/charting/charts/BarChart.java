// Stand-in for MPAndroidChart's BarChart (library not served by any registry here): a View that
// draws its BarData's bars, placed by x from the smallest to the largest x, heights scaled to the
// largest y, coloured from their data set, with the value above each bar.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.text.DecimalFormat;

public class BarChart extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final DecimalFormat valueFormat = new DecimalFormat("#,##0.##");
    private BarData data;

    public BarChart(Context context) {
        this(context, null);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(BarData data) {
        this.data = data;
        invalidate();
    }

    public BarData getData() {
        return data;
    }

    // Everything is measured again in onDraw, so a redraw is all a change needs.
    public void notifyDataSetChanged() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null) return;

        float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, maxY = 0f, maxText = 0f;
        for (BarDataSet set : data.getDataSets()) {
            for (BarEntry e : set.getEntries()) {
                minX = Math.min(minX, e.getX());
                maxX = Math.max(maxX, e.getX());
                maxY = Math.max(maxY, e.getY());
            }
            maxText = Math.max(maxText, dp(set.getValueTextSize()));
        }
        if (minX > maxX) return;

        float density = getResources().getDisplayMetrics().density;
        float left = getPaddingLeft(), bottom = getHeight() - getPaddingBottom();
        float top = getPaddingTop() + maxText + 4.5f * density;
        float slot = (getWidth() - getPaddingRight() - left) / (maxX - minX + 1);

        for (BarDataSet set : data.getDataSets()) {
            paint.setTextSize(dp(set.getValueTextSize()));
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntries().get(i);
                float center = left + (e.getX() - minX + 0.5f) * slot;
                float barTop = maxY > 0 ? bottom - Math.max(e.getY(), 0f) / maxY * (bottom - top) : bottom;
                paint.setColor(set.getColor(i));
                canvas.drawRect(center - slot * 0.425f, barTop, center + slot * 0.425f, bottom, paint);
                paint.setColor(set.getValueTextColor());
                canvas.drawText(valueFormat.format(e.getY()), center, barTop - 4.5f * density, paint);
            }
        }
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }
}
