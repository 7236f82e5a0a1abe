/*
 * Binds each field row from one shared map of values by field name. convert picks the single
 * visible value widget by lookup type, fills it from the map, and routes every user action to the
 * abstract callbacks a subclass implements. Rows show only what the map holds, so a new value
 * appears once the map changes and the rows are rebound, as setValues does. Typed text and
 * uploaded file ids both reach onValueChanged along with the value the map held at that moment.
 */
package com.zaldator.m18base.adpater;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.zaldator.m18base.R;
import com.zaldator.m18base.custom.adapter.BaseAdapter;
import com.zaldator.m18base.custom.field.fileField.FileField;
import com.zaldator.m18base.custom.view.HtmlWebView;
import com.zaldator.m18base.model.appsetting.AppSettingFooter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One row per field of a transaction screen, by its lookup type: "date" and "datetime" pick a
 * date, "file" holds an uploaded file's id, "html" shows an HTML text, no type is typed text, and
 * any other type is looked up. The values are the screen's, by field name; a field that may not be edited only shows its
 * value.
 */
public abstract class AppSettingFooterAdapter extends BaseAdapter<AppSettingFooter, BaseViewHolder> {

    /**
     * Starts empty, so rows bound before setValues show blank values instead of failing on a null
     * map.
     */
    private Map<String, Object> values = new HashMap<>();

    public AppSettingFooterAdapter(@Nullable List<AppSettingFooter> data) {
        super(R.layout.m18base_adapter_footer_field, data);
    }

    public abstract void onLookupClick(AppSettingFooter item);

    public abstract void onDateClick(AppSettingFooter item);

    public abstract void onDateTimeClick(AppSettingFooter item);

    /**
     * origin is the map's value for the field when the change happens; for an upload newT is the
     * new file id as text.
     */
    public abstract void onValueChanged(AppSettingFooter item, Object origin, CharSequence newT);

    public abstract void onFileUploaded(AppSettingFooter item, long fieldId);

    public abstract void onFileError(AppSettingFooter item, String message);

    public abstract void onFileRemoved(AppSettingFooter item);

    /**
     * Shows the name of the file whose id the field's value holds.
     */
    public abstract void loadFileName(FileField fileField, long oldFileId);

    public abstract String getBaseUrl();

    /**
     * The map is kept as given, not copied; the rebind makes every row read from it again.
     */
    public void setValues(Map<String, Object> values) {
        this.values = values;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, AppSettingFooter item) {
        // A null lookup type counts as "", which makes the row a typed text field.
        String type = item.getLookupType() != null ? item.getLookupType() : "";
        Object value = values.get(item.getFieldName());
        // A missing or null value shows as ""; any other value shows through String.valueOf, so
        // 12.5 shows as "12.5".
        String text = value != null ? String.valueOf(value) : "";
        boolean file = type.equals("file");
        boolean typed = type.isEmpty();
        boolean html = type.equals("html");
        // Exactly one value view is shown per row; tv_value serves every type that is not "file",
        // "html" or empty, which includes "date", "datetime" and all lookups.
        helper.setText(R.id.tv_label, item.getdDesc())
                .setVisible(R.id.ff_file, file)
                .setVisible(R.id.et_value, typed)
                .setVisible(R.id.htv_value, html)
                .setVisible(R.id.tv_value, !file && !typed && !html)
                .setText(R.id.tv_value, text);
        if (html) {
            ((HtmlWebView) helper.getView(R.id.htv_value)).loadHtml(text, getBaseUrl());
        }

        EditText etValue = helper.getView(R.id.et_value);
        // Rows are recycled, so the watcher from the previous bind is kept in the view's tag and
        // removed before setText; otherwise setText would call the old row's item with this row's
        // text.
        TextWatcher old = (TextWatcher) etValue.getTag();
        etValue.removeTextChangedListener(old);
        etValue.setText(text);
        // A row that may not be edited still shows its text but cannot be typed into.
        etValue.setEnabled(item.isEdit());
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The origin is read from the map at the moment of the change, not at bind time.
                onValueChanged(item, values.get(item.getFieldName()), s);
            }
        };
        etValue.addTextChangedListener(watcher);
        etValue.setTag(watcher);

        TextView tvValue = helper.getView(R.id.tv_value);
        // A null listener makes a read-only value untappable; taps pick "date", then "datetime",
        // and any other type goes to the lookup.
        tvValue.setOnClickListener(!item.isEdit() ? null : v -> {
            if (type.equals("date")) {
                onDateClick(item);
            } else if (type.equals("datetime")) {
                onDateTimeClick(item);
            } else {
                onLookupClick(item);
            }
        });

        FileField fileField = helper.getView(R.id.ff_file);
        fileField.setEnabled(item.isEdit());
        // The listener is replaced on every bind, so its callbacks always carry this row's current
        // item.
        fileField.setOnFileChangeListener(new FileField.OnFileChangeListener() {
            @Override
            public void onFileUploaded(long fileId) {
                // The new id goes through onValueChanged first, as text, then to onFileUploaded; a
                // removal reaches only onFileRemoved.
                onValueChanged(item, values.get(item.getFieldName()), String.valueOf(fileId));
                AppSettingFooterAdapter.this.onFileUploaded(item, fileId);
            }

            @Override
            public void onFileError(String message) {
                AppSettingFooterAdapter.this.onFileError(item, message);
            }

            @Override
            public void onFileRemoved() {
                AppSettingFooterAdapter.this.onFileRemoved(item);
            }
        });
        if (file) {
            // Text that is not a number means no file: "" gives 0, while "1234" gives 1234.
            long fileId = 0;
            try {
                fileId = Long.parseLong(text);
            } catch (NumberFormatException ignored) {
                // No file yet.
            }
            // The field does not look up names itself; the subclass gets the id, 0 when there is
            // none.
            loadFileName(fileField, fileId);
        }
    }
}
