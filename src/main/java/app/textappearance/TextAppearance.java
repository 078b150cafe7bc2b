/*
 * Reads text styling from a style resource and applies it to a TextPaint, resolving the typeface
 * either at once or through an asynchronous load. The constructor fills the fields from two styled
 * attribute sets. font and fontResolved then act as a shared cache that resolveFont,
 * fetchFontAsync and TextAppearanceFontCallback all write. applyFont puts a usable typeface on the
 * paint straight away; when the font resource cannot be had synchronously, it starts a load whose
 * result PaintTypefaceCallback later applies to the same paint. updateDrawState adds a color and a
 * shadow chosen by the paint's drawable state.
 */
package app.textappearance;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.Log;
import android.util.TypedValue;

import attrs.Styleable;
import callbacks.FontRetrievalCallback;
import androidx.core.content.res.ResourcesCompat;
import compat.FontResources;
import com.google.android.material.resources.TypefaceUtils;
import com.google.android.material.resources.MaterialResources;

public final class TextAppearance {
	public float textSize;
	public final float shadowDx;
	public final float shadowDy;
	public final float shadowRadius;
	public final ColorStateList shadowColor;
	public final boolean hasLetterSpacing;
	public final float letterSpacing;
	public final ColorStateList textColor;
	public final String fontFamily;
	public final int textStyle;
	public final int fontFamilyIndex;
	/**
	 * Cached typeface; it stays null until a default, a loaded resource or an async result is
	 * stored.
	 */
	public Typeface font;
	/**
	 * Once true, resolveFont returns font without loading and fetchFontAsync reports it at once.
	 * It is also set after failures, so they are not retried.
	 */
	public boolean fontResolved;
	public final int fontResId;

	public TextAppearance(Context context, int viewId) {
		fontResolved = false;
		// Attributes are read by index within Styleable.TextAppearance, so each index must match
		// that array's order.
		TypedArray a = context.obtainStyledAttributes(viewId, Styleable.TextAppearance);
		textSize = a.getDimension(0, 0);
		textColor = MaterialResources.getColorStateList(context, a, 3);
		MaterialResources.getColorStateList(context, a, 4);
		MaterialResources.getColorStateList(context, a, 5);
		textStyle = a.getInt(2, Typeface.NORMAL);
		// Defaults to 1, which the switch in applyDefaultTypeface maps to sans serif.
		fontFamilyIndex = a.getInt(1, 1);
		// Prefer the attribute at index 15 and fall back to index 10
		int fontFamilyId = a.hasValue(15)
				? 15
				: 10;

		// A value of 0 means there is no font resource, which fetchFontAsync treats as nothing to
		// load.
		fontResId = a.getResourceId(fontFamilyId, 0);
		fontFamily = a.getString(fontFamilyId);
		a.getBoolean(17, false);
		shadowColor = MaterialResources.getColorStateList(context, a, 6);
		shadowDx = a.getFloat(7, 0);
		shadowDy = a.getFloat(8, 0);
		shadowRadius = a.getFloat(9, 0);
		a.recycle();
		// Letter spacing comes from a second attribute set. hasLetterSpacing records whether it
		// was given at all, so a spacing of zero can be told apart from no spacing.
		a = context.obtainStyledAttributes(viewId, Styleable.MaterialTextAppearance);
		hasLetterSpacing = a.hasValue(0);
		letterSpacing = a.getFloat(0, 0);
		a.recycle();
	}

	/**
	 * Fills font only while it is still null, first from the family name and then from the family
	 * index. For example, fontFamily null, fontFamilyIndex 3 and textStyle BOLD give a bold
	 * monospace typeface.
	 */
	public final void applyDefaultTypeface() {
		if ((font == null) && (fontFamily != null)) {
			font = Typeface.create(fontFamily, textStyle);
		}
		if (font == null) {
			switch (fontFamilyIndex) {
				case 1: // sans
					font = Typeface.SANS_SERIF;
					break;
				case 2: // serif
					font = Typeface.SERIF;
					break;
				case 3: // monospace
					font = Typeface.MONOSPACE;
					break;
				default:
					font = Typeface.DEFAULT;
			}
			font = Typeface.create(font, textStyle);
		}
	}

	// Returns the loaded Typeface, or the defaultTypeface (or Typeface.DEFAULT if undefined) if the
	// Typeface is either not available or cannot be loaded.
	@SuppressWarnings("ConstantConditions")
	public final Typeface resolveFont(Context context) {
		if (fontResolved) {
			return font;
		}
		// Do not attempt to load the font if it is restricted.
		if (!context.isRestricted()) {
			try {
				font = FontResources.getFont(context, fontResId);
				if (font != null) {
					font = Typeface.create(font, textStyle);
				}
			} catch (Resources.NotFoundException | UnsupportedOperationException ignore) {
			} // These can generally be ignored and just indicate the typeface wasn't found.
			catch (Exception e) {
				Log.d("TextAppearance", "Error loading font " + fontFamily, e);
			}
		}
		// Runs even after a successful load. It changes nothing then, because font is no longer
		// null, but it supplies the default when the resource was missing or failed.
		applyDefaultTypeface();
		fontResolved = true;
		return font;
	}

	public final void fetchFontAsync(Context context, FontRetrievalCallback fontCallback) {
		// Resolve what is available synchronously before loading asynchronously.
		if (hasFontResource(context)) {
			resolveFont(context);
		} else {
			applyDefaultTypeface();
		}
		// With no font resource there is nothing to fetch, so the default typeface just set counts
		// as final.
		if (fontResId == 0) {
			fontResolved = true;
		}
		if (fontResolved) {
			// Delivered synchronously with the cached flag set to true; the async path passes
			// false instead.
			fontCallback.onFontRetrieved(font, true);
			return;
		}

		try {
			ResourcesCompat.FontCallback loadCallback = new TextAppearanceFontCallback(this, fontCallback);
			// Fonts cannot be loaded from a restricted context.
			if (context.isRestricted()) {
				loadCallback.callbackFailAsync(-4, null);
				return;
			}
			// The result arrives through TextAppearanceFontCallback, which stores it in font with
			// textStyle applied and sets fontResolved.
			FontResources.loadFont(
					context, fontResId, new TypedValue(), Typeface.NORMAL, loadCallback, false,
					false);

		} catch (Resources.NotFoundException e) {
			// Both failure paths mark the font resolved so later calls stop trying, and they
			// report codes 1 or -3 to the caller.
			fontResolved = true;
			fontCallback.onFontError(1);
		} catch (Exception e) {
			Log.d("TextAppearance", "Error loading font " + fontFamily, e);
			fontResolved = true;
			fontCallback.onFontError(-3);
		}
	}

	/**
	 * Asks FontResources for the font without a callback and reports whether a Typeface came back.
	 * It returns false without any lookup for resource id 0 or a restricted context.
	 */
	public final boolean hasFontResource(Context context) {
		if (fontResId != 0) {
			Typeface typeFace;
			typeFace = context.isRestricted()
					? null
					: FontResources.loadFont(
							context, fontResId, new TypedValue(), Typeface.NORMAL, null, false,
							true);
			return typeFace != null;
		}
		return false;
	}

	public final void updateDrawState(
			Context context, TextPaint paint, FontRetrievalCallback callback) {
		applyFont(context, paint, callback);

		// Fallback color used when no text color attribute was set.
		int textColorValue = -16777216;
		if (textColor != null) {
			textColorValue =
					textColor.getColorForState(paint.drawableState, textColor.getDefaultColor());
		}
		paint.setColor(textColorValue);

		// A shadow color of 0 is used when none was set.
		int shadowColorValue = 0;
		if (shadowColor != null) {
			shadowColorValue =
					shadowColor.getColorForState(paint.drawableState, shadowColor.getDefaultColor());
		}
		paint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColorValue);
	}

	/**
	 * When the font cannot be had synchronously, the paint gets the default typeface now and the
	 * async result later. For example, with fontResId 0, fetchFontAsync calls back at once with
	 * that same default, so PaintTypefaceCallback applies it again and forwards it to callback.
	 */
	public final void applyFont(
			Context context, TextPaint paint, FontRetrievalCallback callback) {
		if (hasFontResource(context)) {
			applyTypeface(context, paint, resolveFont(context));
		} else {
			applyDefaultTypeface();
			applyTypeface(context, paint, font);

			PaintTypefaceCallback paintCallback=new PaintTypefaceCallback(this, context, paint, callback);

			fetchFontAsync(context, paintCallback);
		}
	}

	public final void applyTypeface(Context context, TextPaint tp, Typeface tf) {

		// The Material helper may return an adjusted copy for the current configuration; null
		// means tf is kept as is.
		Typeface emoji = TypefaceUtils.maybeCopyWithFontWeightAdjustment(context.getResources().getConfiguration(), tf);

		if (emoji != null) {
			tf = emoji;
		}

		tp.setTypeface(tf);
		// Style bits that are requested but missing from the typeface are faked. For example,
		// textStyle BOLD_ITALIC (3) on a bold typeface (1) gives 3 & ~1 = 2, so only italic is
		// faked, by skewing the text -0.25, with no fake bold.
		int fake = textStyle & ~tf.getStyle();
		tp.setFakeBoldText((fake & Typeface.BOLD) != 0);
		tp.setTextSkewX((fake & Typeface.ITALIC) != 0 ? -0.25f : 0);
		tp.setTextSize(textSize);

		// Without the attribute, the paint's existing letter spacing is left alone.
		if (hasLetterSpacing) {
			tp.setLetterSpacing(letterSpacing);
		}
	}
}
