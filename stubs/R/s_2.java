// Stands in for a library internal that app/support/TaggedWrapper.kt copies (connection callbacks).
package R;

public interface s_2 {
    void c(int cause);

    void d();
}
