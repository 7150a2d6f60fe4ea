/*
 * Draws a RelativeLayout's children clipped to a rounded rectangle with a white outline.
 * onSizeChanged sizes an offscreen ARGB_4444 bitmap to the view. dispatchDraw then renders the
 * children into that bitmap and paints it onto the real canvas through a BitmapShader in a rounded
 * rectangle. The bitmap must already exist, so a size change has to come before the first draw.
 */
package com.EvneNia.VideoCollage.object;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class CustomRelativeView extends RelativeLayout {

    BitmapShader shader;
    /**
     * Corner radius in canvas pixels for both axes; on a 200 by 100 view, 50 turns each short side
     * into a half circle.
     */
    public int mCornerRadius = 50;
    private RectF bounds;
    private RectF bounds1;
    Bitmap bitmap = null;
    Paint paint = new Paint();
    Paint paintborder = new Paint();

    public CustomRelativeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public CustomRelativeView(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The bitmap and bounds are rebuilt when the width or the height changes.
        if (w != oldw || h != oldh) {
            bounds = new RectF(0, 0, w, h);
            bounds1 = new RectF(0, 0, w, h);
            bitmap = Bitmap.createBitmap((int) bounds.width(), (int) bounds.height(), Bitmap.Config.ARGB_4444);

        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn into the bitmap, through a canvas of its own, which is then used as
        // the shader for the rounded fill on the given canvas.
        super.dispatchDraw(new Canvas(bitmap));
        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        // With a shader set, only this colour's alpha is applied; cyan is fully opaque, so the
        // bitmap shows as it was drawn.
        paint.setColor(Color.CYAN);
        paint.setAntiAlias(true);
        paint.setShader(shader);

        paintborder.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        paintborder.setColor(Color.WHITE);
        paintborder.setAntiAlias(true);
        paintborder.setStyle(Paint.Style.STROKE);
        // The stroke is centred on the bounds edge, so only its inner half, about 7.5 pixels,
        // lands inside the view.
        paintborder.setStrokeWidth(15);

        canvas.drawRoundRect(bounds, mCornerRadius, mCornerRadius, paint);
        canvas.drawRoundRect(bounds1, mCornerRadius, mCornerRadius, paintborder);
    }
}
