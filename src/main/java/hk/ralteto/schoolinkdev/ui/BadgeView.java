/*
 * Draws a red, rounded label and inserts it beside a target view inside a FrameLayout, wrapping
 * the target in a new frame when its parent is not already one. The constructor does the insertion
 * and places the label at the top right. attachTo returns the badge hidden, and show, hide and
 * setPaymentAmount change it afterwards.
 */
package hk.ralteto.schoolinkdev.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;

import hk.ralteto.schoolinkdev.helpers.UIHelpers;

import java.util.Locale;

/** A small round badge over the top corner of a target view, in a frame around the target. */
public class BadgeView extends AppCompatTextView {
    public static final int POSITION_TOP_LEFT = 1, POSITION_TOP_RIGHT = 2;

    public BadgeView(Context context, View target) {
        super(context);
        setTextColor(Color.WHITE);
        setTextSize(11);
        setGravity(Gravity.CENTER);
        // Only the sides get padding, so the 10 dp corner radius rounds a short label into a
        // circle or pill.
        int padding = UIHelpers.dpToPixels(context, 4);
        setPadding(padding, 0, padding, 0);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.RED);
        background.setCornerRadius(UIHelpers.dpToPixels(context, 10));
        setBackground(background);
        // The target must already have a parent; with a null parent, indexOfChild below fails.
        ViewGroup parent = (ViewGroup) target.getParent();
        if (!(parent instanceof FrameLayout)) {
            // The target takes a frame, in its place, that holds it and the badge.
            int index = parent.indexOfChild(target);
            ViewGroup.LayoutParams params = target.getLayoutParams();
            parent.removeView(target);
            FrameLayout frame = new FrameLayout(context);
            // The frame takes the target's old index and layout params, so the siblings and the
            // parent's layout rules see no change.
            parent.addView(frame, index, params);
            frame.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            parent = frame;
        }
        parent.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setBadgePosition(POSITION_TOP_RIGHT);
    }

    /** A badge for a payment option, hidden until shown. */
    public static BadgeView attachTo(Context context, View target) {
        BadgeView badge = new BadgeView(context, target);
        badge.hide();
        return badge;
    }

    public void setBadgePosition(int position) {
        // Only FrameLayout params carry gravity; with any other params the call does nothing.
        if (getLayoutParams() instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) getLayoutParams()).gravity = Gravity.TOP | (position == POSITION_TOP_LEFT ? Gravity.START : Gravity.END);
        }
    }

    public void setPaymentAmount(float amount) {
        // Always a dollar sign and two decimals in US format, so 12.5 becomes $12.50.
        setText(String.format(Locale.US, "$%.2f", amount));
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }
}
