/*
 * Contract for building a MapItemView from a request and its view context.
 */
package app.tracker;

public interface ViewFactory {
    MapItemView createView(ViewRequest viewRequest, ViewContext viewContext);
}
