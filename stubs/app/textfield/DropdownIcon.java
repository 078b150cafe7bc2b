// Stands in for a library internal that a library branch of app/ui/listeners/ButtonClickListener.java (kind 3) copies (material TextInputLayout dropdown end icon).
package app.textfield;

import android.widget.AutoCompleteTextView;

public class DropdownIcon {
    public AutoCompleteTextView autoComplete;

    public void toggleDropdown() {
        if (autoComplete.isPopupShowing()) {
            autoComplete.dismissDropDown();
        } else {
            autoComplete.showDropDown();
        }
    }
}
