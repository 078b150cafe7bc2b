// Stands in for a library internal that app/glue/MultiCallback.java copies (kotlinx Deferred).
package e4;

public class z_2 implements b0 {
    @Override
    public Object H(boolean onCancelling, j handler) {
        return handler;
    }
}
