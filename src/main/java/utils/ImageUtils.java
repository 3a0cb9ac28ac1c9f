/*
 * Renders an ImageView in grayscale. It builds a color matrix with saturation zero and sets it as
 * the view's color filter, which replaces any earlier filter.
 */
package utils;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

public class ImageUtils {
    public static void toGray(ImageView imageView) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);
        imageView.setColorFilter(new ColorMatrixColorFilter(matrix));
    }
}
