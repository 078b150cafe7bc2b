/*
 * Mutable holder pairing a label and value with an index and enabled flag.
 */
package app.dialog;

public final class SettingEntry {
	public String label;
	public String value;
	public int index;
	public boolean enabled;

	public SettingEntry() {
	}
}
