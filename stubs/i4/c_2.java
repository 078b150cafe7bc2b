// Stands in for a library internal that app/support/TaggedWrapper.kt copies (the flow's null symbol).
package i4;

public class c_2 {
    public static final Object b = new Object();
}
