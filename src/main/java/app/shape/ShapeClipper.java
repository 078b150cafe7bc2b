/*
 * Builds one closed path for a shape appearance inside given bounds. Each corner treatment draws
 * its corner in a local frame that a matrix moves onto the matching bounds corner and rotates.
 * Each edge is a straight line, in a frame starting at the previous corner's end, running toward
 * the next corner's start. The matrices, shape paths and point arrays are scratch fields
 * overwritten on every call, so calls on one instance must not overlap. When a clip state holder
 * is given, every corner and edge piece is also recorded into it.
 */
package app.shape;

import callback.ClipStateHolder;
import corner.CornerTreatment;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import com.google.android.material.shape.CornerSize;

import java.util.ArrayList;

/** Builds a shape path from its corner and edge treatments. */
public final class ShapeClipper {
    public final boolean interiorClip = true;

    /**
     * Indexed by corner: 0 top-right, 1 bottom-right, 2 bottom-left, 3 top-left, the order the
     * path walks clockwise on screen.
     */
    public final ShapePath[] cornerPaths = new ShapePath[4];
    public final Matrix[] cornerMatrices = new Matrix[4];
    public final Matrix[] edgeMatrices = new Matrix[4];

    public final PointF tempPoint = new PointF();
    public final Path edgePath = new Path();
    public final Path rectPath = new Path();
    public final ShapePath edgeShape = new ShapePath();
    public final float[] tempPoints = new float[2];
    public final float[] tempPoints2 = new float[2];
    public final Path cornerClipPath = new Path();
    public final Path intersectPath = new Path();

    public ShapeClipper() {
        for (int i = 0; i < 4; i++) {
            cornerPaths[i] = new ShapePath();
            cornerMatrices[i] = new Matrix();
            edgeMatrices[i] = new Matrix();
        }
    }

    /**
     * Needs a non-null appearance whose four corner sizes and treatments are set, as each is
     * dereferenced; path is rewound first, so its old contents are lost.
     */
    public final void buildPath(
            ShapeAppearanceModel appearance,
            float interpolation,
            RectF bounds,
            ClipStateHolder clipState,
            Path path) {

        path.rewind();
        edgePath.rewind();
        rectPath.rewind();
        // rectPath holds the plain bounds rectangle, later subtracted from edge pieces that
        // overlap a corner.
        rectPath.addRect(bounds, Path.Direction.CW);

        // 构建四个角的路径及其变换矩阵
        for (int i = 0; i < 4; i++) {
            CornerSize cornerSize;
            switch (i) {
                case 1:
                    cornerSize = appearance.bottomRightCornerSize;
                    break;
                case 2:
                    cornerSize = appearance.bottomLeftCornerSize;
                    break;
                case 3:
                    cornerSize = appearance.topLeftCornerSize;
                    break;
                case 0:
                default:
                    cornerSize = appearance.topRightCornerSize;
                    break;
            }

            CornerTreatment cornerTreatment;
            switch (i) {
                case 1:
                    cornerTreatment = appearance.bottomRightCornerTreatment;
                    break;
                case 2:
                    cornerTreatment = appearance.bottomLeftCornerTreatment;
                    break;
                case 3:
                    cornerTreatment = appearance.topLeftCornerTreatment;
                    break;
                case 0:
                default:
                    cornerTreatment = appearance.topRightCornerTreatment;
                    break;
            }

            ShapePath cornerPath = cornerPaths[i];
            cornerTreatment.getCornerPath(
                    cornerPath, interpolation, cornerSize.getCornerSize(bounds));

            // 旋转角度：右上 90, 右下 180, 左下 270, 左上 0
            float rotation = ((i + 1) % 4) * 90;

            cornerMatrices[i].reset();
            PointF edge = tempPoint;
            switch (i) {
                case 1:
                    edge.set(bounds.right, bounds.bottom);
                    break;
                case 2:
                    edge.set(bounds.left, bounds.bottom);
                    break;
                case 3:
                    edge.set(bounds.left, bounds.top);
                    break;
                case 0:
                default:
                    edge.set(bounds.right, bounds.top);
                    break;
            }
            cornerMatrices[i].setTranslate(edge.x, edge.y);
            // Translate then preRotate means local points are rotated about the origin first and
            // then moved onto the corner; at i 0 that is 90 degrees, placed at the top-right
            // point.
            cornerMatrices[i].preRotate(rotation);

            // 角路径终点 -> 全局坐标，作为边的起点
            float endX = cornerPaths[i].endX;
            float endY = cornerPaths[i].endY;
            tempPoints[0] = endX;
            tempPoints[1] = endY;
            cornerMatrices[i].mapPoints(tempPoints);

            edgeMatrices[i].reset();
            // The edge frame starts where this corner ends, in bounds coordinates, with the
            // corner's rotation, so an edge drawn along its local x axis leaves from the corner's
            // end.
            edgeMatrices[i].setTranslate(tempPoints[0], tempPoints[1]);
            edgeMatrices[i].preRotate(rotation);
        }

        // 逐角生成合成路径
        for (int i = 0; i < 4; i++) {
            // 连接到角路径的起点并加入角路径
            tempPoints[0] = 0f;
            tempPoints[1] = cornerPaths[i].startY;
            cornerMatrices[i].mapPoints(tempPoints);
            // The first corner starts the path with moveTo; later corners are joined to the
            // running path by a straight line to their start.
            if (i == 0) {
                path.moveTo(tempPoints[0], tempPoints[1]);
            } else {
                path.lineTo(tempPoints[0], tempPoints[1]);
            }
            cornerPaths[i].applyToPath(cornerMatrices[i], path);

            // 若有裁剪状态，登记每段路径（角与边交替登记）
            if (clipState != null) {
                // Flags 0 to 3 mark corners and 4 to 7 mark edges. The pieces copy the operations
                // list and the matrix because the corner path and matrix are reused on the next
                // call.
                ClipState s = (ClipState) clipState.state;
                s.pieceFlags.set(i, false); // 角
                cornerPaths[i].addConnection(cornerPaths[i].endAngle);
                Matrix matrix = new Matrix(cornerMatrices[i]);
                s.cornerPieces[i] = new ClipPathPiece(new ArrayList<>(cornerPaths[i].operations), matrix);
            }

            // 本角终点到下一个角起点的距离即为边长
            float curX = cornerPaths[i].endX;
            float curY = cornerPaths[i].endY;
            tempPoints[0] = curX;
            tempPoints[1] = curY;
            cornerMatrices[i].mapPoints(tempPoints);

            int idx = (i + 1) % 4;
            float start2X = 0f;
            float start2Y = cornerPaths[idx].startY;
            tempPoints2[0] = start2X;
            tempPoints2[1] = start2Y;
            cornerMatrices[idx].mapPoints(tempPoints2);

            float dx = tempPoints[0] - tempPoints2[0];
            float dy = tempPoints[1] - tempPoints2[1];
            // The edge length is the straight distance from this corner's end to the next corner's
            // start, shortened by 0.001 and never below 0; at i 3 the next corner wraps to index
            // 0.
            float dist = (float) Math.hypot(dx, dy);

            float intersectOffset = Math.max(dist - 0.001f, 0f);

            float endX = cornerPaths[i].endX;
            float endY = cornerPaths[i].endY;
            tempPoints[0] = endX;
            tempPoints[1] = endY;
            cornerMatrices[i].mapPoints(tempPoints);

            float edgeIntersectionCheck =
                    (i == 1 || i == 3)
                            ? Math.abs(bounds.centerX() - tempPoints[0])
                            : Math.abs(bounds.centerY() - tempPoints[1]);

            // 边路径
            edgeShape.reset(0f, 270f, 0f);
            // The edge is a line from the local origin along x by that length, turned into bounds
            // coordinates by the edge matrix.
            edgeShape.lineTo(intersectOffset, 0f);

            // 裁剪路径（仅 interior clip）
            cornerClipPath.reset();
            edgeShape.applyToPath(edgeMatrices[i], cornerClipPath);

            // When the edge piece overlaps this corner or the next one, it goes into edgePath,
            // started with its own moveTo, instead of the main path.
            if (interiorClip
                    && (intersectsEdge(cornerClipPath, i)
                            || intersectsEdge(cornerClipPath, (i + 1) % 4))) {
                // 去掉路径与矩形的重叠区域
                cornerClipPath.op(rectPath, Path.Op.DIFFERENCE);

                // 边路径
                tempPoints[0] = 0f;
                tempPoints[1] = edgeShape.startY;
                edgeMatrices[i].mapPoints(tempPoints);
                edgePath.moveTo(tempPoints[0], tempPoints[1]);
                edgeShape.applyToPath(edgeMatrices[i], edgePath);
            } else {
                edgeShape.applyToPath(edgeMatrices[i], path);
            }

            if (clipState != null) {
                ClipState s = (ClipState) clipState.state;
                s.pieceFlags.set(i + 4, false); // 边
                edgeShape.addConnection(edgeShape.endAngle);
                Matrix matrix = new Matrix(edgeMatrices[i]);
                s.edgePieces[i] = new ClipPathPiece(new ArrayList<>(edgeShape.operations), matrix);
            }
        }

        // 关闭闭合合成路径
        path.close();

        edgePath.close();
        // Edges kept apart are merged into the closed outline as a union rather than added as
        // separate contours.
        if (!edgePath.isEmpty()) {
            // 合并越出矩形的边路径
            path.op(edgePath, Path.Op.UNION);
        }
    }

    /**
     * edgePathLocal is replaced by its intersection with corner i's placed path, so the second
     * call in buildPath tests what the first call left.
     */
    public final boolean intersectsEdge(Path edgePathLocal, int i) {
        intersectPath.reset();
        cornerPaths[i].applyToPath(cornerMatrices[i], intersectPath);

        RectF bounds = new RectF();
        edgePathLocal.computeBounds(bounds, true);
        intersectPath.computeBounds(bounds, true);

        edgePathLocal.op(intersectPath, Path.Op.INTERSECT);
        edgePathLocal.computeBounds(bounds, true);

        // True when the intersection's bounds have positive width and height.
        return !bounds.isEmpty() || (bounds.width() > 1f && bounds.height() > 1f);
    }
}
