/*
 * Subclass of the group news entity that declares no members of its own.
 */
package com.calbedor.main.article.bean;

public class TopnewEntiry extends BaseGroupNewsEntity{
}
