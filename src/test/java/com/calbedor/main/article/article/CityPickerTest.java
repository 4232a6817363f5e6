/*
 * Opens the city picker activity and clicks rows of the list inside its content fragment, then
 * reads the result the activity finishes with. pickRow requires a finish with RESULT_OK and takes
 * the CityEntity from the "cityEntity" extra. Row 1 must be the current located city, and picking
 * it stores it as the chosen city in LocationHelper. Row 0 is the nationwide entry with id -100,
 * and picking it leaves the chosen city unchanged.
 */
package com.calbedor.main.article.article;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.calbedor.main.article.activitys.LocationProvinceActivity;
import com.calbedor.mainlib.business.location.bean.CityEntity;
import com.calbedor.mainlib.common.location.LocationHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The city picker (J49): a picked city is returned to the caller and kept as the chosen city; "全国" is returned only. */
@RunWith(RobolectricTestRunner.class)
public class CityPickerTest {

    static ActivityController<LocationProvinceActivity> open() {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), LocationProvinceActivity.class);
        return Robolectric.buildActivity(LocationProvinceActivity.class, intent).setup();
    }

    static CityEntity pickRow(ActivityController<LocationProvinceActivity> controller, int row) {
        LocationProvinceActivity activity = controller.get();
        // The list is taken to be the first child of the content_fragment container, and row
        // counts from its first child view, so row 0 is the topmost row.
        ViewGroup list = (ViewGroup) ((ViewGroup) activity.findViewById(com.calbedor.main.article.R.id.content_fragment)).getChildAt(0);
        list.getChildAt(row).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return (CityEntity) shadowOf(activity).getResultIntent().getSerializableExtra("cityEntity");
    }

    @Test
    public void pickedCityIsReturnedAndKept() {
        CityEntity city = pickRow(open(), 1);
        // Row 1 is expected to hold the located city, so its id must equal the current city id.
        assertEquals(LocationHelper.getInstance().getCurrentCityId(), city.getId());
        assertEquals(city.getId(), LocationHelper.getInstance().getChoseCityId());
        assertEquals(city.getName(), LocationHelper.getInstance().getChoseCityName());
    }

    @Test
    public void nationwideIsReturnedButNotKept() {
        // Comparing with the value read before the click makes the check hold whatever chosen city
        // is in place when the test starts.
        String before = LocationHelper.getInstance().getChoseCityId();
        CityEntity all = pickRow(open(), 0);
        assertEquals("-100", all.getId());
        assertEquals("全国", all.getName());
        assertEquals(before, LocationHelper.getInstance().getChoseCityId());
    }
}
