/*
 * Checks the system message list for the certified doctor, where three seeded messages each show
 * an unread dot or not. Opening a message starts BrowserActivity with its title and content and
 * clears the dot. The dot stays cleared after a fresh list is loaded from the server. The backend
 * is reset before and after because opening a message changes its stored read state.
 */
package com.zz.doctors.ui.navme.activity;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zz.doctors.AppTestCase;
import com.zz.doctors.R;
import com.zz.doctors.ui.activity.BrowserActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The system messages: the list, and a message opened and then read. */
public class UserMessagesActivityTest extends AppTestCase {

    @Before
    @After
    public void restoreSeed() throws IOException {
        backend.reset();
    }

    @Test
    public void openingAMessageShowsItsContentAndMarksItRead() {
        savedLogin(CERTIFIED_TOKEN);
        UserMessagesActivity messages = launch(UserMessagesActivity.class, new Intent());
        RecyclerView list = messages.findViewById(R.id.rv_message_list);
        // The test waits for both the count and a bound holder at position 2, because the dots are
        // read from item views, not from data.
        waitUntil(() -> list.getAdapter().getItemCount() == 3 && list.findViewHolderForAdapterPosition(2) != null);
        // newest first: two unread, then the read one
        assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.view_red_dot).getVisibility());
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.view_red_dot).getVisibility());

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent page = awaitStarted();
        assertEquals(BrowserActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("系统维护通知", page.getStringExtra("title"));
        // The message content is carried inside the url extra.
        assertTrue(page.getStringExtra("url").contains("系统将于本周六凌晨2:00-4:00进行维护"));
        // The dot is cleared after the read request, so 100 ms are allowed for it.
        runFor(100);
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.view_red_dot).getVisibility());
        // the server keeps it read: opened again, the list shows no dot on it
        RecyclerView again = launch(UserMessagesActivity.class, new Intent()).findViewById(R.id.rv_message_list);
        waitUntil(() -> again.getAdapter().getItemCount() == 3 && again.findViewHolderForAdapterPosition(0) != null);
        assertEquals(View.GONE, again.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.view_red_dot).getVisibility());
    }
}
