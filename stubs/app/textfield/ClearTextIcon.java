// Stands in for a library internal that a library branch of app/ui/listeners/ButtonClickListener.java (kind 2) copies (material TextInputLayout clear-text end icon).
package app.textfield;

import android.view.View;
import android.widget.EditText;

public class ClearTextIcon {
    public EditText editText;
    public View icon;

    /**
     * Ignores focus, whereas the library shows the clear icon only while focused and holding text.
     */
    public void updateClearIcon() {
        if (icon != null) {
            icon.setVisibility(editText.getText().length() > 0 ? View.VISIBLE : View.GONE);
        }
    }
}
