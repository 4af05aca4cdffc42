/*
 * Makes an image view square by measuring its height under the same constraint as its width.
 */
package hk.ralteto.schoolinkdev.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/** An image as high as it is wide, for grids. */
public class SquareImageView extends AppCompatImageView {
    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Passing the width spec twice means an exact width of 120 px also gives an exact height
        // of 120 px.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
