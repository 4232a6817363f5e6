/*
 * Walks the purpose questionnaire in UserInfoCollectActivity: a server-supplied purpose, then a
 * price, then submit. It checks the posted choice, the start of HotCarListActivity and that the
 * questionnaire finishes. The test then opens that list from the same intent and checks five rows,
 * the next five after "换一批", and that "重新选择" goes back to the questionnaire marked with the same
 * source. A second test fills HotCarListDB with a shortened server answer and opens the list with
 * no extras. texts() reads only the rows that are laid out, and idle() runs the main looper's
 * pending tasks.
 */
package com.calbedor.main.article.personal;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.calbedor.main.article.Views;
import com.calbedor.main.article.Waits;
import com.calbedor.main.article.R;
import com.calbedor.main.article.activitys.HotCarListActivity;
import com.calbedor.main.article.activitys.UserInfoCollectActivity;
import com.calbedor.main.article.bean.HotCarRecommendList;
import com.calbedor.main.article.data.DataTestSupport;
import com.calbedor.main.article.homepage.HotCarParseFactory;
import com.calbedor.main.article.network.ServerTestBase;
import com.calbedor.main.article.servant.HotCarRecommendServant;
import com.calbedor.main.article.storage.HotCarListDB;
import com.google.gson.JsonObject;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The purpose questionnaire (two steps, submitted to the server) and the hot-car list it leads to
 * (next five, reselect), as a user reaches them from the hot-car list's "reselect".
 */
@RunWith(RobolectricTestRunner.class)
public class CollectFlowTest extends ServerTestBase {

    @Test
    public void questionnaireSubmitsTheChoiceAndHotCarListPagesByFive() {
        // The source extra is what the reselect step later passes back (checked near the end), so
        // the flow starts as if the user came from the hot-car list.
        Intent start = new Intent().putExtra(UserInfoCollectActivity.FROMSOURCE, UserInfoCollectActivity.FROM_HOT_CAR_LIST);
        UserInfoCollectActivity collect = Robolectric.buildActivity(UserInfoCollectActivity.class, start).setup().get();

        // step 1: the server's purposes; tapping one opens its prices
        ListView purposes = (ListView) collect.findViewById(R.id.user_purpose_list);
        // getChildCount() counts only laid-out rows, so the test waits until both purposes have
        // been drawn before reading their texts.
        Waits.until(() -> purposes.getChildCount() == 2);
        assertEquals("[家用代步, 商务接待]", texts(purposes).toString());
        purposes.performItemClick(purposes.getChildAt(0), 0, 0);
        // Runs the tasks the tap posted on the main looper, so the price step can load and appear.
        idle();

        // step 2: choose a price, submit
        ListView prices = (ListView) collect.findViewById(R.id.follow_price_list);
        Waits.until(() -> prices.getChildCount() == 3);
        assertEquals("[10万以下, 10-20万, 20万以上]", texts(prices).toString());
        Button submit = (Button) collect.findViewById(R.id.upload_price_info);
        // Picks the second price, at position 1; the submit button is checked as enabled right
        // after the pick.
        prices.performItemClick(prices.getChildAt(1), 1, 1);
        assertTrue(submit.isEnabled());
        submit.performClick();

        // The next activity's start and the server's record can happen in either order, so the
        // test waits for both before reading either.
        Waits.until(() -> shadowOf(collect).peekNextStartedActivity() != null && server.stored("setuserchoose").size() == 1);
        JsonObject posted = server.stored("setuserchoose").get(0).getAsJsonObject();
        // getAsString() accepts a JSON string or number alike, so the check holds whichever type
        // the app posted.
        assertEquals("1", posted.get("pid").getAsString());
        assertEquals("12", posted.get("id").getAsString());
        Intent next = shadowOf(collect).getNextStartedActivity();
        assertEquals(HotCarListActivity.class.getName(), next.getComponent().getClassName());
        // The questionnaire has to finish itself after starting the list, so Back does not return
        // to it.
        assertTrue(collect.isFinishing());

        // the cars of that pick (家用代步, 10-20万), five at a time
        HotCarListActivity hot = Robolectric.buildActivity(HotCarListActivity.class, next).setup().get();
        ListView cars = (ListView) hot.findViewById(R.id.hot_car_list);
        Waits.until(() -> cars.getChildCount() == 5);
        assertEquals("远航X3", ((TextView) cars.getChildAt(0).findViewById(R.id.car_name)).getText().toString());
        Views.withText(hot.getWindow().getDecorView(), "换一批").performClick();
        idle();
        // After one "换一批" the five rows hold the next five cars, each name followed by its price
        // range; the first car shown earlier is no longer among them.
        assertEquals("[星河E3, 8.98-12.98万, 远航X5, 12.98-16.98万, 白鹭Q7, 10.98-14.98万, 赤城S5, 13.98-17.98万, 青川S5, 14.98-18.98万]",
                Views.texts(cars).toString());

        // reselect goes back to the questionnaire, marked as coming from the hot-car list
        Views.withText(hot.getWindow().getDecorView(), "重新选择").performClick();
        // getNextStartedActivity() removes the intent it returns, so each check sees only what the
        // last tap started.
        Intent again = shadowOf(hot).getNextStartedActivity();
        assertEquals(UserInfoCollectActivity.class.getName(), again.getComponent().getClassName());
        assertEquals(UserInfoCollectActivity.FROM_HOT_CAR_LIST, again.getIntExtra(UserInfoCollectActivity.FROMSOURCE, 0));
        // opened again, its back button shows and closes it
        HotCarListActivity shown = Robolectric.buildActivity(HotCarListActivity.class, next).setup().get();
        View back = shown.findViewById(R.id.top_back_articlehome);
        assertTrue(back.getHeight() > 0 && !shown.isFinishing());
        back.performClick();
        assertTrue(shown.isFinishing());
    }

    @Test
    public void hotCarListOfFewerThanFiveCarsShowsThem() throws Exception {
        // Clears the database singletons so the insert below goes to this test's database.
        DataTestSupport.resetStorageSingletons();
        // the server's answer for a pick, holding three cars
        HotCarRecommendServant servant = new HotCarRecommendServant();
        Probe<HotCarRecommendList> p = new Probe<>();
        servant.setNetResponseListener(p);
        servant.requestHotCarList(1, 11);
        // jsonString is the raw answer; it is edited as JSON and parsed again, rather than
        // trimming the parsed list.
        JSONObject answer = new JSONObject(p.ok().jsonString);
        JSONArray list = answer.getJSONObject("result").getJSONObject("data").getJSONArray("list");
        // Removes cars from the end until three remain; with five in the answer, index 4 and then
        // index 3 are removed.
        while (list.length() > 3) {
            list.remove(list.length() - 1);
        }
        // The list below is started with no extras, and the test expects its rows to come from
        // this cached three-car answer.
        HotCarListDB.getHotCarDBInstance().insertListToDBCache(HotCarParseFactory.getHotCarListEntity(answer.toString()));

        HotCarListActivity hot = Robolectric.buildActivity(HotCarListActivity.class).setup().get();
        // Runs the main looper's pending tasks so the list has its rows before the counts are
        // read.
        idle();
        ListView cars = (ListView) hot.findViewById(R.id.hot_car_list);
        assertEquals(3, cars.getChildCount());
        // The third row must show the seriesname of the third car kept, which ties the rows to the
        // trimmed answer in order.
        assertEquals(list.getJSONObject(2).getString("seriesname"),
                ((TextView) cars.getChildAt(2).findViewById(R.id.car_name)).getText().toString());
    }

    /**
     * Only laid-out children are read, so rows scrolled out of view are not included.
     */
    static List<String> texts(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            out.add(((TextView) row.findViewById(R.id.user_collect_item_name)).getText().toString());
        }
        return out;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

}
