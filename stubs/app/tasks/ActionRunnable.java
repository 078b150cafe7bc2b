// Stands in for a material bottom/side sheet internal that app/sheet/SheetSettler.java copies (the settle runnable: the sheet settles into the pending state).
package app.tasks;

import app.sheet.SheetSettler;

import behavior.SideSheetBehavior;

public final class ActionRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public ActionRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        // Jumps straight to pendingState; SideSheetBehavior first keeps settling through its drag
        // helper.
        SheetSettler settler = (SheetSettler) target;
        settler.postScheduled = false;
        ((SideSheetBehavior<?>) settler.sheet).state = settler.pendingState;
    }
}
