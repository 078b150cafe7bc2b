package app.navigation;

import androidx.lifecycle.P_2;
import androidx.lifecycle.Z_2;

/**
 * The P_2 argument is accepted but not stored; construction only calls the superclass.
 */
public final class SavedStateViewModel extends Z_2
{
    public SavedStateViewModel(P_2 p_2) {
        super();
    }
}
