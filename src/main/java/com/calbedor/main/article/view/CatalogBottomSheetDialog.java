/*
 * Bottom sheet with no cancel button that shows a list of ChooseEntity choices in a
 * ConstraintHeightListView. Callers fill it with setData, move to a row with setSelection, get row
 * taps through setOnItemClickListener, and are told through the sheet listener whenever dismiss
 * runs.
 */
package com.calbedor.main.article.view;

import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;

import com.calbedor.main.article.R;
import com.calbedor.mainlib.common.bean.ChooseEntity;
import com.calbedor.mainlib.common.view.BottomSheetDialog;

import java.util.List;

public class CatalogBottomSheetDialog extends BottomSheetDialog {

    private ConstraintHeightListView vListView;
    private CatalogBottomAdapter adapter;
    private OnCatalogBottomSheetDialogListener sheetDialogListener;

    public CatalogBottomSheetDialog(Context context) {
        super(context);
        disableCancelButton();
        vListView = new ConstraintHeightListView(context);
        vListView.setDivider(context.getResources().getDrawable(R.drawable.catalog_list_item_divider));
        // Dividers are 1 pixel high, not 1 dp.
        vListView.setDividerHeight(1);
        adapter = new CatalogBottomAdapter(context,true);
        vListView.setAdapter(adapter);
        setCustomeView(vListView);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            // Dims what lies behind the sheet to 30 percent.
            lp.dimAmount = 0.3f;
            window.setAttributes(lp);
        }
    }

    @Override
    public void dismiss() {
        // The listener runs before the dialog actually closes; with no listener set, dismiss
        // simply closes it.
        if (sheetDialogListener != null){
            sheetDialogListener.onDissMiss();
        }
        super.dismiss();
    }

    public void setData(List<ChooseEntity> data) {
        adapter.setList(data);
    }

    public void setSelection(int listChoice){
        // The index is passed straight to ListView.setSelection, which positions the list at that
        // row; in touch mode the row is not shown as selected.
        vListView.setSelection(listChoice);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        vListView.setOnItemClickListener(onItemClickListener);
    }

    public void setSheetDialogListener(OnCatalogBottomSheetDialogListener sheetDialogListener) {
        this.sheetDialogListener = sheetDialogListener;
    }

    public interface OnCatalogBottomSheetDialogListener{

        void onDissMiss();
    }
}
