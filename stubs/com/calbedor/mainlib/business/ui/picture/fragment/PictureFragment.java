// Stand-in for the maker's mainlib PictureFragment: a full-screen picture gallery.
package com.calbedor.mainlib.business.ui.picture.fragment;

public class PictureFragment extends com.calbedor.mainlib.common.view.BaseFragment {
}
