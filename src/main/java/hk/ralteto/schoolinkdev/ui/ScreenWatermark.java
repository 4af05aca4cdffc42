/*
 * On show, builds a single-line TextView from the public fields, adds it across the container, and
 * then moves it down once the container has been laid out. The container and the text fields must
 * be set before show, and each call adds another view.
 */
package hk.ralteto.schoolinkdev.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/** A rotated line of text laid over a container, that touches pass through. */
public class ScreenWatermark {
    public TextView textView;
    public ViewGroup container;
    public int textColor;
    public float rotationDegrees;
    public String text;
    public int gravity;
    public float textSize;
    private final Context context;
    private final int style;
    private float verticalPosition;

    public ScreenWatermark(Context context, AttributeSet attrs, int style) {
        this.context = context;
        this.style = style;
    }

    /** Where the line stands, as a fraction of the container's height. */
    public void setVerticalPosition(float fraction) {
        verticalPosition = fraction;
    }

    public void show() {
        textView = new TextView(context, null, 0, style);
        textView.setText(text);
        textView.setTextColor(textColor);
        textView.setTextSize(textSize);
        textView.setGravity(gravity);
        textView.setRotation(rotationDegrees);
        textView.setSingleLine(true);
        // It is neither clickable nor focusable, so touches and focus reach the views beneath it.
        textView.setClickable(false);
        textView.setFocusable(false);
        container.addView(textView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        final TextView view = textView;
        // Posted because the container's height is still 0 before layout; a height of 1000 px and
        // a position of 0.3 move the text 300 px down.
        container.post(() -> view.setTranslationY(container.getHeight() * verticalPosition));
    }
}
