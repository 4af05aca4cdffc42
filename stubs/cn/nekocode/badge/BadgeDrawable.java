/*
 * Paints one rounded rectangle in the badge colour with text1 centred on it, sized to the measured
 * text plus padding; the type and the centre padding are stored but never read, so every badge
 * draws as one text, whereas the library draws number and two-text badges by type.
 */
package cn.nekocode.badge;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/** Stand-in for the badge library (served by no registry): one text on a rounded badge. */
public class BadgeDrawable extends Drawable {
    public static final int TYPE_ONLY_ONE_TEXT = 2;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Builder config;

    private BadgeDrawable(Builder config) {
        this.config = config;
        paint.setTextSize(config.textSize);
    }

    public static class Builder {
        int type = TYPE_ONLY_ONE_TEXT, textColor = 0xFFFFFFFF, badgeColor = 0xFFCC3333;
        float left, top, right, bottom, center, cornerRadius, textSize = 24;
        String text1 = "";

        public Builder type(int type) {
            this.type = type;
            return this;
        }

        /** Padding left, top, right, bottom, and between texts. */
        public Builder padding(float left, float top, float right, float bottom, float center) {
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
            this.center = center;
            return this;
        }

        public Builder cornerRadius(float radius) {
            cornerRadius = radius;
            return this;
        }

        public Builder textSize(float size) {
            textSize = size;
            return this;
        }

        public Builder textColor(int color) {
            textColor = color;
            return this;
        }

        public Builder badgeColor(int color) {
            badgeColor = color;
            return this;
        }

        public Builder text1(String text) {
            text1 = text;
            return this;
        }

        public BadgeDrawable build() {
            return new BadgeDrawable(this);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return (int) (paint.measureText(config.text1) + config.left + config.right);
    }

    @Override
    public int getIntrinsicHeight() {
        return (int) (config.textSize + config.top + config.bottom);
    }

    @Override
    public void draw(Canvas canvas) {
        RectF bounds = new RectF(getBounds());
        paint.setColor(config.badgeColor);
        canvas.drawRoundRect(bounds, config.cornerRadius, config.cornerRadius, paint);
        paint.setColor(config.textColor);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float x = bounds.left + (bounds.width() - paint.measureText(config.text1)) / 2;
        float y = bounds.centerY() - (metrics.ascent + metrics.descent) / 2;
        canvas.drawText(config.text1, x, y, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
