// Stands in for a library internal that app/support/TaggedWrapper.kt copies (context provider).
package I3;

public interface a_2 {
    Object get();
}
