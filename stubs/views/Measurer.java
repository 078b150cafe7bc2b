// Stands in for a library internal that app/aws/LayoutHelper copies (ConstraintLayout BasicMeasure.Measurer).
package views;

import analysis.Measurement;
import widgets.LayoutWidget;

public interface Measurer {
    void measure(LayoutWidget widget, Measurement measure);
}
