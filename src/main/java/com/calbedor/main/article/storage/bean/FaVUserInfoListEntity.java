/*
 * Empty class with no fields or methods of its own.
 */
package com.calbedor.main.article.storage.bean;

public class FaVUserInfoListEntity {
}
