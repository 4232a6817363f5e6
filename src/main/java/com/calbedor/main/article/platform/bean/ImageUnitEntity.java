/*
 * Subclass that adds nothing but its own serialVersionUID, so it behaves as its parent.
 */
package com.calbedor.main.article.platform.bean;

/**
 * 与 bean.ImageUnitEntity 相同的图片单元。
 */
public class ImageUnitEntity extends com.calbedor.main.article.bean.ImageUnitEntity {
    private static final long serialVersionUID = 1L;
}
