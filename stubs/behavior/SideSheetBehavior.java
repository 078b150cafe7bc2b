// Stands in for a material bottom/side sheet internal that app/sheet/SheetSettler.java copies (SideSheetBehavior, its view reference D).
package behavior;

import java.lang.ref.Reference;

import app.coordinator.ChildBehavior;

public class SideSheetBehavior<V> extends ChildBehavior {
    public Reference<V> D;
}
