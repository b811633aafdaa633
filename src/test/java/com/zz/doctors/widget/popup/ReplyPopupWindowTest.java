/*
 * Exercises the reply pop-up inside a plain Robolectric activity. show anchors it to the content
 * view and takes a callback that receives how many images were already added when the image button
 * is clicked. getV returns the pop-up's root, which the tests query for the recorder overlay and
 * the list of added content.
 */
package com.zz.doctors.widget.popup;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zz.doctors.AppTestCase;
import com.zz.doctors.R;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;

/** The reply pop-up: press to talk, and the image picker asked with the count already added. */
public class ReplyPopupWindowTest extends AppTestCase {

    @Test
    public void pressShowsTheRecorderAndImagesAreAskedWithTheCountAdded() {
        Activity host = Robolectric.setupActivity(Activity.class);
        ReplyPopupWindow popup = new ReplyPopupWindow(host);
        // A one-element array lets the lambda store the count. The -1 shows that the callback has
        // not run yet.
        int[] added = {-1};
        popup.show(host.findViewById(android.R.id.content), number -> added[0] = number);
        View v = popup.getV();

        // Pressing rlCon shows the recording overlay rlSound, and lifting the finger hides it
        // again.
        v.findViewById(R.id.rlCon).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(View.VISIBLE, v.findViewById(R.id.rlSound).getVisibility());
        v.findViewById(R.id.rlCon).dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 1, 1, 0));
        assertEquals(View.GONE, v.findViewById(R.id.rlSound).getVisibility());

        // With nothing added the callback gets 0. After two images are added it gets 2.
        v.findViewById(R.id.ivImage).performClick();
        assertEquals(0, added[0]);
        popup.addImages(new ArrayList<>(Arrays.asList("a.png", "b.png")));
        v.findViewById(R.id.ivImage).performClick();
        assertEquals(2, added[0]);
    }

    @Test
    public void addedTextImagesAndSoundAreShownInTheList() {
        Activity host = Robolectric.setupActivity(Activity.class);
        ReplyPopupWindow popup = new ReplyPopupWindow(host);
        popup.show(host.findViewById(android.R.id.content), number -> { });
        // Text, images and a sound each add one child to llConList, in the order they were added.
        popup.addText("请按时服药");
        popup.addImages(new ArrayList<>(Arrays.asList("a.png")));
        popup.addSound("12");

        LinearLayout list = popup.getV().findViewById(R.id.llConList);
        assertEquals(3, list.getChildCount());
        assertEquals("请按时服药", ((TextView) list.getChildAt(0)).getText().toString());
        assertEquals(1, ((RecyclerView) list.getChildAt(1)).getAdapter().getItemCount());
        // A sound of length 12 is shown as 12 followed by ’’. Its label is the first child of the
        // sound row's LinearLayout.
        assertEquals("12’’", ((TextView) ((LinearLayout) list.getChildAt(2)).getChildAt(0)).getText().toString());
    }
}
