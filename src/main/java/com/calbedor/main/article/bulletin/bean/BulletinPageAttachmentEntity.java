/*
 * Reuses the parent attachment class unchanged under this package, adding no fields.
 */
package com.calbedor.main.article.bulletin.bean;

/**
 * 与 bean.BulletinPageAttachmentEntity 相同的快报附件。
 */
public class BulletinPageAttachmentEntity extends com.calbedor.main.article.bean.BulletinPageAttachmentEntity {
    private static final long serialVersionUID = 1L;
}
