/*
 * Shows a bottom-sheet settings panel with a read entry, an author-page entry, a three-step
 * font-size selector and two switches for picture mode and skin mode. Every setting is read from
 * and written to ArticleSetUtil through private converters that map between stored values and
 * control states. A change is saved first, and the outside listener hears about it only when the
 * save reports success. Each show reloads the controls from storage, and dismiss tells the sheet
 * listener before closing.
 */
package com.calbedor.main.article.view;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.calbedor.main.article.R;
import com.calbedor.main.article.util.ArticleSetUtil;
import com.calbedor.mainlib.common.view.BottomSheetDialog;
import com.calbedor.mainlib.common.view.FontSizeItemView;
import com.calbedor.mainlib.common.view.SwitchItemView;

public class SettingBottomSheetDialog extends BottomSheetDialog {

    private View vReadLayout = null;
    private View vAuthorPageLayout = null;
    private View vPicModeLayout = null;
    private TextView vAuthorPage = null;
    private SwitchItemView vPicMode = null;
    private SwitchItemView vSkinMode = null;
    private FontSizeItemView vFontSize = null;

    /**
     * These listener fields are read at click time, so the setters can run at any point after
     * construction while the handlers attached in init stay in place.
     */
    private View.OnClickListener mReadClickListener = null;
    private View.OnClickListener mAuthorClickListener = null;

    private FontSizeItemView.OnChangeListener mOnFontSizeChangeListener = null;
    private SwitchItemView.OnSwitchChangeListener mPicOnSwitchChangeListener = null;
    private SwitchItemView.OnSwitchChangeListener mSkinOnSwitchChangeListener = null;
    private OnSettingBottomSheetDialogListener sheetDialogListener;

    public SettingBottomSheetDialog(Context context) {
        super(context);
        init();
    }

    @Override
    public void show() {
        // Stored settings are read again on every show, so the controls match values changed while
        // the sheet was hidden. This happens before super.show, so the sheet appears already
        // updated.
        if (vFontSize != null) {
            vFontSize.setFontSizeType(getFontSize());
        }
        if (vPicMode != null) {
            vPicMode.setChecked(getArticlePicMode());
        }
        if (vSkinMode != null) {
            vSkinMode.setChecked(getArticleSkinMode());
        }
        super.show();
    }

    private void init() {
        // Runs once from the constructor, so every view field used by the visibility setters and
        // by show is assigned before a caller can reach them.
        View view = View.inflate(getContext(), R.layout.article_page_seeting_dialog, null);
        setCustomeView(view);
        vReadLayout = view.findViewById(R.id.read_layout);
        vReadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mReadClickListener != null) {
                    mReadClickListener.onClick(view);
                }
            }
        });

        vAuthorPageLayout = view.findViewById(R.id.author_page_layout);
        vAuthorPage = (TextView) view.findViewById(R.id.author_page);
        vAuthorPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mAuthorClickListener != null) {
                    mAuthorClickListener.onClick(view);
                }
            }
        });

        vFontSize = (FontSizeItemView) view.findViewById(R.id.font_size);
        vFontSize.setFontSizeType(getFontSize());
        vFontSize.setOnChangeListener(new FontSizeItemView.OnChangeListener() {
            @Override
            public void onChanged(int currentType) {
                // A failed save stops the change here, and mOnFontSizeChangeListener is not
                // called.
                boolean success = setFontSize(currentType);
                if (success && mOnFontSizeChangeListener != null) {
                    mOnFontSizeChangeListener.onChanged(currentType);
                }
            }
        });

        vPicModeLayout = view.findViewById(R.id.pic_mode_layout);
        vPicMode = (SwitchItemView) view.findViewById(R.id.pic_mode);
        vPicMode.setTitle("文章/帖子小图模式");
        vPicMode.setChecked(getArticlePicMode());
        vPicMode.setOnSwitchChangeListener(new SwitchItemView.OnSwitchChangeListener() {
            @Override
            public void onSwitch(CompoundButton buttonView, boolean isChecked) {
                // Same rule as the font size: the switch listener hears the new state only when
                // setArticlePicMode reports a successful save.
                boolean success = setArticlePicMode(isChecked);
                if (success && mPicOnSwitchChangeListener != null) {
                    mPicOnSwitchChangeListener.onSwitch(buttonView, isChecked);
                }
            }
        });

        vSkinMode = (SwitchItemView) view.findViewById(R.id.skin_mode);
        vSkinMode.setTitle("护眼模式");
        vSkinMode.setChecked(getArticleSkinMode());
        vSkinMode.setOnSwitchChangeListener(new SwitchItemView.OnSwitchChangeListener() {
            @Override
            public void onSwitch(CompoundButton buttonView, boolean isChecked) {
                // Skin mode follows the same rule: the new state is saved first and passed on only
                // on success.
                boolean success = setArticleSkinMode(isChecked);
                if (success && mSkinOnSwitchChangeListener != null) {
                    mSkinOnSwitchChangeListener.onSwitch(buttonView, isChecked);
                }
            }
        });
    }

    public void setReadVisibility(int visibility) {
        // This works before show, because init has already found the layout in the constructor.
        vReadLayout.setVisibility(visibility);
    }

    public void setAuthorVisibility(int visibility) {
        vAuthorPageLayout.setVisibility(visibility);
    }

    public void setAuthorClickListener(View.OnClickListener listener) {
        mAuthorClickListener = listener;
    }

    public void setReadClickListener(View.OnClickListener listener) {
        mReadClickListener = listener;
    }

    public void setOnSkinModeSwitchChangeListener(SwitchItemView.OnSwitchChangeListener listener) {
        mSkinOnSwitchChangeListener = listener;
    }

    public void setOnPicModeSwitchChangeListener(SwitchItemView.OnSwitchChangeListener listener) {
        mPicOnSwitchChangeListener = listener;
    }

    public void setOnFontSizeChangeListener(FontSizeItemView.OnChangeListener listener) {
        mOnFontSizeChangeListener = listener;
    }

    // 将存储的字号转换为FontSizeItemView的类型
    private int getFontSize() {
        // Maps the stored constant to a selector position: SMALL gives 0, MIDDLE gives 1, BIG
        // gives 2. Any other stored value falls back to 1, the same as middle.
        int tempFontSize = ArticleSetUtil.getFontSize();
        int fontSize;
        switch (tempFontSize) {
            case ArticleSetUtil.PAGE_FONT_MIDDLE:
                fontSize = 1;
                break;
            case ArticleSetUtil.PAGE_FONT_BIG:
                fontSize = 2;
                break;
            case ArticleSetUtil.PAGE_FONT_SMALL:
                fontSize = 0;
                break;
            default:
                fontSize = 1;
                break;
        }
        return fontSize;
    }

    // 将FontSizeItemView的类型转换为存储的字号并保存
    private boolean setFontSize(int currentType) {
        int fontSize;
        // Reverse of getFontSize. For example, picking position 2 saves PAGE_FONT_BIG, and an
        // out-of-range position saves PAGE_FONT_MIDDLE. The boolean returned is the save result,
        // which decides whether the listener is called.
        switch (currentType) {
            case 0:
                fontSize = ArticleSetUtil.PAGE_FONT_SMALL;
                break;
            case 1:
                fontSize = ArticleSetUtil.PAGE_FONT_MIDDLE;
                break;
            case 2:
                fontSize = ArticleSetUtil.PAGE_FONT_BIG;
                break;
            default:
                fontSize = ArticleSetUtil.PAGE_FONT_MIDDLE;
                break;
        }
        return ArticleSetUtil.setFontSize(fontSize);
    }

    private boolean getArticleSkinMode() {
        // Only a stored 1 turns the switch on; 0 and any other value read as off. The true
        // argument is passed to getSkinMode as it stands.
        int tempSkinMode = ArticleSetUtil.getSkinMode(true);
        boolean skinMode;
        switch (tempSkinMode) {
            case 0:
                skinMode = false;
                break;
            case 1:
                skinMode = true;
                break;
            default:
                skinMode = false;
                break;
        }
        return skinMode;
    }

    private boolean setArticleSkinMode(boolean flag) {
        // Saves 1 or 0, the two values getArticleSkinMode reads back.
        return ArticleSetUtil.setSkinMode(flag ? 1 : 0);
    }

    public void setPicModeVisibility(int visibility) {
        vPicModeLayout.setVisibility(visibility);
    }

    @Override
    public void dismiss() {
        // The listener is told before super.dismiss runs, while the sheet is still showing.
        if (sheetDialogListener != null) {
            sheetDialogListener.onDissMiss();
        }
        super.dismiss();
    }

    private boolean getArticlePicMode() {
        // Same rule as skin mode: only 1 means on, and any other stored value shows the switch
        // off.
        int tempPicMode = ArticleSetUtil.getPicMode();
        boolean picMode;
        switch (tempPicMode) {
            case 0:
                picMode = false;
                break;
            case 1:
                picMode = true;
                break;
            default:
                picMode = false;
                break;
        }
        return picMode;
    }

    private boolean setArticlePicMode(boolean flag) {
        // Saves 1 or 0, matching what getArticlePicMode reads.
        return ArticleSetUtil.setPicMode(flag ? 1 : 0);
    }

    public void setSheetDialogListener(OnSettingBottomSheetDialogListener sheetDialogListener) {
        this.sheetDialogListener = sheetDialogListener;
    }

    /**
     * Called from the dismiss override, before the sheet closes.
     */
    public interface OnSettingBottomSheetDialogListener {
        public void onDissMiss();
    }
}
