// Stands in for a library internal that app/glue/MultiCallback.java copies (SynchronizationGuard.CriticalSection).
package B1;

public interface b_2 {
    Object d();
}
