// Stands in for a material shape internal that app/shape/* copies (a recorded corner or edge: its operations and transform).
package app.shape;

import android.graphics.Matrix;

import java.util.List;

public class ClipPathPiece {
    public final List<float[]> operations;
    public final Matrix transform;

    public ClipPathPiece(List<float[]> operations, Matrix transform) {
        this.operations = operations;
        this.transform = transform;
    }
}
