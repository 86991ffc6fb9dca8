/*
 * Supplies a title and an image source that a view can display.
 */
package app.tracker;

public interface ViewContext {
    
	CharSequence getTitle();
    ImageSource getImage();

}
