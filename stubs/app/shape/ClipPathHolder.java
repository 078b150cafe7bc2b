// Stands in for a material shape internal that app/shape/* copies (ShapeableDelegateV33, its shape path).
package app.shape;

import android.graphics.Path;

public class ClipPathHolder {
    public final Path path = new Path();
}
