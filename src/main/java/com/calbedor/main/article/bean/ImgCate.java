/*
 * Names one image category with its id and item count, as a serializable bean whose accessors only
 * read and write those three fields.
 */
package com.calbedor.main.article.bean;

public class ImgCate implements java.io.Serializable {
    private int id;
    private String name;
    private int count;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

}
