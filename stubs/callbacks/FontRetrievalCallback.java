// Stands in for a material text-appearance internal that app/textappearance/* copies (TextAppearanceFontCallback).
package callbacks;

import android.graphics.Typeface;

public abstract class FontRetrievalCallback {
    public abstract void onFontRetrieved(Typeface typeface, boolean fontWasCached);

    public abstract void onFontError(int reason);
}
