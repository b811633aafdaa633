/*
 * Tests the feedback screen: sending text with images, the stored feedback row and the
 * 1000-character content limit. Each test sets screen before the helpers use it. clickInGrid
 * clicks a view inside a laid-out row of the image grid. imageCount reads the images bar's right
 * text in the form count/4. picture writes a small file to the cache directory. After submitting,
 * the first test finds its row among the backend's feedback rows and checks the image URL and
 * appType.
 */
package com.zz.doctors.ui.navme;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zz.doctors.AppTestCase;
import com.zz.doctors.R;
import com.zz.doctors.ui.activity.ImageSelectActivity;
import com.zz.doctors.ui.navme.activity.QuestionBackActivity;
import com.zz.widget.layout.SettingBar;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 40: feedback with text and images, and the support phone. */
public class QuestionBackActivityTest extends AppTestCase {

    /**
     * Set by each test right after launch; clickInGrid and imageCount read from it.
     */
    private QuestionBackActivity screen;

    private void clickInGrid(int position, int id) {
        RecyclerView grid = screen.findViewById(R.id.rcv_add_image);
        // Running for 100 ms lets the grid lay out its current items. Without that,
        // findViewHolderForAdapterPosition could return null.
        runFor(100);
        grid.findViewHolderForAdapterPosition(position).itemView.findViewById(id).performClick();
    }

    private String imageCount() {
        return ((SettingBar) screen.findViewById(R.id.sb_imgs_count)).getRightText().toString();
    }

    private static String picture(String name) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A few fixed bytes are written so the file is not empty.
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        }
        return file.getAbsolutePath();
    }

    @Test
    public void feedbackWithTextAndImageIsStored() throws IOException {
        savedLogin(CERTIFIED_TOKEN);
        screen = launch(QuestionBackActivity.class, new Intent());
        TextView tel = screen.findViewById(R.id.tv_customer_service_tel);
        // The wait lasts until the support phone has loaded into its view.
        waitUntil(() -> "400-800-6677".equals(tel.getText().toString()));
        ((EditText) screen.findViewById(R.id.et_content)).setText("统计页打开较慢");

        clickInGrid(0, R.id.img_add_pic);
        Intent pick = nextStarted();
        assertEquals(ImageSelectActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals(4, pick.getIntExtra("maxSelect", 0));
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("imageList",
                new ArrayList<>(Arrays.asList(picture("a.png"), picture("b.png")))));
        waitUntil(() -> "2/4".equals(imageCount()));
        // Deleting the first of the two picked images leaves one, shown as "1/4".
        clickInGrid(0, R.id.ll_del);
        waitUntil(() -> "1/4".equals(imageCount()));

        screen.findViewById(R.id.btn_add_q_back).performClick();
        awaitToast("提交成功");
        assertTrue(screen.isFinishing());
        JsonObject stored = null;
        // The row is matched by its content; if several rows match, the last one is kept.
        for (JsonElement row : new JsonParser().parse(backend.rows("feedback")).getAsJsonArray()) {
            if ("统计页打开较慢".equals(row.getAsJsonObject().get("content").getAsString())) {
                stored = row.getAsJsonObject();
            }
        }
        String image = stored.get("imgUrl").getAsString();
        // Only one image is left after the delete, so imgUrl must be a single URL under the
        // backend's files path, with no semicolon.
        assertTrue(image, image.startsWith(backend.baseUrl() + "files/") && !image.contains(";"));
        // The stored row's appType is 2.
        assertEquals(2, stored.get("appType").getAsInt());
    }

    @Test
    public void contentStopsAtAThousandCharacters() {
        savedLogin(CERTIFIED_TOKEN);
        screen = launch(QuestionBackActivity.class, new Intent());
        EditText content = screen.findViewById(R.id.et_content);
        char[] text = new char[1000];
        Arrays.fill(text, '字');
        content.setText(new String(text));
        // With the cursor at the end of 1000 characters, inserting one more is refused. The length
        // stays 1000 and the counter shows "1000/1000".
        content.setSelection(1000);
        content.getText().insert(1000, "多");
        assertEquals(1000, content.length());
        assertEquals("1000/1000",
                ((SettingBar) screen.findViewById(R.id.sb_title_count_text)).getRightText().toString());
    }
}
