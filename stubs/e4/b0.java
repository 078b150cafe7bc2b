// Stands in for a library internal that app/glue/MultiCallback.java copies (kotlinx Job).
package e4;

public interface b0 {
    Object H(boolean onCancelling, j handler);
}
