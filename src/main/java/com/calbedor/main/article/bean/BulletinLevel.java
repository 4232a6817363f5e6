package com.calbedor.main.article.bean;

import com.calbedor.mainlib.common.bean.ChooseEntity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 快报级别筛选项。
 */
public class BulletinLevel implements Serializable {
    private ArrayList<ChooseEntity> bulletinLevel = new ArrayList<ChooseEntity>();

    public ArrayList<ChooseEntity> getBulletinLevel() {
        return bulletinLevel;
    }

    public void setBulletinLevel(ArrayList<ChooseEntity> bulletinLevel) {
        this.bulletinLevel = bulletinLevel;
    }
}
