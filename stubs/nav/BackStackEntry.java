// Stands in for a navigation library internal that app/navigation/* copies (NavBackStackEntry).
package nav;

import android.os.Bundle;

import androidx.lifecycle.q_2;

public class BackStackEntry {
    public Destination destination;
    public Bundle arguments;
    public q_2 lifecycleState = q_2.CREATED;
    public StateProvider stateProvider;
    public String id;
    public Bundle savedState;
}
