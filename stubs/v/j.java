// Stands in for a library internal that app/glue/MultiCallback.java copies (CallbackToFutureAdapter.Resolver).
package v;

public interface j {
    Object b(i_2 completer);
}
