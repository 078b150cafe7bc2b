// Stands in for a material text-appearance internal that app/textappearance/* copies (the ApplyFont lambda holding its text helper).
package text;

public class FontTarget {
    public final Object target;

    public FontTarget(Object target) {
        this.target = target;
    }
}
