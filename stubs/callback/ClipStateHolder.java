// Stands in for a material shape internal that app/shape/* copies (MaterialShapeDrawable's path listener, holding its ClipState).
package callback;

public class ClipStateHolder {
    public Object state;
}
