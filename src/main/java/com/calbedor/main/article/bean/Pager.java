/*
 * Holds two fixed int constants, HOME as 1 and MORE as 2.
 */
package com.calbedor.main.article.bean;

public class Pager {

	public static final int HOME = 1;
	public static final int MORE = 2;
}
