package ir.fenmetec.android.event;

import ir.fenmetec.android.data.Level;

import java.util.ArrayList;
import java.util.List;

public class FilterChangedEvent {

    /**
     * The constructor replaces this empty default, so getItems returns the exact list passed in,
     * even null.
     */
    private List<Level> items = new ArrayList<>();

    public FilterChangedEvent(List<Level> items) {
        this.items = items;
    }

    public List<Level> getItems() {
        return items;
    }

}
