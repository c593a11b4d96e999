// Stands in for CustomGauge of the CustomGauge library (pl.pawelkleczkowski.customgauge), which no registry here
// serves: an arc gauge filled from startValue to value out of startValue..endValue, its point shaded from
// pointStartColor to pointEndColor over a track of strokeColor.
package pl.pawelkleczkowski.customgauge;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

public class CustomGauge extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int startValue = 0, endValue = 100, value = 0;
    private int pointStartColor = 0xFF4CAF50, pointEndColor = 0xFF4CAF50, strokeColor = 0xFFE0E0E0;
    private float strokeWidth, startAngle = 135, sweepAngle = 270;

    public CustomGauge(Context context) { this(context, null); }

    /**
     * Unlike the library, which reads its gauge attributes from the layout (values, colors,
     * angles, stroke width), this stub ignores attrs, so the fields keep their defaults until the
     * setters change them.
     */
    public CustomGauge(Context context, AttributeSet attrs) {
        super(context, attrs);
        strokeWidth = 10 * context.getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = strokeWidth / 2;
        rect.set(getPaddingLeft() + half, getPaddingTop() + half, getWidth() - getPaddingRight() - half, getHeight() - getPaddingBottom() - half);
        paint.setStrokeWidth(strokeWidth);
        paint.setShader(null);
        paint.setColor(strokeColor);
        canvas.drawArc(rect, startAngle, sweepAngle, false, paint);
        int range = endValue - startValue;
        float part = range == 0 ? 0 : Math.max(0, Math.min(1, (value - startValue) / (float) range));
        if (part <= 0) return;
        paint.setColor(pointStartColor);
        SweepGradient shader = new SweepGradient(rect.centerX(), rect.centerY(),
                new int[]{pointStartColor, pointEndColor}, new float[]{0, sweepAngle * part / 360});
        android.graphics.Matrix m = new android.graphics.Matrix();
        m.setRotate(startAngle, rect.centerX(), rect.centerY());
        shader.setLocalMatrix(m);
        paint.setShader(shader);
        canvas.drawArc(rect, startAngle, sweepAngle * part, false, paint);
    }

    public int getStartValue() { return startValue; }
    public void setStartValue(int startValue) { this.startValue = startValue; invalidate(); }
    public int getEndValue() { return endValue; }
    public void setEndValue(int endValue) { this.endValue = endValue; invalidate(); }
    public int getValue() { return value; }
    public void setValue(int value) { this.value = value; invalidate(); }
    public int getPointStartColor() { return pointStartColor; }
    public void setPointStartColor(int color) { pointStartColor = color; invalidate(); }
    public int getPointEndColor() { return pointEndColor; }
    public void setPointEndColor(int color) { pointEndColor = color; invalidate(); }
    public int getStrokeColor() { return strokeColor; }
    public void setStrokeColor(int color) { strokeColor = color; invalidate(); }
}
