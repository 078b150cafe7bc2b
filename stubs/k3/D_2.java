// Stands in for a library internal that app/glue/MultiCallback.java copies (firebase-messaging topic task holder).
package k3;

public class D_2 {
    public Source b;

    public interface Source {
        void c(Object result);
    }
}
