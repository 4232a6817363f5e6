// Shared base of the page adapters of the stand-in picture pagers AHPictureViewPage and PictureWatcher (no maker class
// of its own): each page is its own view, all pages are made again on a data change; a picture page shows the HD
// picture when it is on and given, the big picture otherwise.
package com.calbedor.mainlib.business.ui.picture.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.calbedor.mainlib.business.ui.picture.bean.PictureEntity;

public abstract class PicturePagesAdapter extends PagerAdapter {
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /** The url a picture page shows. */
    protected static String pictureUrl(PictureEntity p) {
        return p.isEnableHD() && p.getHighPic() != null && !p.getHighPic().isEmpty() ? p.getHighPic() : p.getBigImageUrl();
    }

    /** A page view given by the app, taken out of the pager it was in before. */
    protected static View detached(View page) {
        if (page.getParent() instanceof ViewGroup) {
            ((ViewGroup) page.getParent()).removeView(page);
        }
        return page;
    }
}
