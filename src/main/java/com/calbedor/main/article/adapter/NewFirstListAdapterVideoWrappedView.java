/*
 * Passes a list index to a video card through the wrapped-view hook; setRealPosition forwards
 * every index except -1, which it ignores.
 */
package com.calbedor.main.article.adapter;

import com.calbedor.mainlib.business.cardbox.nonoperate.VideoBizCardView_V2;
import com.calbedor.mainlib.common.adapter.WrapperAdapter;

class NewFirstListAdapterVideoWrappedView
  implements WrapperAdapter.WrappedView
{
  final NewFirstListAdapter adapter;
  final VideoBizCardView_V2 videoBizCardView;

  NewFirstListAdapterVideoWrappedView(NewFirstListAdapter adapter, VideoBizCardView_V2 videoBizCardView)
  {
    this.adapter = adapter;
    this.videoBizCardView = videoBizCardView;
  }

  public void setRealPosition(int index)
  {
    if (-1 != index)
      this.videoBizCardView.setListPosition(index);
  }
}
