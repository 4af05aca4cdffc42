/*
 * Lets a ViewPager hold pinch-zoomable pages by catching the IllegalArgumentException that its
 * touch interception can throw.
 */
package hk.ralteto.schoolinkdev.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/** A ViewPager for zoomable photos: a pinch that confuses ViewPager's touch handling is ignored. */
public class HackyViewPager extends ViewPager {
    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Not intercepting leaves the gesture with the child page, so the zoom goes on instead
            // of the exception escaping.
            return false;
        }
    }
}
