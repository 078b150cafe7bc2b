// Stands in for a library internal that app/support/TaggedWrapper.kt copies (provider).
package l2;

public interface a_2 {
    Object get();
}
