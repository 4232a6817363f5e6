/*
 * Carries a list of SmallVideo1MEntity permissions on BaseResult. The list starts empty, not null.
 */
package com.calbedor.main.article.bean.result;

import com.calbedor.main.article.bean.SmallVideo1MEntity;

import java.util.ArrayList;
import java.util.List;

public class SmallVideo1MPermissioinResult extends BaseResult {
    public List<SmallVideo1MEntity> permissionList = new ArrayList<SmallVideo1MEntity>();
}
