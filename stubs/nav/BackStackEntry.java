// Stands in for a navigation library internal that app/navigation/* copies (NavBackStackEntry).
package nav;

import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.savedstate.SavedStateRegistry;
import androidx.savedstate.SavedStateRegistryController;
import androidx.savedstate.SavedStateRegistryOwner;

public class BackStackEntry implements SavedStateRegistryOwner, ViewModelStoreOwner {
    public Destination destination;
    public Bundle arguments;
    public Lifecycle.State lifecycleState = Lifecycle.State.CREATED;
    public androidx.navigation.NavViewModelStoreProvider stateProvider;
    public String id;
    public Bundle savedState;

    private final LifecycleRegistry lifecycle = new LifecycleRegistry(this);
    private final SavedStateRegistryController savedStateController = SavedStateRegistryController.create(this);
    private final ViewModelStore viewModelStore = new ViewModelStore();

    @Override
    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    @Override
    public SavedStateRegistry getSavedStateRegistry() {
        return savedStateController.getSavedStateRegistry();
    }

    @Override
    public ViewModelStore getViewModelStore() {
        // A store of its own, ignoring stateProvider and id; NavBackStackEntry asks its provider
        // for the store kept under its id.
        return viewModelStore;
    }
}
