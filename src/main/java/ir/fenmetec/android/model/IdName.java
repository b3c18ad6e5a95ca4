/*
 * Holds an id and a name, both fixed at construction and without setters.
 */
package ir.fenmetec.android.model;

public class IdName {

    private int id;
    private String name;

    public IdName(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

}
