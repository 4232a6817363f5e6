// Stand-in for the maker's commonlib LabelEntity: one label.
package com.calbedor.commonlib.view.labelview;

public class LabelEntity {
    private int id;
    private String name;

    public LabelEntity() {
    }

    public LabelEntity(int id, String name) {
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
