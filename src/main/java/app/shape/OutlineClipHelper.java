/*
 * Keeps a NavigationView's outline in step with its shape. The constructor installs a kind-0
 * ShapeOutlineProvider that reads this helper's bounds and edgeOffset. The updateOutline method
 * recomputes both and decides whether the view clips to that outline or is just redrawn.
 */
package app.shape;

import android.view.View;

import com.google.android.material.navigation.NavigationView;

public final class OutlineClipHelper extends ClipHelper {

    public boolean hasClipShape = false;
    public float edgeOffset = 0;

    private void attachOutlineProvider(View v) {
        v.setOutlineProvider(new ShapeOutlineProvider(0, this));
    }

    @Override
    public final boolean isClipEnabled() {
        // True when no outline shape fits or forceClip is set; updateOutline turns outline
        // clipping on only when this is false.
        return !hasClipShape || forceClip;
    }

    @Override
    public final void updateOutline(NavigationView view) {
        edgeOffset =
                shapeAppearance != null && bounds != null
                        ? shapeAppearance.topRightCornerSize.getCornerSize(bounds)
                        : 0;

        // A shape that is already a round rect fits a rounded outline as it is.
        boolean roundRect =
                !bounds.isEmpty() && shapeAppearance != null && shapeAppearance.isRoundRect(bounds);

        if (!roundRect) {
            boolean applied = false;

            if (!bounds.isEmpty()) {
                ShapeAppearanceModel shape = shapeAppearance;
                // The fallback needs clipPending and rounded treatment on all four corners, then
                // looks for two adjacent square corners with the other two sharing one radius.
                if (shape != null
                        && clipPending
                        && !shapeAppearance.isRoundRect(bounds)
                        && shape.topLeftCornerTreatment instanceof RoundedCornerTreatment
                        && shape.topRightCornerTreatment instanceof RoundedCornerTreatment
                        && shape.bottomLeftCornerTreatment instanceof RoundedCornerTreatment
                        && shape.bottomRightCornerTreatment instanceof RoundedCornerTreatment) {

                    float tl = shape.topLeftCornerSize.getCornerSize(bounds);
                    float tr = shape.topRightCornerSize.getCornerSize(bounds);
                    float bl = shape.bottomLeftCornerSize.getCornerSize(bounds);
                    float br = shape.bottomRightCornerSize.getCornerSize(bounds);

                    // Bounds are changed in place: with bounds 0,0,100,200, tl and bl 0, and tr
                    // and br 16, left becomes -16 and edgeOffset 16. This pushes the outline's
                    // left rounding outside the view so only the right corners show as rounded.
                    if (tl == 0f && bl == 0f && tr == br) {
                        bounds.set(bounds.left - tr, bounds.top, bounds.right, bounds.bottom);
                        edgeOffset = tr;
                        applied = true;
                    } else if (tl == 0f && tr == 0f && bl == br) {
                        bounds.set(bounds.left, bounds.top - bl, bounds.right, bounds.bottom);
                        edgeOffset = bl;
                        applied = true;
                    } else if (tr == 0f && br == 0f && tl == bl) {
                        bounds.set(bounds.left, bounds.top, bounds.right + tl, bounds.bottom);
                        edgeOffset = tl;
                        applied = true;
                    } else if (bl == 0f && br == 0f && tl == tr) {
                        bounds.set(bounds.left, bounds.top, bounds.right, bounds.bottom + tl);
                        edgeOffset = tl;
                        applied = true;
                    }
                }
            }
            // Unmatched shapes get no outline shape, so isClipEnabled turns true.
            hasClipShape = applied;
        } else {
            hasClipShape = true;
        }

        view.setClipToOutline(!isClipEnabled());

        // Without outline clipping the view is redrawn; with it, only the outline is queried
        // again.
        if (isClipEnabled()) {
            view.invalidate();
        } else {
            view.invalidateOutline();
        }
    }

    public OutlineClipHelper(NavigationView view) {
        attachOutlineProvider(view);
    }
}
