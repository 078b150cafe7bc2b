// Stands in for a library internal that app/glue/MultiCallback.java copies (CallbackToFutureAdapter.Completer).
package v;

public class i_2 {
}
