// Stand-in for android-gif-drawable's GifDrawable (whose native decoder cannot load here): shows the GIF's first frame (or the resource's drawable) as a still picture.
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.io.IOException;

/**
 * Wraps one still Drawable, either the resource's drawable or a bitmap decoded from the file, and
 * hands bounds, size, drawing, alpha and color filter to it, so nothing animates; start and stop
 * only flip a flag, whereas the library's start plays the frames.
 */
public class GifDrawable extends Drawable implements Animatable {
    private final Drawable mFrame;
    private int mLoopCount;
    private boolean mRunning;

    public GifDrawable(Resources res, int id) throws IOException {
        Drawable d;
        try {
            d = res.getDrawable(id);
        } catch (Resources.NotFoundException e) {
            throw new IOException("no gif resource " + id, e);
        }
        mFrame = d;
    }

    public GifDrawable(File file) throws IOException {
        this(file == null ? null : file.getPath());
    }

    public GifDrawable(String filePath) throws IOException {
        Bitmap frame = filePath == null ? null : BitmapFactory.decodeFile(filePath);
        if (frame == null) {
            throw new IOException("not a picture: " + filePath);
        }
        mFrame = new BitmapDrawable(null, frame);
    }

    public void setLoopCount(int loopCount) {
        mLoopCount = loopCount;
    }

    public int getLoopCount() {
        return mLoopCount;
    }

    @Override
    public void start() {
        mRunning = true;
    }

    @Override
    public void stop() {
        mRunning = false;
    }

    @Override
    public boolean isRunning() {
        return mRunning;
    }

    /**
     * Unlike the library's recycle, which frees the decoded frame memory, this only clears the
     * running flag.
     */
    public void recycle() {
        mRunning = false;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        mFrame.setBounds(bounds);
    }

    @Override
    public int getIntrinsicWidth() {
        return mFrame.getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return mFrame.getIntrinsicHeight();
    }

    @Override
    public void draw(Canvas canvas) {
        mFrame.draw(canvas);
    }

    @Override
    public void setAlpha(int alpha) {
        mFrame.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mFrame.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
