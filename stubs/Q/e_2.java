// Stands in for a library internal that app/support/TaggedWrapper.kt copies (ContentInfoCompat.Compat).
package Q;

import android.content.ClipData;
import android.view.ContentInfo;

public interface e_2 {
    ClipData a();

    int j();

    int l();

    ContentInfo k();
}
