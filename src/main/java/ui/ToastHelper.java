/*
 * Wraps Toast.makeText so that callers pass a boolean instead of a duration constant.
 */
package ui;

import android.content.Context;
import android.widget.Toast;

public final class ToastHelper {
    private ToastHelper() {}

    /** A toast of the text, shown long when isLong is true; the caller shows it. */
    public static Toast create(Context context, String text, boolean isLong) {
        return Toast.makeText(context, text, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
    }
}
