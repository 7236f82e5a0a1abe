/*
 * Wraps the app's file endpoints in one lazily created instance that holds two ApiInterface
 * clients, both built by ApiConfig from the same base URL. The file-name and download methods use
 * rxApiService, and the print and upload methods use apiService. Every request maps a non-200
 * response to ErrorHandler.handleError; otherwise it reads headers and body. Downloads take a file
 * name from a response header, cut it to its last path segment with toBaseName, and fall back to
 * the current timestamp when that leaves nothing. FileSaver then writes the body stream to a file.
 */
package com.zaldator.m18mobile;

import android.content.Context;
import android.text.TextUtils;

import com.zaldator.m18base.network.model.RxApiException;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import io.reactivex.Observable;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public class ApiFileService extends BaseApiService {
    public static ApiFileService sInstance;
    public ApiInterface apiService;
    public ApiInterface rxApiService;

    /**
     * Synchronized so that two threads making the first call at the same time still create only
     * one instance.
     */
    public static synchronized ApiFileService getInstance() {
        if (sInstance == null) {
            sInstance = new ApiFileService();
        }
        return sInstance;
    }

    @Override
    public void initServices() {
        ApiConfig apiManager = ApiConfig.getInstance();
        // apiService is built with createApiService and rxApiService with createService. The
        // download methods also run the rx client's result through ResponseMapper.mapResponse.
        apiService = apiManager.createApiService(apiManager.getBaseUrl(), ApiInterface.class);
        rxApiService = apiManager.createService(apiManager.getBaseUrl(), ApiInterface.class);
    }

    @Override
    public void reload() {
        // Both clients are rebuilt here, so a base URL changed in ApiConfig only takes effect
        // after reload.
        initServices();
    }

    public static Observable<String> getFileName(long id) {
        // Uses the rx client without ResponseMapper, unlike the two download methods.
        return getInstance().getRxApiService()
                .getFileName(id)
                .map(response -> {
                    // Non-200 responses go to ErrorHandler. Otherwise the result is the "filename"
                    // header, empty when absent.
                    if(response.code() != 200) {
                        return ErrorHandler.<String>handleError(response);
                    } else {
                        Headers headers = response.headers();
                        String filename = headers.get("filename");
                        return filename != null ? filename : "";
                    }
                });
    }

    /**
     * localDownload chooses the saver: true saves and opens the file, false only saves it.
     */
    public static Observable<File> downloadFileById(Context context, long id, boolean localDownload) {
        return getInstance().getRxApiService()
                .downloadFileById(id)
                .compose(ResponseMapper::mapResponse)
                .map(response -> {
                    if (response.code() != 200) {
                        return ErrorHandler.handleError(response);
                    } else {
                        Headers headers = response.headers();
                        // toBaseName keeps only the last path segment, e.g. "docs/a.pdf" gives
                        // "a.pdf". A missing header stays null, which TextUtils.isEmpty treats as
                        // empty.
                        String filename = toBaseName(headers.get("filename"));
                        if(TextUtils.isEmpty(filename)) {
                            // The timestamp fallback has no file extension.
                            filename = DateTimeUtils.formatNow("yyyy-MM-dd HH:mm:ss");
                        }
                        ResponseBody body = response.body();
                        if(body == null) {
                            // An exception thrown inside map reaches the subscriber as onError,
                            // not as a returned file.
                            throw new RxApiException(400, "ResponseBody is null");
                        }
                        if(localDownload) {
                            return FileSaver.saveAndOpen(context, body.byteStream(), filename);
                        } else {
                            return FileSaver.saveAsFile(context, body.byteStream(), filename);
                        }
                    }
                });
    }

    /**
     * The name comes from Content-Disposition here, not from a "filename" header.
     * useDownloadManager true saves and opens the file, false saves it to Downloads.
     */
    public static Observable<File> downloadFileByUrl(Context context, String url, boolean useDownloadManager) {
        return getInstance().getRxApiService()
                .downloadFileByUrl(url)
                .compose(ResponseMapper::mapResponse)
                .map(response -> {
                    if(response.code() != 200) {
                        return ErrorHandler.handleError(response);
                    } else {
                        Headers headers = response.headers();
                        String disposition = headers.get("Content-Disposition");
                        // This timestamp stays the name only when the response has no
                        // Content-Disposition header.
                        String filename = DateTimeUtils.formatNow("yyyy-MM-dd HH:mm:ss");
                        if(disposition != null) {
                            // Takes the filename parameter, quoted or not, up to its closing quote
                            // or the next ";". Example: attachment; filename="a/r.pdf" gives
                            // a/r.pdf, then r.pdf.
                            Matcher matcher = Pattern.compile("filename=\"?([^\";]*)", Pattern.CASE_INSENSITIVE).matcher(disposition);
                            // With no filename parameter the name becomes empty, and the check
                            // below replaces it with a timestamp.
                            filename = matcher.find() ? matcher.group(1).trim() : "";
                            filename = toBaseName(filename);
                            if(TextUtils.isEmpty(filename)) {
                                filename = DateTimeUtils.formatNow("yyyy-MM-dd HH:mm:ss");
                            }
                        }
                        ResponseBody body = response.body();
                        if(body == null) {
                            throw new RxApiException(400, "ResponseBody is null");
                        }
                        if(useDownloadManager) {
                            return FileSaver.saveAndOpen(context, body.byteStream(), filename);
                        } else {
                            return FileSaver.saveToDownloads(context, body.byteStream(), filename);
                        }
                    }
                });
    }

    /**
     * declareName is passed to FileSaver as given, without toBaseName and without a fallback.
     */
    public static Observable<File> printReport(Context context, String menuCode, long recId, String declareName) {
        Map<String, Object> params = new HashMap<>();
        params.put("menuCode", menuCode);
        params.put("recId", recId);
        return getInstance().getApiService()
                .printReport(params)
                .map(response -> {
                    if(response.code() != 200) {
                        return ErrorHandler.handleError(response);
                    } else {
                        Headers headers = response.headers();
                        boolean openInstead = false;
                        // openInstead is the negation of the canPrint header. "true" (any case) or a
                        // missing header goes to saveForPrint, and any other value goes to saveAndOpen.
                        if(headers.get("canPrint") != null) {
                            openInstead = !Boolean.parseBoolean(headers.get("canPrint"));
                        }
                        ResponseBody body = response.body();
                        if(body == null) {
                            throw new RxApiException(400, "ResponseBody is null");
                        }
                        if(openInstead) {
                            return FileSaver.saveAndOpen(context, body.byteStream(), declareName);
                        } else {
                            return FileSaver.saveForPrint(context, body.byteStream(), declareName);
                        }
                    }
                });
    }

    public static Observable<Long> uploadFileForId(byte[] bytes, String fileName) {
        // The raw bytes are sent as the request body with a multipart/form-data media type, and
        // fileName is passed as a separate argument.
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), bytes);
        return getInstance().getApiService().uploadFileForId(requestFile, fileName)
                        .map(response -> {
                            if (response.code() != 200) {
                                return ErrorHandler.handleError(response);
                            } else {
                                String fileId = ResponseCodec.decode(response);
                                // A decoded body that is not a whole number makes parseLong throw
                                // NumberFormatException, which reaches the subscriber as onError.
                                return Long.parseLong(fileId);
                            }
                        });
    }

    public static Observable<String> uploadFile(byte[] bytes, String fileName) {
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), bytes);
        return getInstance().getApiService()
                        .uploadFile(requestFile, fileName)
                        .map(response -> {
                            if(response.code() != 200) {
                                return ErrorHandler.handleError(response);
                            } else {
                                // Returns the decoded body text without parsing it.
                                return ResponseCodec.decode(response);
                            }
                        });
    }

    /**
     * Cuts at whichever of '/' and '\' comes last: "a\b/c.txt" gives "c.txt". A name ending in a
     * separator, or equal to "." or "..", gives "". Null input returns null.
     */
    private static String toBaseName(String name) {
        if (name == null) {
            return null;
        }
        String base = name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1);
        if (base.equals(".") || base.equals("..")) {
            return "";
        }
        return base;
    }

    public ApiInterface getRxApiService() {
        return rxApiService;
    }

    public ApiInterface getApiService() {
        return apiService;
    }
}
