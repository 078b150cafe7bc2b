// Stands in for a library internal that app/support/TaggedWrapper.kt copies (provider).
package J1;

public interface b_2 {
    Object get();
}
