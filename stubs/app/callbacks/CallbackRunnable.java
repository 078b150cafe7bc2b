// Stands in for a material bottom/side sheet internal that app/sheet/SheetSettler.java copies (the settle runnable: the sheet settles into the pending state).
package app.callbacks;

import app.sheet.SheetSettler;

import behavior.BottomSheetBehavior;

public final class CallbackRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public CallbackRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        // Jumps straight to pendingState; BottomSheetBehavior first keeps settling through its
        // drag helper.
        SheetSettler settler = (SheetSettler) target;
        settler.postScheduled = false;
        ((BottomSheetBehavior<?>) settler.sheet).state = settler.pendingState;
    }
}
