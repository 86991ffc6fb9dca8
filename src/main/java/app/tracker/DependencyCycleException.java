/*
 * Exception for a dependency cycle; its message lists the members, for example "Dependency cycle
 * detected: [A, B]". The given list is kept as is.
 */
package app.tracker;

import java.util.Arrays;
import java.util.List;

public class DependencyCycleException
extends DependencyException {

    private final List dependencies;

    public DependencyCycleException(List list) {
        super("Dependency cycle detected: " + Arrays.toString(list.toArray()));
        this.dependencies = list;
    }
}
