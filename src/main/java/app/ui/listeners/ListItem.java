/*
 * Row model read by ItemAdapter: the row's label text and its enabled flag.
 */
package app.ui.listeners;

public final class ListItem {
  public String text;
  public Boolean enabled;
}
