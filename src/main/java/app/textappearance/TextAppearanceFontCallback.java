/*
 * Connects the platform font loader to a FontRetrievalCallback and updates the shared cache in a
 * TextAppearance. On success it stores the typeface with textStyle applied and forwards it with
 * the cached flag false. On failure it only marks the font resolved and forwards the reason, so
 * font keeps its earlier default.
 */
package app.textappearance;

import android.graphics.Typeface;

import callbacks.FontRetrievalCallback;
import androidx.core.content.res.ResourcesCompat;

public final class TextAppearanceFontCallback extends ResourcesCompat.FontCallback {
	public final TextAppearance appearance;
	public final FontRetrievalCallback callback;

	public TextAppearanceFontCallback(TextAppearance appearance, FontRetrievalCallback callback) {
		this.appearance = appearance;
		this.callback = callback;
	}

	@Override
	public final void onFontRetrievalFailed(int failReason) {
		appearance.fontResolved = true;
		callback.onFontError(failReason);
	}

	@Override
	public final void onFontRetrieved(Typeface typeface) {
		appearance.font = Typeface.create(typeface, appearance.textStyle);
		appearance.fontResolved = true;
		callback.onFontRetrieved(appearance.font, false);
	}
}
