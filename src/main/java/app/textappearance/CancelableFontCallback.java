/*
 * Applies the outcome of a font load to the text helper held in reference.target, unless cancelled
 * has been set first. A successful load installs the retrieved typeface and a failed one installs
 * the fallback typeface given to the constructor. Either way, recalculate(false) runs only when
 * setTypefaceInternal reports a change.
 */
package app.textappearance;

import android.graphics.Typeface;

import callbacks.FontRetrievalCallback;
import collapse.TypefaceTextHelper;
import text.FontTarget;

public final class CancelableFontCallback extends FontRetrievalCallback {
	public final Typeface typeface;
	/**
	 * Both callbacks check this flag; once it is true, late results are dropped and the helper
	 * keeps its current typeface.
	 */
	public boolean cancelled;
	public final FontTarget reference;

	public CancelableFontCallback(FontTarget reference, Typeface fontTypeface) {
		typeface = fontTypeface;
		this.reference = reference;
	}

	@Override
	public final void onFontError(int fontFailedReason) {
		if (!cancelled) {
			// The target must be a TypefaceTextHelper, or this cast throws ClassCastException.
			TypefaceTextHelper textView = (TypefaceTextHelper) reference.target;
			if (textView.setTypefaceInternal(typeface)) {
				textView.recalculate(false);
			}
		}
	}

	@Override
	public final void onFontRetrieved(Typeface typeface, boolean fontWasImmutable) {
		if (!cancelled) {
			TypefaceTextHelper textView = (TypefaceTextHelper) reference.target;
			if (textView.setTypefaceInternal(typeface)) {
				textView.recalculate(false);
			}
		}
	}
}
