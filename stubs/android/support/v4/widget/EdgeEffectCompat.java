// Stands in for android.support.v4.widget.EdgeEffectCompat of the old support library, which GraphView 4.2.2
// (com.jjoe64:graphview) calls and which AndroidX no longer has: a thin wrapper over the platform EdgeEffect.
package android.support.v4.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.EdgeEffect;

public class EdgeEffectCompat {
    private final EdgeEffect edgeEffect;

    public EdgeEffectCompat(Context context) { edgeEffect = new EdgeEffect(context); }
    public void setSize(int width, int height) { edgeEffect.setSize(width, height); }
    public boolean isFinished() { return edgeEffect.isFinished(); }
    public boolean onPull(float deltaDistance) { edgeEffect.onPull(deltaDistance); return true; }
    public boolean onRelease() { edgeEffect.onRelease(); return edgeEffect.isFinished(); }
    public boolean draw(Canvas canvas) { return edgeEffect.draw(canvas); }
}
