// Stands in for a library internal that app/glue/MultiCallback.java copies (work initializer holding the store and scheduler).
package z1;

public class i_2 {
    public Object b;
    public Scheduler c;

    public interface Scheduler {
        void a(t1.i_2 event, int attempt, boolean force);
    }
}
