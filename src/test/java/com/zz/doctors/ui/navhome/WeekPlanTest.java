/*
 * Exercises the weekly plan editor, the exercise course picker, the course preview, the video
 * players and the daily recipe against the backend. Screens are built directly with Robolectric or
 * through launch. An activity result is carried back by hand by passing the picker's result intent
 * to receiveResult on the plan. laidOut gives a RecyclerView a fixed size so its rows exist as
 * child views and can be clicked. The first test saves a plan for patient 6, then reopens the
 * report tab and the editor to see the saved values come back.
 */
package com.zz.doctors.ui.navhome;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.hjq.bar.TitleBar;
import com.zz.doctors.R;
import com.zz.doctors.http.okhttp.response.navhome.ExercisePreview;
import com.zz.doctors.ui.navhome.activity.ExoPlayerActivity;
import com.zz.doctors.ui.navhome.activity.MeatFoodDetailActivity;
import com.zz.doctors.ui.navhome.activity.MiddleMotionListActivity;
import com.zz.doctors.ui.navhome.activity.MotionPreviewActivity;
import com.zz.doctors.ui.navhome.activity.NewFoodRecommendActivity;
import com.zz.doctors.ui.navhome.activity.WeekPlanActivity;
import com.zz.doctors.ui.navhome.activity.WeekPlanDescActivity;
import com.zz.doctors.widget.DayCountView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The weekly plan with its exercise courses, the course preview and videos, and the recipe. */
public class WeekPlanTest extends RecordTestCase {

    /**
     * A RecyclerView that has not been measured and laid out has no child views; a 1000 by 5000
     * layout creates rows for the first items so getChildAt returns them.
     */
    private static RecyclerView laidOut(Activity a, int id) {
        RecyclerView rv = a.findViewById(id);
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 5000);
        return rv;
    }

    @Test
    public void planSavedWithTwoCoursesIsStoredAndShown() throws Exception {
        // The editor takes the patient as an int "id" extra.
        WeekPlanActivity plan = Robolectric.buildActivity(WeekPlanActivity.class, new Intent().putExtra("id", 6)).setup().get();
        DayCountView food = plan.findViewById(R.id.dcvRecipe);
        JsonObject suggested = api("api/weeklyHealthPlan/get?patientId=6", null).getAsJsonObject();
        // The recipe day counter starts from foodSuggest, and waiting for that value keeps the
        // later click from acting on an empty counter.
        waitUntil(() -> food.getValue().equals(suggested.get("foodSuggest").getAsString()));
        ((ViewGroup) plan.findViewById(R.id.titleBar)).getChildAt(2).performClick();
        // Child 2 of the title bar is clicked as its right-hand view, which must open the plan
        // description.
        assertEquals(WeekPlanDescActivity.class.getName(), Shadows.shadowOf(plan).getNextStartedActivity().getComponent().getClassName());

        plan.findViewById(R.id.cslMiddleMotion).performClick();
        // The request intent is kept because receiveResult needs it to match the pending request.
        Intent pick = Shadows.shadowOf(plan).getNextStartedActivityForResult().intent;
        MiddleMotionListActivity list = Robolectric.buildActivity(MiddleMotionListActivity.class, pick).setup().get();
        waitUntil(() -> ((RecyclerView) list.findViewById(R.id.rv)).getAdapter().getItemCount() > 0
                && ((RecyclerView) list.findViewById(R.id.rv2)).getAdapter().getItemCount() > 0);
        // One row from each of the two lists is selected, so the confirmed result carries two
        // courses.
        laidOut(list, R.id.rv).getChildAt(0).performClick();
        laidOut(list, R.id.rv2).getChildAt(0).performClick();
        list.findViewById(R.id.csbConfirm).performClick();
        Shadows.shadowOf(plan).receiveResult(pick, Activity.RESULT_OK, Shadows.shadowOf(list).getResultIntent());
        // The editor sums up the picked courses as a count.
        assertEquals("已选2项", ((TextView) plan.findViewById(R.id.tvMiddle)).getText().toString());

        // tvLeft is used when the suggested value is above zero and tvRight otherwise; the new
        // value is read back from the counter rather than predicted.
        food.findViewById(suggested.get("foodSuggest").getAsInt() > 0 ? R.id.tvLeft : R.id.tvRight).performClick();
        String foodDays = food.getValue();
        plan.findViewById(R.id.csbConfirm).performClick();
        // Waiting for the submit toast means the save has finished before the backend is read.
        awaitToast("提交成功");
        JsonObject saved = api("api/weeklyHealthPlan/get?patientId=6", null).getAsJsonObject();
        assertEquals(foodDays, saved.get("foodSuggest").getAsString());
        // moderateIntensityExercise is stored as one semicolon-separated string with one entry per
        // course.
        assertEquals(2, saved.get("moderateIntensityExercise").getAsString().split(";").length);

        // The report tab for patient 6 must hide the use-plan banner once a plan has been saved.
        Fragment report = WeeklyReportTest.reportTab(6);
        waitUntil(() -> !WeeklyReportTest.shown(report, R.id.llWeek));
        WeekPlanActivity again = Robolectric.buildActivity(WeekPlanActivity.class, new Intent().putExtra("id", 6)).setup().get();
        // A freshly built editor must load the stored courses, now shown with a version label.
        waitUntil(() -> "已选 基础版 2项".equals(((TextView) again.findViewById(R.id.tvMiddle)).getText().toString()));
        assertEquals(foodDays, ((DayCountView) again.findViewById(R.id.dcvRecipe)).getValue());
    }

    @Test
    public void previewListsTheCourseActionsAndPlaysOne() throws Exception {
        // The same GET the preview screen makes, so actions lists its rows in display order.
        JsonArray actions = api("api/weeklyHealthPlan/exercise/preview?id=1&type=1", null).getAsJsonObject().getAsJsonArray("exercisePreview");
        MotionPreviewActivity a = Robolectric.buildActivity(MotionPreviewActivity.class, new Intent().putExtra("id", 1)).setup().get();
        waitUntil(() -> ((RecyclerView) a.findViewById(R.id.rv)).getAdapter().getItemCount() == actions.size());
        // Row 1 rather than row 0 shows that the click plays the clicked row and not the first
        // one.
        View row = laidOut(a, R.id.rv).getChildAt(1);
        assertEquals(actions.get(1).getAsJsonObject().get("actionName").getAsString(), ((TextView) row.findViewById(R.id.tvAc)).getText().toString());
        row.performClick();
        // CURRENT_JZVD is the player the click started; it must play the action's URL in full
        // screen.
        assertEquals(actions.get(1).getAsJsonObject().get("actionUrl").getAsString(), Jzvd.CURRENT_JZVD.jzDataSource.getCurrentUrl().toString());
        assertEquals(Jzvd.SCREEN_FULLSCREEN, Jzvd.CURRENT_JZVD.screen);
        // Releasing clears the static current player so it does not leak into later tests.
        Jzvd.releaseAllVideos();
    }

    @Test
    public void landscapePlayerPlaysTheGivenVideo() throws Exception {
        JsonObject action = api("api/weeklyHealthPlan/exercise/preview?id=1&type=1", null).getAsJsonObject().getAsJsonArray("exercisePreview").get(0).getAsJsonObject();
        // The action JSON is mapped to ExercisePreview with Gson and passed as the "data" extra.
        ExercisePreview preview = new Gson().fromJson(action, ExercisePreview.class);
        ExoPlayerActivity a = Robolectric.buildActivity(ExoPlayerActivity.class, new Intent().putExtra("data", preview)).setup().get();
        JzvdStd video = a.findViewById(R.id.videoView);
        assertEquals(preview.getActionUrl(), video.jzDataSource.getCurrentUrl().toString());
        assertEquals(preview.getActionName(), video.titleTextView.getText().toString());
        // Setup alone must move the player out of its idle and normal states, that is, start
        // playback.
        assertFalse(video.state == Jzvd.STATE_IDLE || video.state == Jzvd.STATE_NORMAL);
        Jzvd.releaseAllVideos();
    }

    @Test
    public void recipeShowsTheDaysMealsAndAFoodOpensItsDetail() throws Exception {
        NewFoodRecommendActivity a = launch(NewFoodRecommendActivity.class, new Intent().putExtra("id", 1));
        // The first space-separated part of tv_today is the date used to fetch the same day's
        // recipe.
        String today = ((TextView) a.findViewById(R.id.tv_today)).getText().toString().split(" ")[0];
        JsonObject recipe = api("api/weeklyHealthPlan/food/list?id=1&date=" + today, null).getAsJsonObject();
        // The calorie text matching marks the recipe as loaded before the lists are checked.
        waitUntil(() -> recipe.get("calorie").getAsString().equals(((TextView) a.findViewById(R.id.tv_calorie)).getText().toString()));
        JsonArray breakfast = recipe.getAsJsonArray("breakfastList");
        RecyclerView foods = a.findViewById(R.id.rcv_type_all_food);
        // The food list holds the breakfast items first, so its count must equal breakfastList's
        // size.
        assertEquals(breakfast.size(), foods.getAdapter().getItemCount());
        assertEquals(recipe.get("breakFastCalorie").getAsString() + "卡", ((TextView) a.findViewById(R.id.tv_type_calorie)).getText().toString());

        laidOut(a, R.id.rcv_type_all_food).getChildAt(0).performClick();
        Intent detail = Shadows.shadowOf(a).getNextStartedActivity();
        int foodId = breakfast.get(0).getAsJsonObject().get("foodsId").getAsInt();
        // The food id travels under the key exposed by the detail screen's companion, with 0 as
        // the fallback.
        assertEquals(foodId, detail.getIntExtra(MeatFoodDetailActivity.Companion.getFOODID(), 0));
        MeatFoodDetailActivity d = launch(MeatFoodDetailActivity.class, detail);
        JsonObject food = api("api/weeklyHealthPlan/getFoodById?id=" + foodId, null).getAsJsonObject();
        TitleBar title = d.findViewById(R.id.tb_meat_food_detail_name);
        // getTitle returns a CharSequence, hence contentEquals rather than equals.
        waitUntil(() -> food.get("name").getAsString().contentEquals(title.getTitle()));
        assertEquals(food.get("rineng").getAsString(), ((TextView) d.findViewById(R.id.tv_food_reliang)).getText().toString());
        assertEquals(food.getAsJsonArray("list").size(), ((RecyclerView) d.findViewById(R.id.rcv_food_trace_element)).getAdapter().getItemCount());
    }
}
