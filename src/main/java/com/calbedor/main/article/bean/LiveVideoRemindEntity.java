package com.calbedor.main.article.bean;

import com.calbedor.main.article.bulletin.bean.BulletinReminderEntity;

/**
 * 直播提醒：与公告提醒同样的字段(returncode, message, lasttime, hasnewmessage, count)。
 */
public class LiveVideoRemindEntity extends BulletinReminderEntity {
}
