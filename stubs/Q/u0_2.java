// Stands in for a library internal that app/support/TaggedWrapper.kt copies (WindowInsetsCompat).
package Q;

/**
 * Holds the insets in plain public fields, whereas WindowInsetsCompat wraps platform WindowInsets.
 */
public class u0_2 {
    public final Impl a = new Impl();
    public int left;
    public int top;
    public int right;
    public int bottom;

    public int a() {
        return bottom;
    }

    public int b() {
        return left;
    }

    public int c() {
        return right;
    }

    public int d() {
        return top;
    }

    public static class Impl {
        public boolean consumed;

        public boolean m() {
            return consumed;
        }
    }
}
