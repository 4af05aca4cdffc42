/*
 * Subclasses the AndroidX SwipeRefreshLayout under the same simple name and adds only the
 * XML-inflation constructor.
 */
package hk.ralteto.schoolinkdev.ui;

import android.content.Context;
import android.util.AttributeSet;

/** The pull-to-refresh of the app's lists and web pages. */
public class SwipeRefreshLayout extends androidx.swiperefreshlayout.widget.SwipeRefreshLayout {
    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
