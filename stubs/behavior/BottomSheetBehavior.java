// Stands in for a material bottom/side sheet internal that app/sheet/SheetSettler.java copies (BottomSheetBehavior, its view reference i0 and its state).
package behavior;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import java.lang.ref.Reference;

public class BottomSheetBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {
    public Reference<V> i0;
    public int state;
}
