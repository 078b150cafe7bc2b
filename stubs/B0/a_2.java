// Stands in for a library internal that app/glue/MultiCallback.java copies (future completion task).
package B0;

public class a_2 {
    public a_2(androidx.concurrent.futures.CallbackToFutureAdapter.Completer completer, int kind, e4.b0 deferred) {
    }
}
