package app.navigation;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

/**
 * The SavedStateHandle argument is accepted but not stored; construction only calls the superclass.
 */
public final class SavedStateViewModel extends ViewModel
{
    public SavedStateViewModel(SavedStateHandle handle) {
        super();
    }
}
