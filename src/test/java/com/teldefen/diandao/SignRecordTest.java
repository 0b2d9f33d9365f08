/*
 * Drives the sign-record screen and its name search through Robolectric against the Host's server,
 * whose state the tests edit directly. setUp seeds records on EARLIER next to the record for
 * today. open() reaches SignRecordActivity from the control screen and waits for the first load,
 * which shows only 王浩然. The helpers read rows and footer from the RecyclerView's RecordAdapter and
 * confirm a day in the date dialog. Each test then changes campus, dates, paging, server answers
 * or the search name, and polls until the list settles.
 */
package com.teldefen.diandao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.teldefen.diandao.Activity.SearchSignRecordActivity;
import com.teldefen.diandao.Activity.SignRecordActivity;
import com.teldefen.diandao.adapter.RecordAdapter;
import com.teldefen.diandao.data.RecordItemClass;
import com.teldefen.diandao.data.UserData;
import com.teldefen.diandao.uiBase.Dialog.MsgTipManager;
import com.teldefen.diandao.utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import top.androidman.SuperButton;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;

/** Sign records by campus and dates, and the search by name, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class SignRecordTest {
    /**
     * The seeded records fall on EARLIER and TODAY, and the empty-view check expects no record on
     * EMPTY_DAY (five days back).
     */
    private static final LocalDate TODAY = LocalDate.now(), EARLIER = TODAY.minusDays(3), EMPTY_DAY = TODAY.minusDays(5);
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = new Host();
        // twelve records of the Li twins at campus 101 three days ago, besides Wang's record today
        for (int i = 0; i < 12; i++) {
            JsonObject r = new JsonObject();
            // i % 2 alternates the student: i = 0 gives 3002 and i = 1 gives 3003, so each twin
            // gets six records.
            r.addProperty("studentId", 3002 + i % 2);
            r.addProperty("lessonTimeId", 5002);
            r.addProperty("attendStatus", 1);
            // Each record is at 10:i on EARLIER in the system zone, so i = 11 gives 10:11 and no
            // two times are equal.
            r.addProperty("attendTime", EARLIER.atTime(10, i).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
            host.server.state().getAsJsonArray("signRecords").add(r);
        }
    }

    @After
    public void tearDown() {
        // The dialog is closed before the host stops, so one left open by a test is not still held
        // by the manager from getInstance when the next test starts.
        MsgTipManager.getInstance().dismissDialog();
        host.stop();
    }

    private SignRecordActivity open() {
        // The sign-record button sits on the control screen that BannerTest.control reaches on
        // this host.
        BannerTest.control(host).findViewById(R.id.sign_record_btn).performClick();
        SignRecordActivity records = host.waitForScreen(SignRecordActivity.class, 5000);
        // The first load before any date is picked lists only the record seeded for today.
        assertTrue(host.waitFor(() -> names(records).equals(List.of("王浩然")), 5000));
        return records;
    }

    private static RecordAdapter adapter(Activity screen) {
        return (RecordAdapter) ((RecyclerView) screen.findViewById(R.id.recycler_view_id)).getAdapter();
    }

    private static List<String> names(Activity screen) {
        List<String> names = new ArrayList<>();
        // Names come back in adapter order, so index 0 is the top row.
        for (RecordItemClass r : adapter(screen).getData()) {
            names.add(r.getName());
        }
        return names;
    }

    /** Picks the day in the date dialog of the button. */
    private void pickDate(Activity screen, int button, LocalDate day) {
        screen.findViewById(button).performClick();
        // Running the looper for 300 ms lets the date dialog open before getLatestDialog looks for
        // it.
        host.run(300);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((DatePicker) dialog.findViewById(R.id.datePicker)).updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        dialog.findViewById(R.id.done).performClick();
    }

    private boolean shows(Activity screen, int rows, boolean footer) {
        // Polls for up to 5000 ms until the row count and the footer both match; the footer marks
        // that no further page is left.
        return host.waitFor(() -> adapter(screen).getData().size() == rows && adapter(screen).hasFooterLayout() == footer, 5000);
    }

    @Test
    public void recordsByCampusAndTheTwoDates() {
        SignRecordActivity records = open();
        // A single row is less than a page of 10, so the end footer shows at once.
        assertTrue("end footer after a short page", adapter(records).hasFooterLayout());
        Spinner campus = records.findViewById(R.id.select_school_spinner);
        // Campus index 1 lists only 陈雨桐; index 0 brings back the default list.
        campus.setSelection(1);
        assertTrue(host.waitFor(() -> names(records).equals(List.of("陈雨桐")), 5000));
        campus.setSelection(0);
        assertTrue(host.waitFor(() -> names(records).equals(List.of("王浩然")), 5000));

        pickDate(records, R.id.sign_begin_time_btn, EARLIER);
        // LocalDate.toString gives yyyy-MM-dd, which the button text must start with.
        assertTrue(((SuperButton) records.findViewById(R.id.sign_begin_time_btn)).getTextView().getText().toString().startsWith(EARLIER.toString()));
        // From EARLIER on there are 13 records (12 seeded plus today's), so page one holds 10 and
        // has no footer because more remain.
        assertTrue("first page of 13", shows(records, 10, false));
        // 王浩然's record from today heads the list, above the earlier records.
        assertEquals("王浩然", names(records).get(0));
        pickDate(records, R.id.sign_eng_time_btn, EARLIER);
        // With the end also on EARLIER only the 12 Li records remain, so page one holds 10 and 王浩然
        // is gone.
        assertTrue(host.waitFor(() -> names(records).size() == 10 && !names(records).contains("王浩然"), 5000));
    }

    @Test
    public void pagingEndFooterEmptyViewAndRangeOrder() {
        SignRecordActivity records = open();
        SmartRefreshLayout refresh = records.findViewById(R.id.refreshLayout);
        pickDate(records, R.id.sign_begin_time_btn, EARLIER);
        assertTrue(shows(records, 10, false));
        // The second page adds the last 3 of 13 and then shows the end footer.
        refresh.autoLoadMore();
        assertTrue("second page and the end footer", shows(records, 13, true));
        refresh.autoLoadMore();
        // A load-more after the end must not add rows or take the footer away.
        host.run(1500);
        assertTrue("nothing more to load", shows(records, 13, true));

        // Changing the end date resets paging: 12 records give a first page of 10 with no footer.
        pickDate(records, R.id.sign_eng_time_btn, EARLIER);
        assertTrue("a new range starts again at the first page", shows(records, 10, false));
        // TODAY as begin is later than the end date EARLIER, so the pick is refused with an alert
        // and the list keeps its 10 rows.
        pickDate(records, R.id.sign_begin_time_btn, TODAY);
        host.run(500);
        assertEquals("开始时间不能晚于结束时间", ((TextView) Host.latestAlert().findViewById(android.R.id.message)).getText().toString());
        assertEquals(10, adapter(records).getData().size());

        // Begin is moved first: EMPTY_DAY is before the end date EARLIER, so both picks are valid;
        // picking the end first would put it before the begin date and be refused.
        pickDate(records, R.id.sign_begin_time_btn, EMPTY_DAY);
        pickDate(records, R.id.sign_eng_time_btn, EMPTY_DAY);
        assertTrue(host.waitFor(() -> adapter(records).hasEmptyView(), 5000));
        assertTrue(Host.texts(records.findViewById(R.id.recycler_view_id)).contains("暂无数据"));
    }

    @Test
    public void failedLoadMoreEndsItsSpinnerAndAPageAskedBeforeACampusChangeIsDropped() {
        SignRecordActivity records = open();
        SmartRefreshLayout refresh = records.findViewById(R.id.refreshLayout);
        pickDate(records, R.id.sign_begin_time_btn, EARLIER);
        assertTrue(shows(records, 10, false));
        JsonObject tokens = host.server.state().getAsJsonObject("tokens");
        String token = UserData.getInstance().getToken();
        // Removing this session's token from the server state makes the server reject the next
        // call as logged out.
        JsonElement session = tokens.remove(token);
        refresh.autoLoadMore();
        assertTrue(host.waitFor(() -> ShadowToast.showedToast("登录已失效，请重新登录"), 5000));
        host.run(1500);
        // Even on the error answer the load-more spinner must end, leaving the layout in
        // RefreshState.None.
        assertEquals("error code", RefreshState.None, refresh.getState());
        tokens.add(token, session);
        // Nothing listens on port 1 of the loopback address, so this call fails to connect.
        Utils.serverUrl = "http://127.0.0.1:1";
        refresh.autoLoadMore();
        host.run(1500);
        assertEquals("no connection", RefreshState.None, refresh.getState());
        assertTrue(host.callsEnd(5000));
        // Neither failed page added rows.
        assertEquals(10, adapter(records).getData().size());

        Utils.serverUrl = host.server.baseUrl();
        // The load-more listener, read from the private field, is called directly so the page
        // request for campus 0 starts at once, before the campus change on the next line.
        ReflectionHelpers.<OnLoadMoreListener>getField(refresh, "mLoadMoreListener").onLoadMore(refresh);
        ((Spinner) records.findViewById(R.id.select_school_spinner)).getOnItemSelectedListener().onItemSelected(null, null, 1, 1);
        assertTrue(host.callsEnd(5000));
        host.run(500);
        // Once both calls end, only campus 1's row shows: the page asked for the old campus is not
        // appended.
        assertEquals(List.of("陈雨桐"), names(records));
    }

    @Test
    public void searchByNameAndDatesClearAndPullToRefresh() {
        // The search button on the records screen opens the search screen.
        open().findViewById(R.id.search_btn).performClick();
        SearchSignRecordActivity search = host.waitForScreen(SearchSignRecordActivity.class, 5000);
        TextView name = search.findViewById(R.id.sign_search_edt);
        name.setText("王");
        search.findViewById(R.id.search_btn).performClick();
        assertTrue(host.waitFor(() -> names(search).equals(List.of("王浩然")) && adapter(search).hasFooterLayout(), 5000));
        name.setText("李");
        search.findViewById(R.id.search_btn).performClick();
        // In the default range only 王浩然 has a record, so searching 李 gives the empty view.
        assertTrue("no Li today", host.waitFor(() -> adapter(search).hasEmptyView(), 5000));

        pickDate(search, R.id.sign_begin_time_btn, EARLIER);
        search.findViewById(R.id.search_btn).performClick();
        // From EARLIER the 12 seeded records all belong to the Li twins.
        assertTrue(host.waitFor(() -> names(search).size() == 12, 5000));
        assertTrue(names(search).stream().allMatch(n -> n.startsWith("李")));
        search.findViewById(R.id.clear_edt_btn).performClick();
        assertEquals("", name.getText().toString());
        search.findViewById(R.id.search_btn).performClick();
        // With the name cleared, the same range gives all 13 records.
        assertTrue(host.waitFor(() -> names(search).size() == 13, 5000));

        JsonObject r = new JsonObject();
        r.addProperty("studentId", 3003);
        r.addProperty("lessonTimeId", 5002);
        // The new record has the current time and no attendStatus, and belongs to student 3003.
        r.addProperty("attendTime", System.currentTimeMillis());
        host.server.state().getAsJsonArray("signRecords").add(r);
        ((SmartRefreshLayout) search.findViewById(R.id.refreshLayout)).autoRefresh();
        // After a pull-to-refresh the new record leads the 14 rows as 李子轩, student 3003.
        assertTrue(host.waitFor(() -> names(search).size() == 14 && names(search).get(0).equals("李子轩"), 5000));
        assertFalse(adapter(search).hasEmptyView());
    }
}
