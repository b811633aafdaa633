/*
 * Drives the indicator statistics screens under Robolectric. Each test starts a screen from a bare
 * host through its companion start method, then takes the started intent with nextStarted and
 * launches it. It then waits until the list's adapter row count matches what the backend reports
 * for the same patient and type. Expected counts come from total, so they follow the seeded data
 * rather than fixed numbers. Pages hold ten rows, so a list should show min(10, total) after the
 * first load and min(20, total) after one load-more.
 */
package com.zz.doctors.ui.navhome;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.zz.base.FragmentPagerAdapter;
import com.zz.doctors.R;
import com.zz.doctors.ui.navhome.activity.OtherMeasueHistoryActivity;
import com.zz.doctors.ui.navhome.activity.StatusCountActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Indicator status statistics (trend page + paged detail) and the other indicators' history. */
public class IndicatorStatisticsTest extends RecordTestCase {

    /** The screen the statistics are started from. */
    private static android.app.Activity host() {
        // Building and setting up a plain Activity gives the companion start methods a started
        // context to launch from; each call makes a new one.
        return Robolectric.buildActivity(android.app.Activity.class).setup().get();
    }

    /**
     * Posts page 1 with page size 10 for patient 1 and returns data.paginate_info.total; the type
     * goes in as a JSON string, so type 2 sends "type":"2".
     */
    private static int total(int type) throws Exception {
        return api("api/doctor/indexChangeDetail", "{\"pageNum\":1,\"pageSize\":10,\"patientId\":1,\"type\":\"" + type + "\"}")
                .getAsJsonObject().getAsJsonObject("paginate_info").get("total").getAsInt();
    }

    /**
     * Returning -1 while no adapter is attached never equals a non-negative expected count, so
     * waitUntil keeps polling instead of throwing before the list is bound.
     */
    private static int rows(RecyclerView list) {
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    @Test
    public void statusStatisticsShowTheTrendPageAndPageThroughTheReadings() throws Exception {
        // The trend page URL asserted below carries patientId=1, the second argument here.
        StatusCountActivity.Companion.start(host(), 1, 1);
        StatusCountActivity a = launch(StatusCountActivity.class, nextStarted());
        ViewPager pager = a.findViewById(R.id.vp_reading_pager);
        FragmentPagerAdapter<?> tabs = (FragmentPagerAdapter<?>) pager.getAdapter();
        // Tab 0 holds a WebView whose last URL is the local asset page with the patient id, the
        // certified token and the backend host as query parameters.
        String page = lastUrl(tabs.getItem(0).requireView().findViewById(R.id.webview_alls));
        assertTrue(page, page.startsWith("file:///android_asset/index_collection_xueya_stat.html?patientId=1&token=" + CERTIFIED_TOKEN));
        assertTrue(page, page.endsWith("&host=" + backend.baseUrl()));

        // Selecting tab 1 makes the pager create the detail fragment's view, which then sends its
        // first page request.
        pager.setCurrentItem(1);
        Fragment detail = tabs.getItem(1);
        int total = total(1);
        // With a total of 13, say, the first page shows 10 rows and the load-more below brings it
        // to min(20, 13) = 13.
        waitUntil(() -> detail.getView() != null && rows(detail.requireView().findViewById(R.id.rv_measure_htstory)) == Math.min(10, total));
        ((OnRefreshLoadMoreListener) detail).onLoadMore(detail.requireView().findViewById(R.id.rl_p_measue_history_refresh));
        // The load-more above is called directly with the fragment's refresh layout, as the
        // layout's listener would be, so no scroll gesture is needed.
        waitUntil(() -> rows(detail.requireView().findViewById(R.id.rv_measure_htstory)) == Math.min(20, total));

        // Type 2 uses the same detail list id, and only its first page is checked.
        StatusCountActivity.Companion.start(host(), 2, 1);
        StatusCountActivity sugar = launch(StatusCountActivity.class, nextStarted());
        ViewPager sugarPager = sugar.findViewById(R.id.vp_reading_pager);
        sugarPager.setCurrentItem(1);
        Fragment sugarDetail = ((FragmentPagerAdapter<?>) sugarPager.getAdapter()).getItem(1);
        int sugarTotal = total(2);
        waitUntil(() -> sugarDetail.getView() != null && rows(sugarDetail.requireView().findViewById(R.id.rv_measure_htstory)) == Math.min(10, sugarTotal));
    }

    @Test
    public void lipidTrendListsTheLipidReadings() throws Exception {
        XueZhiTrendStatusActivity.Companion.start(host(), 3, 1);
        XueZhiTrendStatusActivity a = launch(XueZhiTrendStatusActivity.class, nextStarted());
        int total = total(3);
        // Unlike the other lists this waits for the full total, so the lipid screen is expected to
        // hold every reading at once.
        waitUntil(() -> rows(a.findViewById(R.id.rv_measure_htstory)) == total);
    }

    @Test
    public void otherIndicatorMeasurementHistoryListsItsReadings() throws Exception {
        // The fourth argument is the indicator name; the title asserted next is that name followed
        // by a fixed suffix.
        OtherMeasueHistoryActivity.Companion.start(host(), 4, 1, "糖化血红蛋白");
        OtherMeasueHistoryActivity a = launch(OtherMeasueHistoryActivity.class, nextStarted());
        assertEquals("糖化血红蛋白测量记录", a.getTitle().toString());
        int total = total(4);
        waitUntil(() -> rows(a.findViewById(R.id.rv_other_measure_htstory)) == Math.min(10, total));
    }
}
