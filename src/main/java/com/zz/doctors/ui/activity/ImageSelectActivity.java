/*
 * Lets the user pick up to maxSelect images from a three-column grid of the device's pictures,
 * newest first, or by typing a file path. Basestart opens it through the base activity's result
 * callback. Tapping a cell or adding a path goes through toggle, which updates mSelectImage, and
 * confirm returns that list. The callback hands the list to onSelected, or calls onCancel when the
 * result isn't OK or is empty. Pictures are read from the media store on a background thread and
 * posted to the adapter.
 */
package com.zz.doctors.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zz.base.BaseAdapter;
import com.zz.base.BaseMvpActivity;
import com.zz.doctors.R;
import com.zz.doctors.app.AppActivity;
import com.zz.doctors.app.AppAdapter;
import com.zz.doctors.http.glide.GlideApp;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择图片: the device's pictures (from the media store) in a grid, or a file path typed in; up to
 * maxSelect of them go back to the caller's listener.
 */
public final class ImageSelectActivity extends AppActivity {

    private static final String INTENT_KEY_IN_MAX_SELECT = "maxSelect";
    private static final String INTENT_KEY_OUT_IMAGE_LIST = "imageList";

    public static void Basestart(BaseMvpActivity<?> activity, int maxSelect, OnPhotoSelectListener listener) {
        Intent intent = new Intent(activity, ImageSelectActivity.class);
        intent.putExtra(INTENT_KEY_IN_MAX_SELECT, maxSelect);
        // Any result other than RESULT_OK with at least one path, including backing out, ends in
        // onCancel.
        activity.startActivityForResult(intent, (resultCode, data) -> {
            ArrayList<String> list = data == null ? null : data.getStringArrayListExtra(INTENT_KEY_OUT_IMAGE_LIST);
            if (resultCode == Activity.RESULT_OK && list != null && !list.isEmpty()) {
                listener.onSelected(list);
            } else {
                listener.onCancel();
            }
        });
    }

    /**
     * Selected paths in the order chosen; this is the list returned on confirm, and the one the
     * grid reads for its check marks.
     */
    private final ArrayList<String> mSelectImage = new ArrayList<>();
    private int mMaxSelect;
    private ImageSelectAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_image_select;
    }

    @Override
    protected void initView() {
        // The cap that toggle enforces and the confirm text shows.
        mMaxSelect = getInt(INTENT_KEY_IN_MAX_SELECT);
        mAdapter = new ImageSelectAdapter();
        mAdapter.setOnItemClickListener((recyclerView, itemView, position) -> toggle(mAdapter.getItem(position)));
        RecyclerView recyclerView = findViewById(R.id.rv_image_select_list);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(mAdapter);
        findViewById(R.id.btn_image_select_add).setOnClickListener(v -> {
            String path = ((EditText) findViewById(R.id.et_image_select_path)).getText().toString().trim();
            // A path that isn't an existing regular file is refused; an already selected one is
            // ignored, so this button only adds and never removes.
            if (!new File(path).isFile()) {
                toast("图片不存在");
            } else if (!mSelectImage.contains(path)) {
                // Goes through toggle, so the maxSelect limit and the refresh of the grid and
                // confirm text still apply.
                toggle(path);
            }
        });
        findViewById(R.id.tv_image_select_confirm).setOnClickListener(v -> {
            // Confirming with nothing selected still returns RESULT_OK, but the empty list makes
            // Basestart call onCancel.
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(INTENT_KEY_OUT_IMAGE_LIST, mSelectImage));
            finish();
        });
        updateConfirm();
    }

    @Override
    protected void initData() {
        // The media store query and the per-row file checks run off the main thread; only the
        // adapter update is posted back.
        new Thread(() -> {
            List<String> images = new ArrayList<>();
            // Asks only for the DATA column, which holds file paths, with rows sorted by
            // modification time, newest first.
            Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.MediaColumns.DATA}, null, null,
                    MediaStore.MediaColumns.DATE_MODIFIED + " DESC");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String path = cursor.getString(0);
                    // Rows with no path, or whose file is no longer there, are left out.
                    if (path != null && new File(path).isFile()) {
                        images.add(path);
                    }
                }
                cursor.close();
            }
            // post runs setData on the main thread, where the adapter and its RecyclerView are
            // updated.
            post(() -> mAdapter.setData(images));
        }).start();
    }

    private void toggle(String path) {
        // A selected path is always removed, even at the limit; a new one is added only below the
        // limit. For example, with maxSelect 3 and three chosen, a fourth tap shows the limit
        // toast and changes nothing.
        if (mSelectImage.contains(path)) {
            mSelectImage.remove(path);
        } else if (mSelectImage.size() < mMaxSelect) {
            mSelectImage.add(path);
        } else {
            toast("最多只能选择 " + mMaxSelect + " 张图片");
            return;
        }
        // The whole grid is rebound so every check box matches mSelectImage again.
        mAdapter.notifyDataSetChanged();
        updateConfirm();
    }

    private void updateConfirm() {
        ((TextView) findViewById(R.id.tv_image_select_confirm))
                .setText("确定(" + mSelectImage.size() + "/" + mMaxSelect + ")");
    }

    private final class ImageSelectAdapter extends AppAdapter<String> {

        private ImageSelectAdapter() {
            super(ImageSelectActivity.this);
        }

        @Override
        public BaseAdapter<?>.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder();
        }

        private final class ViewHolder extends AppAdapter<?>.ViewHolder {
            /**
             * Field initialisers run after the super constructor call that receives the item
             * layout, so these lookups come after it.
             */
            private final ImageView mImageView = findViewById(R.id.iv_image_select_image);
            private final CheckBox mCheckBox = findViewById(R.id.iv_image_select_check);

            private ViewHolder() {
                super(R.layout.item_image_select);
            }

            @Override
            public void onBindView(int position) {
                GlideApp.with(getContext()).load(getItem(position)).into(mImageView);
                // The check state is taken from mSelectImage rather than kept in the view, so
                // recycled cells show the right state.
                mCheckBox.setChecked(mSelectImage.contains(getItem(position)));
            }
        }
    }

    /** 图片选择监听 */
    public interface OnPhotoSelectListener {

        void onSelected(List<String> data);

        default void onCancel() {
        }
    }
}
