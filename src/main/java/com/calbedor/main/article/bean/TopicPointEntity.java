/*
 * Holds a topic entry's title, id, type, participant count and two image URL lists, which start
 * empty.
 */
package com.calbedor.main.article.bean;

import java.util.ArrayList;
import java.util.List;

public class TopicPointEntity {
    public String title;
    public String id;
    public String type;
    public String partinnum;

    public List<String> imgs= new ArrayList<String>();
    public List<String> imgs4x3= new ArrayList<String>();



}
