/*
 * Pairs an Item with a mutable selected flag, for lists whose entries can be ticked.
 */
package ir.fenmetec.android.model;

import ir.fenmetec.android.data.Item;

public class CheckedItem {

    private Item entry;
    private boolean selected;

    public CheckedItem(Item entry, boolean selected) {
        this.entry = entry;
        this.selected = selected;
    }

    /**
     * The copy shares the same Item object but gets its own flag, so toggling the copy leaves the
     * original unchanged.
     */
    public CheckedItem(CheckedItem checkedItem) {
        this.entry = checkedItem.getEntry();
        this.selected = checkedItem.getSelected();
    }

    public Item getEntry() {
        return this.entry;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }


}
