/*
 * Serializable label with a public integer id and a name.
 */
package com.calbedor.main.article.platform.bean;

import java.io.Serializable;

public class NewsLabelEntity implements Serializable{

	public int id;
	public String name;
}
