/*
 * Draws a rounded layout holding one full-size green child onto a 200 by 200 black bitmap with
 * Robolectric's native graphics, then samples its centre, top edge and corner pixels.
 */
package com.EvneNia.VideoCollage.object;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The rounded layout shows its children inside a white border, with the corners cut off.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CustomRelativeViewTest {

    @Test
    public void drawsTheChildInsideARoundedWhiteBorder() {
        CustomRelativeView view = new CustomRelativeView(RuntimeEnvironment.getApplication());
        ImageView child = new ImageView(view.getContext());
        child.setBackgroundColor(Color.GREEN);
        view.addView(child, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        // An EXACTLY spec fixes the size at 200 pixels; measure and layout must run before draw,
        // or the view paints at zero size.
        int size = View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY);
        view.measure(size, size);
        view.layout(0, 0, 200, 200);

        Bitmap screen = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        // The black fill stays wherever the view draws nothing, so a black pixel at (1,1) shows
        // the corner was cut.
        screen.eraseColor(Color.BLACK);
        view.draw(new Canvas(screen));

        assertEquals(Color.GREEN, screen.getPixel(100, 100));
        assertEquals(Color.WHITE, screen.getPixel(100, 2));
        assertEquals(Color.BLACK, screen.getPixel(1, 1));
    }
}
