// Stands in for a library internal that app/support/TaggedWrapper.kt copies (measurement event task).
package a2;

import android.os.Bundle;

public class z0_2 implements Runnable {
    public final String name;
    public final String mode;
    public final Bundle params;

    public z0_2(Object sink, String name, String mode, Bundle params) {
        this.name = name;
        this.mode = mode;
        this.params = params;
    }

    /**
     * Empty here, and the sink is dropped, whereas the library task hands the event on when run.
     */
    @Override
    public void run() {
    }
}
