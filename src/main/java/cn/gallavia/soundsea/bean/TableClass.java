/*
 * Immutable id and name pair, both fixed by the constructor.
 */
package cn.gallavia.soundsea.bean;

public class TableClass {

    private String id;
    private String name;

    public TableClass(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
