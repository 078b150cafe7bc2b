// Stands in for a library internal that app/support/TaggedWrapper.kt copies (connection callbacks it forwards to).
package H1;

public interface c_2 {
    void c(int cause);

    void d();
}
