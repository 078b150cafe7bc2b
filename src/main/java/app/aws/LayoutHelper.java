/*
 * Runs widget measuring and sizing steps of a constraint-style layout through three shared scratch
 * objects. measure copies a widget's behaviours and size into one reused Measure, turns some
 * ratio-bound MATCH_CONSTRAINT sides into FIXED, lets the Measurer size it, and copies the result
 * back onto the widget. setWidgetBounds sizes a container and then re-runs layout on the stored
 * layout container. collectMatchConstraintWidgets refills the scratch list.
 */
package app.aws;

import androidx.constraintlayout.core.widgets.analyzer.BasicMeasure;
import views.Measurer;
import androidx.constraintlayout.core.widgets.ConstraintWidget.DimensionBehaviour;
import widgets.LayoutWidget;
import widgets.WidgetContainer;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The three fields are untyped and cast at each use: layout to WidgetContainer, measureState to
 * BasicMeasure.Measure, scratchList to ArrayList. A wrong type throws ClassCastException.
 */
public final class LayoutHelper {
    public Object layout;
    public Object measureState;
    public Serializable scratchList;

    /**
     * Fills the shared Measure from the widget, lets the measurer size it, then copies the
     * result back. Returns whether another solver pass is needed.
     */
    public boolean measure(int targetId, Measurer widgetContainer, LayoutWidget widget) {
        BasicMeasure.Measure measure = (BasicMeasure.Measure) this.measureState;
        DimensionBehaviour[] horizontalBehavior = widget.dimensionBehaviors;
        int[] dimensionBehavior = widget.matchConstraintModes;
        measure.horizontalBehavior = horizontalBehavior[0];
        measure.verticalBehavior = horizontalBehavior[1];
        measure.horizontalDimension = widget.getWidth();
        measure.verticalDimension = widget.getHeight();
        measure.measuredNeedsSolverPass = false;
        measure.measureStrategy = targetId;

        DimensionBehaviour horizontalBehaviour = measure.horizontalBehavior;
        DimensionBehaviour verticalBehaviour = measure.verticalBehavior;
        boolean horizontalDimensionFixed = horizontalBehaviour == DimensionBehaviour.MATCH_CONSTRAINT;
        boolean verticalDimensionFixed = verticalBehaviour == DimensionBehaviour.MATCH_CONSTRAINT;
        boolean horizontalMatchConstraintsDimension = horizontalDimensionFixed && widget.dimensionRatio > 0.0f;
        boolean verticalMatchConstraintsDimension = verticalDimensionFixed && widget.dimensionRatio > 0.0f;

        // A side switches to FIXED only if it is MATCH_CONSTRAINT, the widget's dimensionRatio is
        // above 0 and its matchConstraintModes entry is 4. For example, behaviours
        // {MATCH_CONSTRAINT, WRAP_CONTENT} with ratio 1.5 and modes {4, 0} give a FIXED horizontal
        // side and leave the vertical side unchanged. Only the Measure changes; the widget's own
        // arrays stay as they were.
        if (horizontalMatchConstraintsDimension && dimensionBehavior[0] == 4) {
            measure.horizontalBehavior = DimensionBehaviour.FIXED;
        }
        if (verticalMatchConstraintsDimension && dimensionBehavior[1] == 4) {
            measure.verticalBehavior = DimensionBehaviour.FIXED;
        }
        widgetContainer.measure(widget, measure);

        widget.setWidth(measure.measuredWidth);
        widget.setHeight(measure.measuredHeight);
        widget.hasBaseline = measure.measuredHasBaseline;
        widget.setBaselineDistance(measure.measuredBaseline);
        // Reset so a later use of the shared Measure does not inherit targetId.
        measure.measureStrategy = 0;
        return measure.measuredNeedsSolverPass;
    }

    public void setWidgetBounds(WidgetContainer hFillWidget, int x, int width, int y) {
        WidgetContainer vFillWidget = (WidgetContainer) layout;

        int ls = hFillWidget.minWidth;
        int ts = hFillWidget.minHeight;
        // Minimums are zeroed only for the two set calls and then restored. A saved negative
        // minimum comes back as 0, so minWidth -3 becomes 0 while 40 stays 40. The height is taken
        // from y.
        hFillWidget.minWidth = 0;
        hFillWidget.minHeight = 0;

        hFillWidget.setWidth(width);
        hFillWidget.setHeight(y);

        if (ls < 0)
            hFillWidget.minWidth = 0;
        else
            hFillWidget.minWidth = ls;

        if (ts < 0)
            hFillWidget.minHeight = 0;
        else
            hFillWidget.minHeight = ts;

        // x is stored in the layout container's pass field before its layout() runs.
        vFillWidget.pass = x;
        vFillWidget.layout();
    }

    // Collects the children whose width or height is MATCH_CONSTRAINT
    public void collectMatchConstraintWidgets(WidgetContainer layout) {
        ArrayList scratchList = (ArrayList) this.scratchList;
        // Clearing first means the list holds only this call's matches, in child order; a child
        // that matches on both axes is added once.
        scratchList.clear();
        int numberOfChildren = layout.children.size();

        for (int i = 0; i < numberOfChildren; ++i) {
            LayoutWidget child = (LayoutWidget) layout.children.get(i);
            DimensionBehaviour[] type = child.dimensionBehaviors;
            if (type[0] == DimensionBehaviour.MATCH_CONSTRAINT || type[1] == DimensionBehaviour.MATCH_CONSTRAINT)
                scratchList.add(child);
        }

        // Set whether or not any child matched.
        layout.dependencyGraph.needsUpdate = true;
    }
}
