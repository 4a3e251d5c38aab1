/*
 * A horizontal slider view. It draws a rounded track, fills part of it in proportion to price over
 * maxValue, and prints the price at the end of the fill. A touch down or move turns the touch x
 * into a price in setPriceFromPosition, which snaps and clamps the value and passes it to
 * setValue. setValue stores the value, refreshes the text, redraws and reports onValueChanged.
 * Each draw also reports a bubble position, built from the last drawn width and the layout values
 * that onLayout keeps current; every callback carries name, so one listener can serve several
 * bars.
 */
package com.pelrorex.predictions.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.pelrorex.predictions.ResourceIds;

public class CustomProgressBar extends View {



    int price = 70000;
    int maxValue = 100;
    String priceText = "70000";
    String name ="";

    float density = 1;
    Paint textPaint = new Paint();
    Rect textBounds = new Rect();
    Paint progressPaint;

    Paint backgroundPaint;
    RectF backgroundRect;
    RectF progressRect;
    float cornerRadius=12;

    int touchY, touchX;

    int[] screenLocation = new int[2];
    /**
     * Screen y of the view minus 40dp, reported as the bubble y.
     */
    int screenTop;
    /**
     * Left edge within the parent, set in onLayout and subtracted from the bubble x.
     */
    int layoutLeft;

    /**
     * Track width from the previous draw: onDraw reads it before resizing backgroundRect, so it
     * stays 0 until the view has drawn once, and until then touches leave price unchanged.
     */
    float barWidth = 0;

    int progressColor = Color.parseColor("#0000FF");
    int backgroundColor = Color.parseColor("#f0f0f0");
    int textColor = Color.WHITE;

    CustomProgressBarListener listener = null;


    public CustomProgressBar(Context context) {
        super(context);
        layoutLeft = 0;
        init(context,null);
    }

    public CustomProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        layoutLeft = 0;
        init(context,attrs);

    }

    public CustomProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
        layoutLeft = 0;
        init(context,attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        progressPaint = new Paint();
        backgroundPaint = new Paint();
        textPaint.setColor(textColor);
        backgroundPaint.setColor(backgroundColor);
        backgroundRect = new RectF();
        progressRect = new RectF();

        textPaint.setTypeface(Typeface.create(Typeface.SANS_SERIF,Typeface.BOLD));

        density = getResources().getDisplayMetrics().density;
        cornerRadius = 12 * density;


        // Attributes are read by index into the ResourceIds.CustomProgressBar array. setValue runs
        // here while listener is still null, so no onValueChanged fires during construction.
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                ResourceIds.CustomProgressBar,
                0, 0
        );

        try {
            textColor = a.getColor(2, textColor);
            progressColor = a.getColor(1, progressColor);
            backgroundColor = a.getColor(0, backgroundColor);
            price = a.getColor(5, 0);
            maxValue = a.getColor(3, 100);
            setValue(price);
        } finally {
            a.recycle();
        }

        // Colours are applied again because the attributes above may have replaced the defaults
        // that were set before reading them.
        backgroundPaint.setColor(backgroundColor);
        textPaint.setColor(textColor);
    }


    /**
     * Maps a touch x (width; height is unused) to a price. With maxValue 100 and barWidth 300, x
     * 200 gives 20000 / 300 = 66. With maxValue 100000, x 1 gives 333, which is snapped down to a
     * multiple of 250 as 250 and then raised to the 1000 floor. An x of 0 or less keeps the old
     * price but still applies the floor and ceiling.
     */
    public void setPriceFromPosition(int width, int height) {
        if (width > 0 && barWidth != 0) {
            price = (int) (width * maxValue / barWidth);
            if (maxValue == 100000) price = price - (price % 250);
        }

        if(maxValue==100){
            if(price<1)price=1;
        }else if(maxValue==100000){
            if(price<1000)price=1000;
        }

        if(price>maxValue) price = maxValue;
        setValue(price);
    }

    public int getPrice(){
        return price;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        barWidth = backgroundRect.width();

        backgroundRect.set(0, 0, getWidth(), getHeight());

        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setAntiAlias(true);

        // Runs on every draw. X is the end of the fill, shifted by -layoutLeft and +8dp: with
        // barWidth 300, maxValue 100, price 40, density 1 and layoutLeft 0, that is 120.5 + 8,
        // truncated to 128.
        if (listener != null) {
            listener.onBubblePosition(
                    (int) ((barWidth / maxValue) * price + 0.5f - layoutLeft + density * 8), // X coordinate
                    (int) (screenTop + 0.5f),                       // Y coordinate
                    name
            );
        }

        canvas.drawRoundRect(backgroundRect, cornerRadius, cornerRadius, backgroundPaint);

        progressPaint.setColor(progressColor);
        progressPaint.setStyle(Paint.Style.FILL);
        progressPaint.setAntiAlias(true);
        // Scales price to the track: width 300, maxValue 100 and price 40 give 120.
        float progressWidth = backgroundRect.width() / maxValue * price;


        textPaint.setTextSize(density * 10);
        textPaint.getTextBounds(priceText, 0, priceText.length(), textBounds);


        progressRect.set(0, 0, progressWidth, backgroundRect.bottom);

        // Keep the filled part wide enough to hold the price text
        if(progressRect.width()<(textBounds.width()+density*10)){
            progressRect.set(0, 0, (textBounds.width()+density*10), backgroundRect.bottom);
        }

        canvas.drawRoundRect(progressRect, cornerRadius, cornerRadius, progressPaint);

         // The text is right-aligned 6dp inside the end of the fill, and its baseline sits at the
         // centre plus half the text height, which roughly centres it vertically.
         canvas.drawText(priceText,
                progressRect.right - textBounds.width() - (density * 6),
                backgroundRect.centerY() + textBounds.height() / 2,
                 textPaint);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        layoutLeft = left;
        // Recomputed on every layout pass, once the view has its position.
        getLocationOnScreen(screenLocation);
        screenTop = screenLocation[1] - (int) (density * 40);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }



    /**
     * Always returns true, so the view keeps receiving the whole gesture. On down the price is
     * updated before onStartTrackingTouch, so the listener sees onValueChanged first.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int actionMasked = event.getAction();

        if (actionMasked == MotionEvent.ACTION_DOWN) {
            touchX = (int) event.getX();
            touchY = (int) event.getY();
            setPriceFromPosition(touchX, touchY);
            if (listener != null) {
                listener.onStartTrackingTouch(name);
            }
        } else if (actionMasked == MotionEvent.ACTION_MOVE) {
            touchX = (int) event.getX();
            touchY = (int) event.getY();
            setPriceFromPosition(touchX, touchY);
        } else if (actionMasked == MotionEvent.ACTION_UP || actionMasked == MotionEvent.ACTION_CANCEL) {
            if (listener != null) {
                listener.onStopTrackingTouch(name);
            }
        }
        return true;
    }


    public void setListener(CustomProgressBarListener listener){
        this.listener = listener;
    }

    public void setName(String name){
        this.name = name;
    }

    /**
     * Every price change, from code or from touch, passes through here. This method does no
     * clamping; only setPriceFromPosition limits the range.
     */
    public void setValue(int price){
        this.price = price;
        priceText = String.valueOf(this.price);
        invalidate();
        if (listener != null) {
            listener.onValueChanged(this.price, maxValue,name);
        }
    }
}
