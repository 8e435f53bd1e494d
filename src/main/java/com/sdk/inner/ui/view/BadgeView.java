/*
 * Draws a TextView on a red oval with centred white text; setBadgeText turns an int into its
 * decimal text, so 12 shows as 12.
 */
package com.sdk.inner.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A red round badge: a dot when empty, or a count set through setBadgeText.
 */
public class BadgeView extends TextView {

    public BadgeView(Context context) {
        // Delegates, so badges built in code and badges inflated from XML get the same styling.
        this(context, null);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The oval fills the view's bounds, so it stays round only when the view is square.
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.OVAL);
        background.setColor(Color.RED);
        setBackground(background);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
    }

    public void setBadgeText(int count) {
        setText(String.valueOf(count));
    }
}
