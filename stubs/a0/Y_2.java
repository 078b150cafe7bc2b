// Stands in for a library internal that app/support/TaggedWrapper.kt copies (datastore state with its version).
package a0;

public abstract class Y_2 {
    public int a;
}
