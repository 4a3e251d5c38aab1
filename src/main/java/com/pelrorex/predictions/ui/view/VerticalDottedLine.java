/*
 * Draws a vertical dashed line down the left edge of the view. Dashes and gaps are 5 each,
 * multiplied by the screen density in init. onLayout sets the stroke width to the view's width
 * before drawing, so the line's thickness follows the layout.
 */
package com.pelrorex.predictions.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class VerticalDottedLine extends View {


    public VerticalDottedLine(Context context) {
        super(context);
        init(context);
    }

    public VerticalDottedLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VerticalDottedLine(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public VerticalDottedLine(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    float density = 1;
    float gapLength = 5;
    float dashLength = 5;
    Paint paint;

    public void init(Context context){
        paint = new Paint();
        paint.setColor(Color.parseColor("#4c999999"));
        paint.setAntiAlias(true);

        density = context.getResources().getDisplayMetrics().density;
        dashLength*=density;
        gapLength*=density;

    }




    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float currentY = 0;
        // A new dash starts every dashLength + gapLength. At density 1 and a height of 23 px,
        // dashes start at 0, 10 and 20; the last one runs past the bottom edge, where it is
        // clipped.
        while (currentY <= getHeight()) {
            canvas.drawLine(0, currentY, 0, currentY + dashLength, paint);
            currentY += dashLength + gapLength;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        paint.setStrokeWidth(Math.abs(right-left));
    }
}
