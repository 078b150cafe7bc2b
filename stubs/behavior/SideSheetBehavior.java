// Stands in for a material bottom/side sheet internal that app/sheet/SheetSettler.java copies (SideSheetBehavior, its view reference D and its state).
package behavior;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import java.lang.ref.Reference;

public class SideSheetBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {
    public Reference<V> D;
    public int state;
}
