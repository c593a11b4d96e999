// Stands in for android.support.v4.view.ViewCompat of the old support library, which GraphView 4.2.2
// (com.jjoe64:graphview) calls and which AndroidX no longer has: only the member GraphView uses.
package android.support.v4.view;

import android.view.View;

public class ViewCompat {
    public static void postInvalidateOnAnimation(View view) { view.postInvalidateOnAnimation(); }
}
