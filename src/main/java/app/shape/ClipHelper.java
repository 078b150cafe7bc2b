/*
 * Abstract base that holds a shape appearance and bounds and builds a reusable clip path from them
 * with the shared ShapeClipHolder clipper. Subclasses decide whether clipping applies and how a
 * NavigationView outline is updated.
 */
package app.shape;

import android.graphics.Path;
import android.graphics.RectF;

import com.google.android.material.navigation.NavigationView;

/** 剪切助手基类，宿主视图类型为 NavigationView */
public abstract class ClipHelper {

    public ShapeAppearanceModel shapeAppearance;

    public boolean forceClip = false;

    public boolean clipPending = false;

    public RectF bounds = new RectF();

    // 形状路径，由 updateClipPath 生成
    public final Path clipPath = new Path();

    public abstract boolean isClipEnabled();

    public final void updateClipPath() {
        // Inverted bounds or a missing appearance leave clipPath as it was; zero-size bounds still
        // pass.
        if (!(bounds.left <= bounds.right && bounds.top <= bounds.bottom) || shapeAppearance == null) {
            return;
        }
        // 统一用 ShapeClipHolder 的静态合成器生成裁剪路径
        ShapeClipHolder.clipper.buildPath(shapeAppearance, 1.0f, bounds, null, clipPath);
    }

    public abstract void updateOutline(NavigationView view);
}
