// Stands in for a library internal that app/aws/LayoutHelper copies (ConstraintLayout ConstraintWidgetContainer).
package widgets;

import java.util.ArrayList;

public class WidgetContainer extends LayoutWidget {
    public final ArrayList<LayoutWidget> children = new ArrayList<>();
    public final DependencyGraph dependencyGraph = new DependencyGraph();
    public int pass;

    /**
     * Does nothing, unlike ConstraintWidgetContainer.layout(), which solves the constraints and
     * places the children.
     */
    public void layout() {
    }

    public static class DependencyGraph {
        public boolean needsUpdate;
    }
}
