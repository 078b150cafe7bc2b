/*
 * Wraps another font callback so that a font loaded later is written into one TextPaint before the
 * wrapped callback is told. Errors pass straight through and leave the paint unchanged.
 */
package app.textappearance;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;

import callbacks.FontRetrievalCallback;

public final class PaintTypefaceCallback extends FontRetrievalCallback {
	public final TextAppearance appearance;
	public final Context context;
	public final TextPaint paint;
	public final FontRetrievalCallback callback;

	public PaintTypefaceCallback(TextAppearance appearance, Context context, TextPaint paint, FontRetrievalCallback callback) {
		this.appearance = appearance;
		this.context = context;
		this.paint = paint;
		this.callback = callback;
	}

	@Override
	public final void onFontError(int reason) {
		callback.onFontError(reason);
	}

	@Override
	public final void onFontRetrieved(Typeface tf, boolean isCached) {
		// Applying first means the paint already carries the new typeface, size and style
		// adjustments by the time the wrapped callback runs.
		appearance.applyTypeface(context, paint, tf);
		callback.onFontRetrieved(tf, isCached);
	}
}
