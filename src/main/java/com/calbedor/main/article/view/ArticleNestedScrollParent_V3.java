/*
 * Binds the generic nested-scroll parent to this module's layout by returning its header, middle
 * and container children by fixed ids. Each lookup searches the view tree on every call and
 * returns null if the id is absent.
 */
package com.calbedor.main.article.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.calbedor.commonlib.view.refreshableview.AHNestedScrollParent_V3;
import com.calbedor.main.article.R;

public class ArticleNestedScrollParent_V3 extends AHNestedScrollParent_V3 {

    public ArticleNestedScrollParent_V3(Context context) {
        super(context);
    }

    public ArticleNestedScrollParent_V3(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public ArticleNestedScrollParent_V3(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    protected View getHeaderView() {
        return findViewById(R.id.selected_id_nested_scroll_parent_header_view);
    }

    protected View getMiddleView() {
        return findViewById(R.id.selected_id_nested_scroll_parent_middle_view);
    }

    protected View getContainerView() {
        return findViewById(R.id.selected_id_nested_scroll_parent_new_container);
    }
}
