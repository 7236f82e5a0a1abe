/*
 * Connects the remark footer fields of a transaction to two presenters. Lookup, date and date-time
 * taps go to TranRemarksPresenter. File uploads, file errors, file removals and value changes go
 * to FileFieldPresenter. loadFileName fetches a file's name from the API and writes it back into
 * the FileField, and getBaseUrl comes from BusinessEntityHelper.
 */
package com.zaldator.m18mobile.adapter;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;

import com.zaldator.m18base.adpater.AppSettingFooterAdapter;
import com.zaldator.m18base.custom.field.fileField.FileField;
import com.zaldator.m18base.model.appsetting.AppSettingFooter;
import com.zaldator.m18mobile.ApiFileService;
import com.zaldator.m18mobile.SchedulerProvider;
import com.zaldator.m18mobile.ApiErrorHandler;
import com.zaldator.m18mobile.BusinessEntityHelper;
import com.zaldator.m18mobile.FileFieldPresenter;
import com.zaldator.m18mobile.TranRemarksPresenter;

import java.util.List;

public class TranRemarksAdapter extends AppSettingFooterAdapter {

    @NonNull public TranRemarksPresenter presenter;

    @NonNull public FileFieldPresenter fieldPresenter;

    public TranRemarksAdapter(@NonNull TranRemarksPresenter presenter, @NonNull FileFieldPresenter fieldPresenter, List<AppSettingFooter> data) {
        super(data);
        this.presenter = presenter;
        this.fieldPresenter = fieldPresenter;
    }

    @Override
    public void onLookupClick(AppSettingFooter item) {
        presenter.showLookup(item);
    }

    @Override
    public void onFileUploaded(AppSettingFooter item, long fieldId) {
        fieldPresenter.onFileUploaded(fieldId);
    }

    @Override
    public void onFileError(AppSettingFooter item, String message) {
        fieldPresenter.showFileError(message);
    }

    @Override
    public void onFileRemoved(AppSettingFooter item) {
        fieldPresenter.removeFile(item);
    }

    @Override
    public void onDateClick(AppSettingFooter item) {
        presenter.showDatePicker(item);
    }

    @Override
    public void onDateTimeClick(AppSettingFooter item) {
        presenter.showDateTimePicker(item);
    }

    @Override
    public void onValueChanged(AppSettingFooter item, Object origin, CharSequence newT) {
        fieldPresenter.updateValue(item, origin, newT);
    }

    @Override
    public String getBaseUrl() {
        return BusinessEntityHelper.getBaseUrl();
    }

    @SuppressLint("checkResult")
    @Override
    public void loadFileName(FileField fileField, long oldFileId) {
        // Nothing is reloaded when the field already holds this file id.
        if (fileField.getFileId() == oldFileId) {
            return;
        }

        // Example: an oldFileId of 30 fetches the name of file 30. An id of 0 or below resets the
        // field through updateFile(0, "", true) without sending any request.
        if (oldFileId > 0) {
            // The request is bound to the presenter's lifecycle and runs on the schedulers from
            // SchedulerProvider. The returned subscription is not kept, which is why the result
            // check is suppressed.
            ApiFileService.getFileName(oldFileId)
                    .compose(presenter.getLifecycleProvider().bindToLifecycle())
                    .compose(SchedulerProvider.applySchedulers())
                    .doOnNext(filename -> {
                        // The name is set on the field before updateFile runs in the subscriber.
                        fileField.setFileName(oldFileId, filename);
                    }).subscribe(filename -> {
                        fileField.updateFile(oldFileId, filename, false);
                    }, new ApiErrorHandler() {
                        @Override
                        public void onError(Throwable ex) {
                            // On failure, the error message is passed to the field in place of a
                            // file name.
                            fileField.updateFile(oldFileId, ex.getMessage(), false);
                        }
                    });
        } else {
            fileField.updateFile(0, "", true);
        }
    }
}
