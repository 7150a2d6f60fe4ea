/*
 * Uses the same bitmap-and-shader drawing as CustomRelativeView, applied to a VideoView with a
 * 20-pixel corner radius and transparent paints. dispatchDraw first draws the children straight
 * onto the given canvas, then draws them again into the offscreen ARGB_4444 bitmap built in
 * onSizeChanged. Last, it draws the shader fill and the 15-pixel outline over that output. The
 * bitmap must exist, so a size change has to come first.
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
import android.widget.VideoView;

public class CustomVideoView extends VideoView {

    BitmapShader shader;
    /**
     * Radius in canvas pixels for both corner axes.
     */
    public int mCornerRadius = 20;
    private RectF bounds;
    private RectF bounds1;
    Bitmap bitmap = null;
    Paint paint = new Paint();
    Paint paintborder = new Paint();

    public CustomVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public CustomVideoView(Context context) {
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
            // Recreated on each size change, so the bitmap matches the current view size in whole
            // pixels.
            bitmap = Bitmap.createBitmap((int) bounds.width(), (int) bounds.height(), Bitmap.Config.ARGB_4444);

        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {


        super.dispatchDraw(canvas);


        // This second pass fills the bitmap that the shader below samples from.
        super.dispatchDraw(new Canvas(bitmap));

        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        paint.setColor(Color.TRANSPARENT);
        paint.setAntiAlias(true);
        paint.setShader(shader);

        paintborder.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        paintborder.setColor(Color.TRANSPARENT);
        paintborder.setAntiAlias(true);
        paintborder.setStyle(Paint.Style.STROKE);
        paintborder.setStrokeWidth(15);

        canvas.drawRoundRect(bounds, mCornerRadius, mCornerRadius, paint);
        canvas.drawRoundRect(bounds1, mCornerRadius, mCornerRadius, paintborder);

    }


}
