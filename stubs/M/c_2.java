// Stands in for a library internal that app/glue/MultiCallback.java copies (CancellationSignal.OnCancelListener).
package M;

public interface c_2 {
    void onCancel();
}
