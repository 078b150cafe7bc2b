// Stands in for a library internal that a library branch of app/ui/listeners/SpinnerSelectionListener.java (default kind) copies (appcompat ListPopupWindow, its list).
package app.popup;

public class PopupList {
    public DropDownList listView;
}
