/*
 * Fixed version name, PM code and package name, matching this package.
 */
package com.calbedor.main.article.constant;

public class Platform {

	public static final String versionName = "10.3.5";
	
	public static final String PM = "2";
	
	public static final String packageName = "com.calbedor.main.article";
}
