/*
 * Empty serializable type that declares no fields or methods.
 */
package com.calbedor.main.article.bean;

public class CommonEntity implements java.io.Serializable {
}
