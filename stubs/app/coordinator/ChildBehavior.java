// Stands in for a material bottom/side sheet internal that app/sheet/SheetSettler.java copies (CoordinatorLayout.Behavior).
package app.coordinator;

public class ChildBehavior {
    public int state;
}
