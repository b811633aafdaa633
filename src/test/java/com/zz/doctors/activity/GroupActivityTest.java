/*
 * Exercises the patient-group screens against the test backend. It covers listing and dissolving
 * groups in EditGroupActivity, creating a group through AddGroupActivity and its
 * AddGroupPatientActivity picker, and editing members in EditGroupPatientActivity. Each screen a
 * test opens is launched by hand from the Intent that nextStarted returns, and its result is
 * handed back with receiveResult. Backend state outlives a test, so dropMadeGroups deletes every
 * group except ids 1 and 2 afterwards. The helpers group, makeGroup and filtered read and write
 * that state directly to check what the screens sent.
 */
package com.zz.doctors.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zz.doctors.AppTestCase;
import com.zz.doctors.R;
import com.zz.doctors.other.MessageEvent;
import com.zz.doctors.ui.search.SearchPatientActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Patient groups: list and dissolve, create with the picker, edit; all kept by the stand-in. */
public class GroupActivityTest extends AppTestCase {

    /**
     * Runs before every test, so each screen launches already signed in as the certified doctor.
     */
    @Before
    public void signIn() {
        savedLogin(CERTIFIED_TOKEN);
    }

    /** Keeps the tags of the refresh events the screens post. */
    public static class Events {
        /**
         * Tags are kept in arrival order, so a test can assert both which events came and how
         * many.
         */
        final List<String> tags = new ArrayList<>();

        @Subscribe
        public void on(MessageEvent e) {
            // Records only the tag; the test compares the whole list, so an extra or repeated
            // event fails it.
            tags.add(e.getTag());
        }
    }

    /**
     * A fresh instance exists for each test, and only the create test registers it; that is why
     * teardown checks isRegistered before unregistering.
     */
    private final Events bus = new Events();

    /** Takes away the groups a test made, leaving the seed's two. */
    @After
    public void dropMadeGroups() {
        // An instance left registered would stay on the process-wide default bus after its test
        // ends.
        if (EventBus.getDefault().isRegistered(bus)) {
            EventBus.getDefault().unregister(bus);
        }
        // The list is fetched with a body (POST), while the delete below passes null and so goes
        // out as a GET.
        for (JsonElement g : api("labelGroup/list", "{}").getAsJsonArray()) {
            String id = g.getAsJsonObject().get("id").getAsString();
            // Ids "1" and "2" are the starting groups, so every test sees exactly those two plus
            // whatever it made itself.
            if (!id.equals("1") && !id.equals("2")) {
                api("labelGroup/delete?id=" + id, null);
            }
        }
    }

    @Test
    public void listShowsGroupsAndDissolvesOneAfterConfirm() {
        // Patients 2 and 4 give the new group two members; it sorts after the two starting groups
        // and becomes the third row.
        String id = makeGroup("临时组", "2", "4");
        RecyclerView rv = launch(EditGroupActivity.class, new Intent()).findViewById(R.id.rv);
        // Two starting groups plus the one just made.
        waitUntil(() -> rows(rv) == 3);
        // The row label is the name followed by the member count in full-width parentheses and
        // "人"; the first starting group has three members.
        assertEquals("高血压随访组（3）人", text(rv, 0, R.id.tv));
        assertEquals("临时组（2）人", text(rv, 2, R.id.tv));

        // Dissolving first shows a confirm dialog; only its confirm button sends the delete.
        row(rv, 2).findViewById(R.id.tvDismiss).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ui_confirm).performClick();
        waitUntil(() -> rows(rv) == 2);
        // Checks the backend rather than the screen, so the group must really be gone and not just
        // hidden.
        assertNull(group("id", id));
    }

    @Test
    public void dissolveWaitsForConfirm() {
        String id = makeGroup("临时组", "2");
        RecyclerView rv = launch(EditGroupActivity.class, new Intent()).findViewById(R.id.rv);
        waitUntil(() -> rows(rv) == 3);
        row(rv, 2).findViewById(R.id.tvDismiss).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ui_cancel).performClick();
        // Gives any request a cancelled dialog might still send time to land before the test
        // checks that nothing changed.
        runFor(500);
        assertEquals(3, rows(rv));
        assertNotNull(group("id", id));
    }

    @Test
    public void createGroupOfThreeFiltersThePatientList() {
        // Registers before launching, so the refresh event posted on submit is caught.
        EventBus.getDefault().register(bus);
        AddGroupActivity screen = launch(AddGroupActivity.class, new Intent());
        ((EditText) screen.findViewById(R.id.etCon)).setText("三人组");
        ((ViewGroup) screen.findViewById(R.id.titleBar)).getChildAt(2).performClick();
        // The title bar's third child opens the picker; the Intent it started is launched by hand
        // on the next line.
        Intent pick = nextStarted();
        AddGroupPatientActivity picker = launch(AddGroupPatientActivity.class, pick);
        RecyclerView list = picker.findViewById(R.id.rv);
        // The certified doctor has six patients, and the picker lists all of them.
        waitUntil(() -> rows(list) == 6);
        // Each tap toggles a row's selection, so the first four patients are picked.
        for (int i = 0; i < 4; i++) {
            row(list, i).performClick();
        }
        picker.findViewById(R.id.tvOK).performClick();
        // Delivers the picker's result to the create screen as if the picker had returned it.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        RecyclerView members = screen.findViewById(R.id.rv);
        // Removing a picked member also asks for confirmation; after confirming, four members drop
        // to three.
        row(members, 0).findViewById(R.id.tvDismiss).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ui_confirm).performClick();
        assertEquals(3, rows(members));

        screen.findViewById(R.id.tvSubmit).performClick();
        // A successful create toasts, finishes the screen and posts exactly one "group_refresh"
        // event.
        awaitToast("创建成功");
        assertTrue(screen.isFinishing());
        assertEquals(Arrays.asList("group_refresh"), bus.tags);
        JsonObject made = group("groupName", "三人组");
        // labelGroupSubVO is the group's member list as the backend stored it.
        assertEquals(3, made.getAsJsonArray("labelGroupSubVO").size());
        // Filtering the home patient list by the new group's id returns the same three patients.
        assertEquals(3, filtered(made.get("id").getAsString()).size());
    }

    @Test
    public void nameFieldCountsAndEmptyNameIsNotSubmitted() {
        AddGroupActivity screen = launch(AddGroupActivity.class, new Intent());
        EditText name = screen.findViewById(R.id.etCon);
        TextView count = screen.findViewById(R.id.tvNumber);
        TextView submit = screen.findViewById(R.id.tvSubmit);
        // With no name the submit button starts disabled, and the counter shows the length against
        // a limit of 16.
        assertFalse(submit.isEnabled());
        name.setText("糖尿病");
        // Three characters give "3/16"; clearing the field returns to "0/16" and disables submit
        // again.
        assertEquals("3/16", count.getText().toString());
        assertTrue(submit.isEnabled());
        name.setText("");
        assertEquals("0/16", count.getText().toString());
        assertFalse(submit.isEnabled());
    }

    @Test
    public void pickerRefusesEmptyPickAndSelectsAll() {
        AddGroupPatientActivity picker = launch(AddGroupPatientActivity.class, new Intent());
        RecyclerView list = picker.findViewById(R.id.rv);
        waitUntil(() -> rows(list) == 6);
        // Confirming with nothing chosen only toasts; the picker stays open.
        picker.findViewById(R.id.tvOK).performClick();
        assertEquals("请选择患者", latestToast());
        assertFalse(picker.isFinishing());

        // tvAll selects every row, so all six patients come back as a Serializable list under
        // "selectData".
        picker.findViewById(R.id.tvAll).performClick();
        picker.findViewById(R.id.tvOK).performClick();
        List<?> picked = (List<?>) shadowOf(picker).getResultIntent().getSerializableExtra("selectData");
        assertEquals(6, picked.size());
    }

    @Test
    public void pickerSearchesThroughTheSearchScreen() {
        AddGroupPatientActivity picker = launch(AddGroupPatientActivity.class, new Intent());
        RecyclerView list = picker.findViewById(R.id.rv);
        waitUntil(() -> rows(list) == 6);
        // The picker reuses SearchPatientActivity and flags it with isAddPatient, so search
        // returns a result instead of opening a patient.
        picker.findViewById(R.id.tvSearch).performClick();
        Intent ask = nextStarted();
        assertTrue(ask.getBooleanExtra("isAddPatient", false));
        SearchPatientActivity search = launch(SearchPatientActivity.class, ask);
        ((SearchView) search.findViewById(R.id.search_view)).setQuery("张", true);
        // Feeding the search result back narrows the picker to the single match for the query.
        shadowOf(picker).receiveResult(ask, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        waitUntil(() -> rows(list) == 1);
        assertEquals("张建国", text(list, 0, R.id.tvName));
    }

    @Test
    public void editRenamesAndRemovesAMember() {
        // Three members, so the edit screen should list three rows.
        String id = makeGroup("编辑前", "2", "4", "6");
        RecyclerView rv = launch(EditGroupActivity.class, new Intent()).findViewById(R.id.rv);
        waitUntil(() -> rows(rv) == 3);
        // Tapping the row body (cstMain), not the dismiss button, opens the edit screen for that
        // group.
        row(rv, 2).findViewById(R.id.cstMain).performClick();
        EditGroupPatientActivity screen = launch(EditGroupPatientActivity.class, nextStarted());
        RecyclerView members = screen.findViewById(R.id.rv);
        waitUntil(() -> rows(members) == 3);

        ((EditText) screen.findViewById(R.id.etTitle)).setText("编辑后");
        // Removing a member asks for confirmation; confirming drops three to two before anything
        // is saved.
        row(members, 0).findViewById(R.id.tvDismiss).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ui_confirm).performClick();
        assertEquals(2, rows(members));
        screen.findViewById(R.id.tvSubmit).performClick();
        // The screen finishes on submit, but the save can land later, so the backend is polled
        // until the new name shows.
        assertTrue(screen.isFinishing());
        waitUntil(() -> "编辑后".equals(group("id", id).get("groupName").getAsString()));
        // The filtered patient list follows the saved membership, now two.
        assertEquals(2, filtered(id).size());
    }

    @Test
    public void pickerOffersOnlyPatientsOutsideTheGroup() {
        // Members 1, 3 and 5 leave patients 2, 4 and 6 for the picker to offer.
        makeGroup("编辑前", "1", "3", "5");
        // Opens the edit screen directly with the group's JSON under "data", without going through
        // the list.
        Intent open = new Intent().putExtra("data", group("groupName", "编辑前").toString());
        EditGroupPatientActivity screen = launch(EditGroupPatientActivity.class, open);
        RecyclerView members = screen.findViewById(R.id.rv);
        waitUntil(() -> rows(members) == 3);
        ((ViewGroup) screen.findViewById(R.id.titleBar)).getChildAt(2).performClick();
        Intent pick = nextStarted();
        AddGroupPatientActivity picker = launch(AddGroupPatientActivity.class, pick);
        RecyclerView list = picker.findViewById(R.id.rv);
        // Six patients minus three members leaves three on offer.
        waitUntil(() -> rows(list) == 3);
        List<String> offered = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            offered.add(text(list, i, R.id.tvName));
        }
        // Row order is not under test, so the names are sorted first; sort(null) uses natural
        // String order.
        offered.sort(null);
        assertEquals(Arrays.asList("刘美华", "李秀兰", "赵丽娟"), offered);

        row(list, 0).performClick();
        picker.findViewById(R.id.tvOK).performClick();
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        // The picked patient is appended to the members on screen, three becoming four.
        assertEquals(4, rows(members));
    }

    // ---- helpers ----

    private static int rows(RecyclerView rv) {
        // Measures and lays out with fixed bounds, so findViewHolderForAdapterPosition has holders
        // to return; 5000 pixels of height fit every row these tests use.
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 5000);
        // Returns 0 while no adapter is set, so waitUntil can poll before the data arrives.
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    private static View row(RecyclerView rv, int position) {
        rows(rv);
        // Lays out first; a position that produced no holder throws a NullPointerException here.
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(RecyclerView rv, int position, int id) {
        return ((TextView) row(rv, position).findViewById(id)).getText().toString();
    }

    /** Makes a group of these patients through the stand-in and returns its id. */
    private static String makeGroup(String name, String... patients) {
        StringBuilder subs = new StringBuilder();
        for (String p : patients) {
            // Builds the member array with a comma before every element but the first; patients
            // "2","4" give {"patientUserId":"2"},{"patientUserId":"4"}.
            subs.append(subs.length() == 0 ? "" : ",").append("{\"patientUserId\":\"").append(p).append("\"}");
        }
        api("labelGroup/addGroupJoinSub", "{\"groupName\":\"" + name + "\",\"labelGroupSubDTOList\":[" + subs + "]}");
        // The create response is not read; the id is found by name, and with duplicate names the
        // first listed group wins.
        return group("groupName", name).get("id").getAsString();
    }

    /** The doctor's group whose field has this value, as the stand-in lists it, or null. */
    private static JsonObject group(String field, String value) {
        for (JsonElement g : api("labelGroup/list", "{}").getAsJsonArray()) {
            // Returns the first match in list order; every listed group must carry the field.
            if (value.equals(g.getAsJsonObject().get(field).getAsString())) {
                return g.getAsJsonObject();
            }
        }
        return null;
    }

    /** The patient list filtered by this group, as the home tab asks for it. */
    private static JsonArray filtered(String groupId) {
        // Asks for page 1 of 20 with a one-element labelGroupId array, and returns the follow_list
        // rows of that page.
        String body = "{\"pageNum\":\"1\",\"pageSize\":\"20\",\"labelGroupId\":[\"" + groupId + "\"]}";
        return api("doctor/patientPage", body).getAsJsonObject().getAsJsonArray("follow_list");
    }

    /** The data the stand-in answers the certified doctor (body null: GET). */
    private static JsonElement api(String path, String body) {
        // Paths are prefixed with "api/", and only the response's "data" member is returned.
        return JsonParser.parseString(fetch("api/" + path, CERTIFIED_TOKEN, body)).getAsJsonObject().get("data");
    }
}
