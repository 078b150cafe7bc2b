package app.ui.listeners2;

import activity.BackPressedCallback;

/**
 * Back presses routed to this callback do nothing.
 */
public final class FlagBoundTask extends BackPressedCallback {
	@Override
	public final void onInvoke() {
		// Intentionally empty.
	}

	public FlagBoundTask(final boolean enabled) {
		super(enabled);

	}
}
