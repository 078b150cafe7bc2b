// Stands in for a material shape internal that app/shape/* copies (ShapePath, with straight operations only).
package app.shape;

import android.graphics.Matrix;
import android.graphics.Path;

import java.util.ArrayList;
import java.util.List;

public class ShapePath {
    public float startY;
    public float endX;
    public float endY;
    public float endAngle;
    public final List<float[]> operations = new ArrayList<>();

    /**
     * There is no startX parameter, so x always starts at 0, whereas the library's reset also
     * takes startX.
     */
    public void reset(float startY, float startAngle, float sweepAngle) {
        this.startY = startY;
        endX = 0f;
        endY = startY;
        endAngle = (startAngle + sweepAngle) % 360f;
        operations.clear();
    }

    public void lineTo(float x, float y) {
        operations.add(new float[] {x, y});
        endX = x;
        endY = y;
    }

    public void addConnection(float angle) {
        endAngle = angle;
    }

    public void applyToPath(Matrix transform, Path path) {
        float[] point = new float[2];
        for (float[] operation : operations) {
            point[0] = operation[0];
            point[1] = operation[1];
            transform.mapPoints(point);
            path.lineTo(point[0], point[1]);
        }
    }
}
