/*
 * Pairs a name with a list of Level entries. The list is kept by reference, so later changes by
 * the sender show through.
 */
package ir.fenmetec.android.event;

import ir.fenmetec.android.data.Level;

import java.util.ArrayList;
import java.util.List;

public class FilterTagEvent {

    private List<Level> entries = new ArrayList<>();

    private String name;

    public FilterTagEvent(String name, List<Level> entries) {
        this.name = name;
        this.entries = entries;
    }

    public String getName() {
        return name;
    }

    public List<Level> getEntries() {
        return entries;
    }
}
