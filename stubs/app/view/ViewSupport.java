// Stands in for a material bottom/side sheet internal that app/sheet/SheetSettler.java copies (ViewCompat's static view map).
package app.view;

import java.util.WeakHashMap;

public final class ViewSupport {
    public static final WeakHashMap<Object, Object> viewMap = new WeakHashMap<>();
}
