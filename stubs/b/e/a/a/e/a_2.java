/*
 * Stand-in for the FloatBall library, which no registry serves: dp to pixels.
 */
package b.e.a.a.e;

import android.content.Context;

public class a_2 {
    public static int a(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
