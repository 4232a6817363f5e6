/*
 * Empty serializable base type that declares no fields or methods.
 */
package com.calbedor.main.article.bean;

public class BaseEntity implements java.io.Serializable {
}
