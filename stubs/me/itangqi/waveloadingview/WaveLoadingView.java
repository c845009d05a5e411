// Stand-in for WaveLoadingView (me.itangqi.waveloadingview, not served by any registry): a circle
// filled from the bottom up to the progress value (0..100), with a wavy top edge. No custom
// attributes are read.
package me.itangqi.waveloadingview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

/**
 * The wave stays still and is redrawn only when the progress changes, whereas the library's view
 * animates it. Only a circle is drawn, with no title text; the library also offers other shapes
 * and titles.
 */
public class WaveLoadingView extends View {

    private static final int WAVE_COLOR = 0xFF3FA9F5;
    private static final int BORDER_COLOR = 0xFFB0D8F5;

    private final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path wavePath = new Path();
    private final Path clipPath = new Path();
    private int progressValue = 50;

    public WaveLoadingView(Context context) {
        this(context, null);
    }

    public WaveLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        wavePaint.setColor(WAVE_COLOR);
        wavePaint.setStyle(Paint.Style.FILL);
        borderPaint.setColor(BORDER_COLOR);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
        // clipPath needs a software layer before API 18.
        if (Build.VERSION.SDK_INT < 18) {
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }
    }

    /** Sets the filled level, 0 (empty) to 100 (full); values outside are clamped. */
    public void setProgressValue(int progress) {
        progressValue = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public int getProgressValue() {
        return progressValue;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (width <= 0 || height <= 0) {
            return;
        }
        float cx = getPaddingLeft() + width / 2;
        float cy = getPaddingTop() + height / 2;
        float radius = Math.min(width, height) / 2 - borderPaint.getStrokeWidth() / 2;
        float top = cy - radius;
        float bottom = cy + radius;
        float level = bottom - (bottom - top) * progressValue / 100f;
        float amplitude = progressValue == 0 || progressValue == 100 ? 0 : radius * 0.06f;

        wavePath.reset();
        wavePath.moveTo(cx - radius, bottom);
        for (float x = cx - radius; x <= cx + radius; x += 2) {
            wavePath.lineTo(x, level + amplitude * (float) Math.sin((x - cx) / radius * 2 * Math.PI));
        }
        wavePath.lineTo(cx + radius, bottom);
        wavePath.close();

        clipPath.reset();
        clipPath.addCircle(cx, cy, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clipPath);
        canvas.drawPath(wavePath, wavePaint);
        canvas.restore();
        canvas.drawCircle(cx, cy, radius, borderPaint);
    }
}
