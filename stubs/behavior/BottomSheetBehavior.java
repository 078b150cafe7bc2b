// Stands in for a material bottom/side sheet internal that app/sheet/SheetSettler.java copies (BottomSheetBehavior, its view reference i0).
package behavior;

import java.lang.ref.Reference;

import app.coordinator.ChildBehavior;

public class BottomSheetBehavior<V> extends ChildBehavior {
    public Reference<V> i0;
}
