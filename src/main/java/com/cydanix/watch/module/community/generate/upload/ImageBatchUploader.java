/*
 * Uploads a list of local image files to COS in parallel and reports one result for the whole
 * batch on the main thread. A caller first runs requestNewSign (or fetchSign). Its success stores
 * the upload prefix and sign that every task later reads. The caller then calls uploadAll, which
 * queues one task per path index on a thread pool. Each task builds a PictureUploader, records the
 * remote path it will write into uploadedUrls, and attaches a SingleTaskListener that marks
 * taskDone for its index or retries it. Completion or final failure posts to mainHandler, which
 * calls back with the remote URLs or, on failure, the local paths.
 */
package com.cydanix.watch.module.community.generate.upload;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;

import com.cydanix.watch.base.common.RequestParams;
import com.cydanix.watch.base.kit.PictureUploader;
import com.cydanix.watch.data.model.CosNewSign;
import com.cydanix.watch.data.model.CosSignature;
import com.cydanix.watch.data.remote.RemoteSource;
import com.cydanix.zilib.http.NetError;
import com.cydanix.zilib.http.OnDataFetch;
import com.cydanix.zilib.http.OnRestfulDataFetch;
import com.cydanix.zilib.http.RemoteResponse;
import com.cydanix.zilib.http.Response;
import com.cydanix.zilib.log.XLog;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 批量上传COS
 */
public class ImageBatchUploader {
    private static final String TAG = "ImageBatchUploader";
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * With the unbounded LinkedBlockingQueue used below, ThreadPoolExecutor adds threads past the
     * core size only when the queue is full, so in practice the pool stays at CORE_POOL_SIZE
     * threads, e.g. 5 on a 4-core device.
     */
    private static final int CORE_POOL_SIZE = CPU_COUNT + 1;
    private static final int MAX_POOL_SIZE = CPU_COUNT * 2 + 1;
    private static final long KEEP_ALIVE_SECONDS = 30;
    private static final int REQUEST_CODE = 101;
    /** Retries of one index after its first failed upload, before the batch is reported failed. */
    private static final int MAX_RETRIES = 3;

    private String bizFolder = "ugc";
    private List<String> paths = new ArrayList<>();
    /**
     * One remote path per index of paths, filled as each task starts and handed to onUploadedArray
     * only when every index has succeeded.
     */
    private String[] uploadedUrls;
    private UploadCallback callback;

    private String cosPath;
    private CosNewSign cosSign;
    /**
     * True once the upload at that index succeeds and reset to false on each failure; allUploaded
     * scans it while holding the array's own lock.
     */
    private boolean[] taskDone;
    /**
     * Count of failures per index, compared against MAX_RETRIES in SingleTaskListener.onFail.
     */
    private int[] retries;
    /** Set on the main thread by the first message handled: the batch reports one result only. */
    private boolean reported;
    /**
     * Bound to the main looper, so the callback runs on the main thread whichever pool or upload
     * thread sent the message. The message content is ignored; the outcome is read from taskDone
     * when the message is handled.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (reported) {
                return;
            }
            reported = true;
            XLog.debugTagged(TAG, "------------------------");
            XLog.debugTagged(TAG, "mainHandler:" + allUploaded());
            XLog.debugTagged(TAG, "------------------------");
            for (boolean r : taskDone) {
                XLog.debugTagged(TAG, "Single task result:" + r);
            }
            // Any index still false, such as one that used up its retries, makes the batch send
            // the original local paths instead of the URLs.
            if (allUploaded()) {
                if (callback != null) {
                    callback.onUploadedArray(uploadedUrls);
                }
            } else {
                if (callback != null) {
                    callback.onUploadedList(paths);
                }
            }
        }
    };

    private ThreadPoolExecutor executor;

    /**
     * Copies the given paths so later changes to the caller's list do not shift indexes. A null
     * list gives an empty batch, for which uploadAll submits nothing and no callback fires.
     */
    public ImageBatchUploader(List<String> paths) {
        // 线程池
        executor = new ThreadPoolExecutor(
                CORE_POOL_SIZE, MAX_POOL_SIZE,
                KEEP_ALIVE_SECONDS, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(),
                threadFactory);
        // 路径列表
        if (paths != null) {
            this.paths.addAll(paths);
        }
        // 上传状态
        int size = this.paths.size();
        uploadedUrls = new String[size];
        taskDone = new boolean[size];
        retries = new int[size];
        for (int i = 0; i < size; i++) {
            taskDone[i] = false;
        }
    }

    /**
     * Same setup as the other constructor; bizFolder only affects the date-based directory that
     * buildCosDir falls back to when no prefix has been fetched.
     */
    public ImageBatchUploader(List<String> paths, String bizFolder) {
        this.bizFolder = bizFolder;
        // 线程池
        executor = new ThreadPoolExecutor(
                CORE_POOL_SIZE, MAX_POOL_SIZE,
                KEEP_ALIVE_SECONDS, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(),
                threadFactory);
        // 路径列表
        if (paths != null) {
            this.paths.addAll(paths);
        }
        // 上传状态
        int size = this.paths.size();
        uploadedUrls = new String[size];
        taskDone = new boolean[size];
        retries = new int[size];
        for (int i = 0; i < size; i++) {
            taskDone[i] = false;
        }
    }

    /**
     * Returns true for an empty batch, since there is no false entry to find.
     */
    public boolean allUploaded() {
        boolean done = true;
        synchronized (taskDone) {
            for (boolean r : taskDone) {
                if (!r) {
                    done = false;
                    break;
                }
            }
        }
        return done;
    }

    public void fetchCosSignature(OnDataFetch fetch, LifecycleTransformer transformer) {
        RequestParams p = new RequestParams();
        // The path comes from buildCosDir, so it is the fetched prefix if requestNewSign already
        // succeeded, and the monthly folder otherwise.
        p.putString("oneceFlg", "true").putString("path", buildCosDir());
        RemoteSource.getCosSignature(p, fetch, transformer);
    }

    public void fetchSign(OnDataFetch onDataFetch, String refId, LifecycleTransformer transformer) {
        requestNewSign(onDataFetch, refId, transformer);
    }

    public void requestNewSign(final OnDataFetch onDataFetch, String refId, LifecycleTransformer transformer) {
        OnRestfulDataFetch fetch = new OnRestfulDataFetch<CosNewSign>() {
            @Override
            public void onSuccess(CosNewSign result) {
                if (result == null) {
                    return;
                }
                cosPath = result.getAllowPrefix();
                XLog.debugTagged(TAG, "getNewSign 1 cosPath:" + cosPath);
                cosPath = cosPath.replace("*", "");
                XLog.debugTagged(TAG, "getNewSign 2 cosPath:" + cosPath);
                cosSign = result;
                if (onDataFetch != null) {
                    RemoteResponse remote = new RemoteResponse();
                    CosSignature sign = new CosSignature();
                    remote.setCode(Response.SUCCESS_CODE[0]);
                    remote.setData(sign);
                    remote.setMsg("OK");
                    onDataFetch.onSuccess(remote);
                }
            }

            @Override
            public void onFail(NetError error) {
                if (onDataFetch != null) {
                    onDataFetch.onFail(error);
                }
            }
        };
        String ext = getFileExtension();
        XLog.debugTagged(TAG, "getNewSign ext:" + ext + "  , code:" + refId);
        RemoteSource.getNewCosSignature(fetch, refId, ext, transformer);
    }

    /**
     * Looks only at the first path and matches case-sensitively: "a.jpg" gives "jpg", "a.png"
     * gives "png", and anything else, such as "a.JPG", gives an empty string.
     */
    private String getFileExtension() {
        String ext = "";
        if (paths == null || paths.isEmpty()) {
            return ext;
        }
        String path = paths.get(0);
        if (path == null) {
            return ext;
        }
        if (path.endsWith(".jpg")) {
            ext = "jpg";
        } else if (path.endsWith(".png")) {
            ext = "png";
        }
        return ext;
    }

    /**
     * Prefers the fetched prefix; otherwise builds "/" + bizFolder + "/" + the current year and
     * month as yyyyMM + "/", e.g. "/ugc/yyyyMM/" with the default folder.
     */
    private String buildCosDir() {
        if (cosPath != null) {
            return cosPath;
        }
        String d = new SimpleDateFormat("yyyyMM", Locale.getDefault()).format(new Date());
        return "/" + bizFolder + "/" + d + "/";
    }

    public void setCallback(UploadCallback callback) {
        this.callback = callback;
    }

    /**
     * Must follow a successful requestNewSign, because each task reads cosSign and cosPath as they
     * are when it runs. Tasks run concurrently and may finish in any order, so results are kept by
     * index, not by completion order.
     */
    public void uploadAll(final CosSignature signature) {
        for (int i = 0; i < paths.size(); i++) {
            final int index = i;
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    uploadSingle(signature, index);
                }
            };
            executor.execute(task);
        }
    }

    private void uploadSingle(CosSignature signature, int path_index) {
        PictureUploader uploader = PictureUploader.createWithPrefix(paths.get(path_index), buildCosDir());
        uploader.setNewSign(cosSign);
        uploader.setEnabled(false);
        // Records the remote path before the upload finishes, so a failed index still holds a
        // path. These paths are only handed out when every index has succeeded.
        uploadedUrls[path_index] = uploader.getCosPath();
        uploader.upload(signature, new SingleTaskListener(path_index, signature));
    }

    /**
     * Field initializers run before constructor bodies, so this factory exists when the
     * constructors build the executor, even though it is declared below them. Threads are named
     * ImageBatchUploader#1, #2 and so on.
     */
    private ThreadFactory threadFactory = new ThreadFactory() {
        private final AtomicInteger threadNumber = new AtomicInteger(1);

        @Override
        public Thread newThread(@NonNull Runnable r) {
            return new Thread(r, "ImageBatchUploader#" + threadNumber.getAndIncrement());
        }
    };

    private class SingleTaskListener implements PictureUploader.UploadCallback {
        private int index;
        private CosSignature signature;

        public SingleTaskListener(int index, CosSignature signature) {
            this.index = index;
            this.signature = signature;
        }

        @Override
        public void onSuccess() {
            taskDone[index] = true;
            if (allUploaded()) {
                // Several tasks finishing close together can each see all indexes done and post;
                // the reported flag makes the handler act on the first message only.
                mainHandler.sendEmptyMessage(0);
            }
        }

        @Override
        public void onFail(String clientMsg, String serviceMsg) {
            // Retries the same index with the same signature up to MAX_RETRIES times. After that
            // the index stays not done and the failure is posted to the main thread, which
            // reports the batch failed once.
            taskDone[index] = false;
            // The post-increment compares the old count. Failures that see 0, 1 and 2 retry, so an
            // index gets four attempts in all, and the fourth failure, seeing 3, posts the batch
            // failure. The retry runs inline on whatever thread delivered onFail, not on the
            // executor.
            if (retries[index]++ < MAX_RETRIES) {
                XLog.errorTagged(TAG, "Task " + index + " fail: should upload again");
                uploadSingle(signature, index);
            } else {
                // Because the handler reports only once, a failure posted before other indexes
                // finish ends the batch, and later successes are not reported.
                mainHandler.sendEmptyMessage(0);
            }
        }
    }

}
