/*
 * Keeps one server file id with the name it shows and drives a choose-and-upload cycle. A tap on
 * an empty, enabled field adds a headless ChooseFragment to the hosting activity, which opens the
 * system file picker and hands the chosen Uri back to upload. upload reads the file's bytes, sends
 * them through ApiFileService and reports the new id or the error to the listener. It changes
 * nothing shown; the field shows a file only once updateFile is called.
 */
package com.zaldator.m18base.custom.field.fileField;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zaldator.m18base.R;
import com.zaldator.m18mobile.ApiFileService;
import com.zaldator.m18mobile.SchedulerProvider;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import io.reactivex.Observable;

/**
 * A file held by the server, by its id. Without a file, a tap lets the user choose one, which is
 * uploaded; with one, the clear icon removes it. The listener hears each of these.
 */
public class FileField extends LinearLayout {

    public interface OnFileChangeListener {
        void onFileUploaded(long fileId);

        void onFileError(String message);

        void onFileRemoved();
    }

    private final TextView tvName;
    private final ImageView ivClear;
    private long fileId;
    private boolean empty = true;
    private OnFileChangeListener listener;

    public FileField(Context context, AttributeSet attrs) {
        super(context, attrs);
        tvName = new TextView(context);
        tvName.setOnClickListener(v -> {
            // A tap on a field that already holds a file does nothing; only the clear icon acts on
            // it.
            if (empty && isEnabled()) {
                chooseFile();
            }
        });
        ivClear = new ImageView(context);
        ivClear.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        ivClear.setOnClickListener(v -> {
            // A disabled field ignores the clear icon, so the listener hears no removal.
            if (!isEnabled()) {
                return;
            }
            // The field is emptied before the listener hears of it, so the listener already sees
            // id 0.
            updateFile(0, "", true);
            if (listener != null) {
                listener.onFileRemoved();
            }
        });
        // Width 0 with weight 1 lets the name fill the row, leaving the clear icon its own size at
        // the end.
        addView(tvName, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(ivClear);
        // A new field starts empty: it shows the choose prompt, hides the clear icon and holds id
        // 0.
        updateFile(0, "", true);
    }

    public void setOnFileChangeListener(OnFileChangeListener listener) {
        this.listener = listener;
    }

    public long getFileId() {
        return fileId;
    }

    /**
     * Sets only the id and the text; it leaves the empty flag and the clear icon as they are.
     */
    public void setFileName(long fileId, String fileName) {
        this.fileId = fileId;
        tvName.setText(fileName);
    }

    /**
     * An empty field offers to choose a file instead of showing a name.
     */
    public void updateFile(long fileId, String fileName, boolean empty) {
        this.empty = empty;
        // updateFile(42, "a.pdf", false) shows "a.pdf" with the clear icon, whereas passing true
        // shows the choose prompt, hides the icon and still keeps id 42.
        setFileName(fileId, empty ? getContext().getString(R.string.lists_btn_choose_file) : fileName);
        ivClear.setVisibility(empty ? GONE : VISIBLE);
    }

    private void chooseFile() {
        Context context = getContext();
        // Walks the wrapper chain to the hosting activity; the field must sit in a
        // FragmentActivity, or the cast below throws ClassCastException.
        while (!(context instanceof FragmentActivity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        ChooseFragment fragment = new ChooseFragment();
        fragment.field = this;
        ((FragmentActivity) context).getSupportFragmentManager().beginTransaction().add(fragment, null).commitNow();
        fragment.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("*/*")
                .addCategory(Intent.CATEGORY_OPENABLE), 1);
    }

    /**
     * Uploads the chosen file; the listener hears its new id or the error.
     */
    @SuppressLint("CheckResult")
    public void upload(Uri uri) {
        // The URI's last path segment is the fallback name when the provider gives no display
        // name.
        String name = uri.getLastPathSegment();
        // A null cursor is skipped by try-with-resources and leaves the fallback name.
        try (Cursor cursor = getContext().getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                name = cursor.getString(0);
            }
        }
        // An effectively final copy is needed for use inside the lambda.
        String fileName = name;
        Observable.fromCallable(() -> read(uri))
                .flatMap(bytes -> ApiFileService.uploadFileForId(bytes, fileName))
                .compose(SchedulerProvider.applySchedulers())
                .subscribe(id -> listener.onFileUploaded(id), e -> listener.onFileError(e.getMessage()));
    }

    private byte[] read(Uri uri) throws Exception {
        try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Copies the stream in 8 KB chunks until read yields no more bytes.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    /**
     * Receives the chosen file for its field, then leaves.
     */
    public static class ChooseFragment extends Fragment {
        FileField field;

        @Override
        public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
            // The fragment removes itself first, so it leaves whether or not a file was chosen.
            requireFragmentManager().beginTransaction().remove(this).commit();
            // A cancelled picker, a missing Uri or a fragment with no field uploads nothing.
            if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null && field != null) {
                field.upload(data.getData());
            }
        }
    }
}
