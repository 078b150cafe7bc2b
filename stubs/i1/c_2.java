// Stands in for a library internal that app/support/TaggedWrapper.kt copies (EditText helper).
package i1;

import android.widget.EditText;

public class c_2 {
    public final EditText editText;

    public c_2(EditText editText) {
        this.editText = editText;
    }
}
