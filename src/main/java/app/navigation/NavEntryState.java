/*
 * Per-entry state holder for a back-stack entry. It copies the entry's destination, arguments,
 * lifecycle state, state provider, id and saved state, and builds a saved-state controller and a
 * lifecycle registry for it. updateState attaches and restores saved state once, on its first
 * call. On every call it pushes the current lifecycle state, capped by maxLifecycle, into the
 * registry.
 */
package app.navigation;

import kotlin.Pair;
import kotlin.Lazy;
import kotlin.LazyKt;

import androidx.core.os.BundleKt;

import android.os.Bundle;

import androidx.lifecycle.SavedStateHandleSupport;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;

import callbacks.EntryCallback;

import java.util.Arrays;

import nav.BackStackEntry;
import nav.Destination;
import androidx.navigation.NavViewModelStoreProvider;

import registry.RegistryController;

import kotlin.jvm.internal.Reflection;

import savedstate.StateRegistryImpl;

public final class NavEntryState {
    public final BackStackEntry entry;
    public final Destination destination;
    public final Bundle arguments;
    public Lifecycle.State currentState;
    public final NavViewModelStoreProvider viewModelStoreProvider;
    public final String route;
    public final Bundle args;
    public final RegistryController savedStateController;
    public final LifecycleRegistry lifecycleRegistry;
    /**
     * Starts at INITIALIZED, so until it is raised every updateState call holds the registry at
     * INITIALIZED or below.
     */
    public Lifecycle.State maxLifecycle;
    public boolean initialized;

    public NavEntryState(BackStackEntry backStackEntry) {
        this.entry = backStackEntry;
        this.destination = backStackEntry.destination;
        this.arguments = backStackEntry.arguments;
        this.currentState = backStackEntry.lifecycleState;
        this.viewModelStoreProvider = backStackEntry.stateProvider;
        this.route = backStackEntry.id;
        this.args = backStackEntry.savedState;

        this.savedStateController = new RegistryController(new StateRegistryImpl(this.entry, new EntryCallback(0, this.entry)));

        Lazy defaultFactory = LazyKt.lazy(new ViewModelFactory(0));
        this.lifecycleRegistry = new LifecycleRegistry(this.entry);
        maxLifecycle = Lifecycle.State.INITIALIZED;
        // Forces the default factory to be built now; kind 0 yields a new
        // SavedStateViewModelFactory.
        defaultFactory.getValue();
        LazyKt.lazy(new ViewModelFactory(1));
    }

    public final Bundle getArguments() {
        Bundle bundle = this.arguments;
        // A missing argument bundle is returned as null rather than as an empty bundle.
        if (bundle == null) {
            return null;
        }
        // The caller gets a fresh bundle with the entries copied in, so adding or removing keys on
        // it does not change arguments.
        Bundle bundle2 = BundleKt.bundleOf(Arrays.copyOf(new Pair[0], 0));
        bundle2.putAll(bundle);
        return bundle2;
    }

    /**
     * On the first call only, the steps run in order: attach the registry, call enableSavedStateHandles if a state
     * provider exists, then restore the saved args.
     */
    public final void updateState() {
        if (!this.initialized) {
            ((StateRegistryImpl) this.savedStateController.impl).attach();
            this.initialized = true;
            if (this.viewModelStoreProvider != null) {
                SavedStateHandleSupport.enableSavedStateHandles(this.entry);
            }
            this.savedStateController.restore(this.args);
        }
        // The lifecycle never goes above maxLifecycle
        if (this.currentState.ordinal() < maxLifecycle.ordinal()) {
            this.lifecycleRegistry.setCurrentState(this.currentState);
        } else {
            // Example: currentState RESUMED with maxLifecycle STARTED sets STARTED; equal states
            // also take this branch.
            this.lifecycleRegistry.setCurrentState(maxLifecycle);
        }
    }

    @Override
    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        // Example: a route of "home" gives "BackStackEntry(home) destination=" followed by the
        // destination's own string.
        stringBuilder.append(Reflection.getOrCreateKotlinClass(BackStackEntry.class).getSimpleName());
        stringBuilder.append("(" + this.route + ")");
        stringBuilder.append(" destination=" +destination);
        String string = stringBuilder.toString();
        return string;
    }
}
