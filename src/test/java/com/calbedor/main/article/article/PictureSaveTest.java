/*
 * Opens the picture viewer from an intent carrying an article id, the tapped picture's URL and a
 * title. It waits until that picture is shown and cached, then holds a finger down on the pager
 * until the save sheet appears, and taps save. Order matters: the picture must be cached before
 * the long press, and the finger goes up only after the sheet shows. The test then expects a
 * success toast, a non-empty file in the app's picture folder, and the sheet dismissed.
 */
package com.calbedor.main.article.article;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.calbedor.commonlib.view.imageview.AHPictureHelper;
import com.calbedor.main.article.R;
import com.calbedor.main.article.Views;
import com.calbedor.main.article.Waits;
import com.calbedor.main.article.activitys.ArticlePictureActivity;
import com.calbedor.main.article.network.ServerTestBase;
import com.calbedor.main.article.view.SaveBottomSheetDialog;
import com.calbedor.mainlib.utils.DiskUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A long press on the article picture viewer offers to save the shown picture, which lands in the app's picture folder. */
@RunWith(RobolectricTestRunner.class)
public class PictureSaveTest extends ServerTestBase {

    @Test
    public void longPressSavesTheShownPictureToStorage() {
        // The save target lies under external storage, so the shadow environment reports it as
        // mounted before the activity starts.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticlePictureActivity.class);
        intent.putExtra("newId", 1002);
        intent.putExtra("imageUrl", "http://img.example/a/10022.jpg");
        intent.putExtra("title", "赤城S7 混动混动：一周体验");
        ArticlePictureActivity activity = Robolectric.buildActivity(ArticlePictureActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        // the tapped picture is shown, fetched from the server into the picture cache
        Waits.until(() -> Views.shows(root, "3 / 3") && AHPictureHelper.getInstance().getFromCache("http://img.example/a/10022.jpg") != null);

        // Touch events go to the pager, which holds the picture being viewed.
        View pager = activity.findViewById(R.id.pager);
        long t = SystemClock.uptimeMillis();
        // Sends only ACTION_DOWN. `Waits.withClock` advances the clock so the long-press timeout
        // passes while the finger stays down.
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        Waits.withClock(() -> ShadowDialog.getLatestDialog() instanceof SaveBottomSheetDialog);
        // The up event takes the current uptime, which is after the clock advance, so it comes
        // later than the down event.
        pager.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 100, 100, 0));
        Dialog latest = ShadowDialog.getLatestDialog();
        // Passes the dialog as the message, so a failure shows which dialog was actually latest.
        assertTrue(String.valueOf(latest), latest instanceof SaveBottomSheetDialog && latest.isShowing());
        SaveBottomSheetDialog sheet = (SaveBottomSheetDialog) latest;
        assertEquals("保存图片", sheet.vCache.getText().toString());

        sheet.vCache.performClick();
        Waits.until(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(new File(DiskUtil.SaveDir.getSDCARD(), "10022.jpg").length() > 0);
        // Saving closes the sheet as well as showing the toast.
        assertTrue(!sheet.isShowing());
    }
}
