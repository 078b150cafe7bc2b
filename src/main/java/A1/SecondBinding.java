package A1;

import android.widget.Button;

/**
 * The views of the second template fragment's layout.
 */
public final class SecondBinding {
    public Button toRescan;
}
