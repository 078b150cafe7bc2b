// Stands in for a library internal that a library branch of app/ui/listeners/ButtonClickListener.java (kind 4) copies (material TextInputLayout password-toggle end icon).
package app.textfield;

import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.ImageView;

public class PasswordToggleIcon {
    public EditText passwordField;
    public ImageView icon;

    public void updateToggleIcon() {
        if (icon != null) {
            icon.setActivated(!(passwordField.getTransformationMethod() instanceof PasswordTransformationMethod));
        }
    }
}
