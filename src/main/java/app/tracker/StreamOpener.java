/*
 * Contract for opening an InputStream that reads a given Resource.
 */
package app.tracker;

import java.io.InputStream;

public interface StreamOpener {
    public InputStream open(Resource resource);
}
