package com.zaldator.m18mobile;

import com.zaldator.m18base.model.appsetting.AppSettingFooter;

/**
 * What a transaction's editable fields ask of their presenter: typed values and the files of file
 * fields.
 */
public interface FileFieldPresenter {

    void updateValue(AppSettingFooter footer, Object origin, CharSequence newValue);

    void onFileUploaded(long fileId);

    void showFileError(String message);

    void removeFile(AppSettingFooter footer);
}
