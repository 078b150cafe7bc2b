/*
 * While enabled, it consumes back presses and does nothing with them, so the default back action
 * does not run.
 */
package app.ui.listeners2;

import androidx.activity.OnBackPressedCallback;

public final class FlagBoundTask extends OnBackPressedCallback {
	@Override
	public final void handleOnBackPressed() {
		// Intentionally empty.
	}

	public FlagBoundTask(final boolean enabled) {
		super(enabled);

	}
}
