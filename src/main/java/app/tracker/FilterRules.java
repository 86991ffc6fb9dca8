/*
 * Holds filter names and entries, filled in by package-private adders, and checks whether a name
 * matches an entry.
 */
package app.tracker;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class FilterRules implements Serializable {
    private List<String> names = new LinkedList<>();
    private List<FilterEntry> entries = new ArrayList<>();

    FilterRules() {
    }

    /**
     * Normalizes the input once and returns the first entry whose name or alias equals it, or
     * null.
     */
    private FilterEntry findEntry(String str) {
        String strB = NameUtils.normalize(str);
        for (FilterEntry rule : entries) {
            if (strB.equals(rule.getName())) {
                return rule;
            }
            if (strB.equals(rule.getAlias())) {
                return rule;
            }
        }
        return null;
    }

    void addName(String str) {
        names.add(str);
    }

    void addEntry(FilterEntry rule) {
        entries.add(rule);
    }

    public List getNames() {
        // Returns the live list, not a copy.
        return names;
    }

    public boolean matches(String str) {
        // Asks entries whether it contains the result of findEntry, which is null when nothing
        // matched.
        return entries.contains(findEntry(str));
    }
}
