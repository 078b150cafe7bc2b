// Stands in for a library internal that app/glue/MultiCallback.java copies (work initializer holding the store and scheduler).
package z1;

public class i_2 {
    public Object b;
    public com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler c;
}
