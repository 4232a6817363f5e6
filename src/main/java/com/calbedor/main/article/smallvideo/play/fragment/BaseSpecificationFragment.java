/*
 * Declares the contract that every specification page created by SmallVideoContainerFragment's
 * adapter fulfils: it takes its first-level list and position, the host activity and the current
 * video entity.
 */
package com.calbedor.main.article.smallvideo.play.fragment;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.calbedor.main.article.bean.Firstlevels;
import com.calbedor.main.article.bean.SmallVideoEntity;

import java.util.ArrayList;

public abstract class BaseSpecificationFragment extends Fragment {

    public abstract void setData(ArrayList<Firstlevels> firstlevels, int mSelectedIndex);

    public abstract void setActivity(Activity activity);

    public abstract void setCurrentEntity(SmallVideoEntity mCurrentEntity);
}
