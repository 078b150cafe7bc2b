/*
 * Coalesces repeated state requests for a side or bottom sheet into one animation-frame post.
 * setStateAndPost stores only the latest state in pendingState and, while postScheduled is false,
 * posts settleTask on the sheet's view and then sets the flag. The kind field is fixed by the
 * constructor, and both helpers rely on it to decide which behavior type sheet is cast to and
 * which of its view references is read.
 */
package app.sheet;

import app.callbacks.CallbackRunnable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import app.tasks.ActionRunnable;
import app.view.ViewSupport;

import android.view.View;

import behavior.BottomSheetBehavior;
import behavior.SideSheetBehavior;

import java.lang.ref.Reference;
import java.util.WeakHashMap;

/*
 * Posts a settle runnable to a sheet's view, at most once until that runnable has run.
 * Kind 0 serves a side sheet, kind 1 a bottom sheet.
 */
public final class SheetSettler {
  public final int kind;
  public final CoordinatorLayout.Behavior<?> sheet;
  public final Runnable settleTask;
  public int pendingState;
  public boolean postScheduled;

  public SheetSettler(BottomSheetBehavior<?> sheet) {
    this.kind = 1;
    this.sheet = sheet;
    this.settleTask = new CallbackRunnable(24, this);
  }

  public SheetSettler(SideSheetBehavior<?> sheet) {
    this.kind = 0;
    this.sheet = sheet;
    this.settleTask = new ActionRunnable(2, this);
  }

  public void setStateAndPost(int state) {
    // Only while the sheet still holds its view.
    if (!sheetHasView()) return;
    // Overwritten on every call, so only the last request survives until the post runs; for
    // example, calls with 3 and then 4 leave 4.
    pendingState = state;
    if (!postScheduled) {
      View v = viewFromSheet();
      WeakHashMap viewMap = ViewSupport.viewMap;
      v.postOnAnimation(settleTask);
      postScheduled = true;
    }
  }

  private boolean sheetHasView() {
    Reference reference = kind == 0
      ? ((SideSheetBehavior<?>) sheet).D
      : ((BottomSheetBehavior<?>) sheet).i0;
    return reference != null && reference.get() != null;
  }

  private View viewFromSheet() {
    return kind == 0
      ? (View) ((SideSheetBehavior<?>) sheet).D.get()
      : (View) ((BottomSheetBehavior<?>) sheet).i0.get();
  }
}
