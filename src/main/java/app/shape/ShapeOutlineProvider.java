/*
 * Supplies a view's outline according to kind, with owner cast to the type that kind expects: 0 an
 * OutlineClipHelper, 1 a ClipPathHolder, anything else a Chip.
 */
package app.shape;

import android.graphics.Outline;
import android.graphics.Path;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.google.android.material.chip.Chip;

import com.google.android.material.shape.MaterialShapeDrawable;

public final class ShapeOutlineProvider extends ViewOutlineProvider {
	public final int kind;
	public final Object owner;

	public ShapeOutlineProvider(final int kind, final Object owner) {
		this.kind = kind;
		this.owner = owner;
	}

	@Override
	public final void getOutline(final View view, final Outline outline) {
		switch (kind) {
			case 0: {
				final OutlineClipHelper h = (OutlineClipHelper) owner;
				// Bounds are truncated to ints, so -16.5 becomes -16, with edgeOffset as the
				// corner radius. Without an appearance, or with empty bounds, the outline is left
				// untouched.
				if (h.shapeAppearance != null && !h.bounds.isEmpty()) {
					outline.setRoundRect(
						(int) h.bounds.left,
						(int) h.bounds.top,
						(int) h.bounds.right,
						(int) h.bounds.bottom,
						h.edgeOffset
					);
				}
			} break;

			case 1: {
				final ClipPathHolder h = (ClipPathHolder) owner;
				final Path p = h.path;
				if (!p.isEmpty()) {
					outline.setPath(p);
				}
			} break;

			default: {
				final Chip chip = (Chip) owner;
				final MaterialShapeDrawable clipDrawable = (MaterialShapeDrawable) chip.getChipDrawable();
				// Without a chip drawable the outline is given alpha 0 instead.
				if (clipDrawable != null) clipDrawable.getOutline(outline);
				else outline.setAlpha(0f);
			} break;
		}
	}
}
