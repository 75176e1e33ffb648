/*
 * A palette swatch view that draws its ImgColor as a filled circle with a radius of three quarters
 * of half the smaller side. When selected, it also draws a dark grey ring outside that circle. The
 * active state is kept in the View's selected flag, so setActive and isSelected share it. setVal
 * must be called before the first draw, since onDraw reads the colour.
 */
package com.talmelin.fill.filib.ui.path.v;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.talmelin.fill.filib.lib.img.ImgColor;

/**
 * A palette circle filled with its colour; the active one has a dark ring
 */
public class CCView extends View {

    private ImgColor colorPalitra;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CCView(Context context) {
        super(context);
    }

    public void setVal(ImgColor colorPalitra) {
        this.colorPalitra = colorPalitra;
        invalidate();
    }

    public ImgColor getColorPalitra() {
        return colorPalitra;
    }

    public void setActive(boolean active) {
        setSelected(active);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = Math.min(getWidth(), getHeight()) / 2f;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(colorPalitra.getColor());
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r * 0.75f, paint);
        if (isSelected()) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(r * 0.15f);
            paint.setColor(Color.DKGRAY);
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r * 0.9f, paint);
        }
    }
}
