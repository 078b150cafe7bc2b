// Stands in for a library internal that app/support/TaggedWrapper.kt copies (datastore "uninitialized" state).
package a0;

public class Z_2 extends Y_2 {
    public static final Z_2 b = new Z_2();
}
