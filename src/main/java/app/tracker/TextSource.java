/*
 * Supplies a text value and takes a ValueListener for its changes.
 */
package app.tracker;

public interface TextSource {

    public String getText();

    public void setListener(ValueListener listener);
}
