// Stands in for a library internal that app/support/TaggedWrapper.kt copies (Snackbar margins from window insets).
package E2;

public class j {
    public int m;
    public int n;
    public int o;

    public void f() {
    }
}
