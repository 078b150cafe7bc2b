// Stands in for a material text-appearance internal that app/textappearance/* copies (ResourcesCompat.FontCallback under the names the copies use).
package compat;

import android.graphics.Typeface;

import androidx.core.content.res.ResourcesCompat;

public abstract class FontLoadCallback extends ResourcesCompat.FontCallback {
    public abstract void onFontLoaded(Typeface typeface);

    public abstract void onFontFailed(int reason);

    @Override
    public void onFontRetrieved(Typeface typeface) {
        onFontLoaded(typeface);
    }

    @Override
    public void onFontRetrievalFailed(int reason) {
        onFontFailed(reason);
    }

    public void callbackFailAsync(int reason) {
        callbackFailAsync(reason, null);
    }
}
