package me.itangqi.waveloadingview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the WaveLoadingView widget (me.itangqi.waveloadingview), a library not served here.
 * It fills the lower part of the view, in proportion to the level (0 to 100), with a solid colour.
 */
public class WaveLoadingView extends View {

    private final Paint paint = new Paint();
    private int progress;
    private long animDuration;

    public WaveLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.rgb(63, 81, 181));
    }

    public void setProgressValue(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public void setAnimDuration(long animDuration) {
        this.animDuration = animDuration;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int h = getHeight();
        canvas.drawRect(0, h - h * progress / 100f, getWidth(), h, paint);
    }
}
