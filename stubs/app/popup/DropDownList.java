// Stands in for a library internal that a library branch of app/ui/listeners/SpinnerSelectionListener.java (default kind) copies (appcompat DropDownListView).
package app.popup;

import android.content.Context;
import android.widget.ListView;

public class DropDownList extends ListView {
    public boolean listSelectionHidden;

    public DropDownList(Context context) {
        super(context);
    }

    public void setListSelectionHidden(boolean hidden) {
        listSelectionHidden = hidden;
    }
}
