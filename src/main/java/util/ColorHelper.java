/*
 * Resolves a color resource id to its ARGB value through ContextCompat.
 */
package util;

import android.content.Context;

import androidx.core.content.ContextCompat;

public class ColorHelper {

    public static int getColor(Context context, int colorResource) {
        return ContextCompat.getColor(context, colorResource);
    }
}
