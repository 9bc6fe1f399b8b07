/*
 * Runs image uploads from a shared priority queue and saves unfinished ones across restarts.
 * Callers enqueue tasks and startService launches UploadService. startUpload then takes one task,
 * and doUploadFile compresses it, sends it, retries on IOException, and finally deletes the file
 * or hands it to the Fresco cache. Each finished upload calls startNext, which takes the next
 * task, so one chain runs its uploads one after another. The service stops once the queue is empty
 * and nothing is in flight. stop saves cacheable queued tasks as JSON, and checkCacheAndUpload
 * requeues them.
 */
package net.selderix.mcxd.service.upload;

import static net.selderix.mcxd.service.upload.UploadTaskStatus.TASK_STATUS_COMPLETE;
import static net.selderix.mcxd.service.upload.UploadTaskStatus.TASK_STATUS_EXCEPTION;
import static net.selderix.mcxd.service.upload.UploadTaskStatus.TASK_STATUS_FAILED;
import static net.selderix.mcxd.service.upload.UploadTaskStatus.TASK_STATUS_RETRY;
import static net.selderix.mcxd.service.upload.UploadTaskStatus.TASK_STATUS_UPLOADING;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solriro.common.fresco.FrescoUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiPredicate;
import io.reactivex.functions.Function;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import net.selderix.mcxd.App;
import net.selderix.mcxd.api.DataManager;
import net.selderix.mcxd.bean.response.UploadResponse;
import net.selderix.mcxd.http.Zennelia;
import net.selderix.mcxd.util.RxUtils;
import net.selderix.mcxd.util.Util;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import top.zibin.luban.Luban;

public class UploadManager {

    /**
     * Serves as the queue's initial capacity and as maxRequestNumber; the queue grows past it when
     * needed.
     */
    private static final int MAX_UPLOAD_REQUEST = 10;

    private static final String FILE_NAME = "upload.cache";
    private static final String CACHE_KEY = "upload.cache.key";
    private static volatile UploadManager instance = null;
    private int maxRequestNumber = MAX_UPLOAD_REQUEST;
    /**
     * Counts uploads started but not finished. It is raised before each doUploadFile call and
     * lowered in startNext, so a task that fails its checks is counted and then uncounted at once.
     */
    private AtomicInteger mCurrentUploadingNumber = new AtomicInteger(0);
    /**
     * Holds every upload subscription, so stop and clearTask(true) can dispose uploads that are in
     * flight.
     */
    private CompositeDisposable mSubscriptions;
    private PriorityBlockingQueue<UploadTask> queue;
    private Gson gson;
    private SharedPreferences sPreferences;
    private boolean hasResetQueueFromCache = false;

    private UploadManager() {
        gson = new Gson();
        sPreferences = App.getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        // Orders by ascending priority value, so poll returns the smallest number first: 1 before
        // 2 before 3. Equal values have no fixed order.
        queue = new PriorityBlockingQueue<>(MAX_UPLOAD_REQUEST, new Comparator<UploadTask>() {
            @Override
            public int compare(UploadTask o1, UploadTask o2) {
                return o1.getPriority() - o2.getPriority();
            }
        });
        mSubscriptions = new CompositeDisposable();
    }

    public static UploadManager getInstance() {
        if (instance == null) {
            synchronized (UploadManager.class) {
                if (instance == null) {
                    instance = new UploadManager();
                }
            }
        }

        return instance;
    }

    /**
     * 内部的上传操作入口
     * <p>
     * 压缩 -> 上传 -> 缓存原图
     *
     * @param uploadTask 上传任务的信息
     */
    private boolean doUploadFile(UploadTask uploadTask) {
        // doUpload前必须保证UploadTask中的filePath和fileType 均不为空
        if (TextUtils.isEmpty(uploadTask.getFilePath()) || TextUtils.isEmpty(uploadTask.getFileType())) {
            uploadTask.setStatus(TASK_STATUS_FAILED);
            return false;
        }

        File file = new File(uploadTask.getFilePath());

        // A missing file fails the task without sending a request, and the false return makes the
        // caller move on through startNext.
        if (!file.exists()) {
            uploadTask.setStatus(TASK_STATUS_FAILED);
            return false;
        }

        // 压缩图片
        Observable.just(file)
                .map(new Function<File, File>() {
                    @Override
                    public File apply(File file) {
                        List<File> fileList = null;
                        try {
                            // The first compressed copy is the one uploaded. On IOException this
                            // returns null, which RxJava 2 turns into a NullPointerException; the
                            // retry check rejects that, so the task ends in onError.
                            fileList = Luban.with(App.getContext()).load(file).get();
                            return fileList.get(0);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        return null;
                    }
                })
                .flatMap(new Function<File, ObservableSource<UploadResponse>>() {
                    @Override
                    public ObservableSource<UploadResponse> apply(File file) {
                        // The key from DataManager is sent as its own form-data part next to the
                        // file.
                        String key = DataManager.getInstance().getKey();
                        RequestBody buyerKey = RequestBody.create(MediaType.parse("multipart/form-data"), key);
                        RequestBody requestFile = RequestBody.create(MediaType.parse(uploadTask.getFileType()), file);
                        Map<String, RequestBody> map = new HashMap<>();
                        // The map key appends a filename parameter after the part name file, so
                        // md5Name is sent as the file name.
                        map.put(String.format("file\"; filename=\"%s\"", uploadTask.getMd5Name()), requestFile);
                        return Zennelia.Product().upload(buyerKey, map);
                    }
                })
                .delay(uploadTask.getDelay(), uploadTask.getTimeUnit())
                .compose(RxUtils.applySchedulers())
                .retry(new BiPredicate<Integer, Throwable>() {
                    @Override
                    public boolean test(Integer integer, Throwable throwable) {
                        // The integer counts retries from 1. With retryTimes 3, the chain is
                        // resubscribed after errors 1 and 2 and gives up on the third, and each
                        // retry compresses and uploads again. Errors that are not IOException are
                        // never retried.
                        uploadTask.setStatus(TASK_STATUS_RETRY);
                        return throwable instanceof IOException && integer < uploadTask.getRetryTimes();
                    }
                })
                .subscribe(new Observer<UploadResponse>() {
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors land here once retries are exhausted; startNext still runs, so
                        // the queue keeps moving.
                        uploadTask.setStatus(TASK_STATUS_EXCEPTION);
                        startNext();
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // The disposable is added, so clearing mSubscriptions cancels this upload.
                        uploadTask.setStatus(TASK_STATUS_UPLOADING);
                        mSubscriptions.add(d);
                    }

                    @Override
                    public void onNext(UploadResponse uploadResponse) {
                        if (uploadResponse.isSuccess()) {
                            uploadTask.setStatus(TASK_STATUS_COMPLETE);

                            if (uploadTask.isDeleteAfterUpload()) {
                                // file here is the original local file, not the compressed copy,
                                // so deleteAfterUpload removes the source file.
                                if (file.exists()) {
                                    file.delete();
                                }

                            } else {
                                // Otherwise the original file is passed to FrescoUtils with the
                                // returned url and the small-image URI built from the returned
                                // filename.
                                String originUrl = uploadResponse.url;
                                String fileName = uploadResponse.filename;
                                FrescoUtils.setCachedImageOnDisk(originUrl, Util.getSmallImageUri(fileName).toString(), file);
                            }
                        } else {
                            // A non-success response fails the task with no retry.
                            uploadTask.setStatus(TASK_STATUS_FAILED);
                        }
                        startNext();
                    }
                });


        // true only means the upload was started; its outcome arrives later through the observer.
        return true;
    }

    /**
     * Frees the slot of the task that just ended and starts the next queued task in that slot.
     * When nothing is queued and nothing is uploading, it stops the service instead. A task
     * rejected by doUploadFile recurses here, so a run of invalid tasks is skipped one by one.
     */
    private void startNext() {
        mCurrentUploadingNumber.decrementAndGet();

        int queueSize = queue.size();

        if (queueSize > 0) {
            UploadTask uploadTask = queue.poll();

            if (uploadTask != null) {
                mCurrentUploadingNumber.incrementAndGet();
                if (!doUploadFile(uploadTask)) {
                    startNext();
                }
            } else {
                stopService();
            }
        } else if (mCurrentUploadingNumber.get() == 0) {
            stopService();
        }
    }

    /**
     * 添加一个新的上传队列
     *
     * @param uploadTask 上传任务的信息
     */
    public void addUploadTask(UploadTask uploadTask) {
        // Only enqueues, so nothing uploads until startUpload runs. A null task is ignored.
        if (uploadTask != null) {
            queue.add(uploadTask);
        }
    }

    /**
     * Builds a task with the Builder defaults (normal priority, cacheable, 3 attempts) and a 100
     * ms delay, then enqueues it without starting it.
     */
    public void addUploadTaskByPath(@UploadFileType String fileType, String md5Name, String filePath, boolean isDelete) {
        UploadTask uploadTask = UploadTask.newBuilder()
                .filePath(filePath)
                .md5Name(md5Name)
                .deleteAfterUpload(isDelete)
                .fileType(fileType)
                .delay(100, TimeUnit.MILLISECONDS)
                .builder();

        addUploadTask(uploadTask);
    }

    /**
     * 将缓存中的任务重新加入队列并开始上传，随后清空缓存
     */
    public void checkCacheAndUpload() {
        hasResetQueueFromCache = true;
        final List<UploadTask> taskList = getCacheTaskList();

        if (taskList != null && taskList.size() > 0) {
            // The service is started only when something was restored, so an empty cache leaves it
            // stopped.
            queue.addAll(taskList);
            // 告诉服务可以开始上传了
            startService();
        }
        // Clears the whole preferences file, so restored tasks are saved again only by the next
        // stop.
        sPreferences.edit().clear().apply();
    }

    /**
     * 清除所有的任务，用于特殊情况下的场景
     *
     * @param isClearPending 是否要停止所有的 Pending 请求
     */
    public void clearTask(boolean isClearPending) {
        // Drops only the waiting tasks. With isClearPending the running uploads are disposed too,
        // and their observers receive no further events.
        queue.clear();
        if (isClearPending) {
            mSubscriptions.clear();
        }
    }

    @SuppressWarnings("unchecked")
    public List<UploadTask> getCacheTaskList() {
        // A missing key reads as empty and yields an empty list. Gson fills fields directly, so
        // UploadTask's constructor defaults are not reapplied.
        String json = sPreferences.getString(CACHE_KEY, "");
        Log.e("tag", "read task from cache : " + json);
        List<UploadTask> taskList;
        if (TextUtils.isEmpty(json)) {
            taskList = new ArrayList<>();
        } else {
            taskList = gson.fromJson(json, new TypeToken<ArrayList<UploadTask>>() {
            }.getType());
        }
        return taskList;
    }

    /**
     * 获取未上传的任务队列
     *
     * @return 一个新的队列集合
     */
    public List<UploadTask> getUnUploadList() {
        // Always returns a new list, skipping completed tasks. PriorityBlockingQueue iteration
        // follows no priority order, so the list is unordered.
        List<UploadTask> taskList = null;
        if (queue.size() > 0) {
            taskList = new ArrayList<>();

            for (UploadTask task : queue) {
                if (task != null) {
                    if (task.getStatus() == TASK_STATUS_COMPLETE) {
                        continue;
                    }
                    taskList.add(task);
                }
            }
        }


        return taskList == null ? new ArrayList<>(0) : taskList;
    }

    @Nullable
    public UploadTask getUploadTask(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }

        UploadTask target = null;

        for (UploadTask task : queue) {
            if (task != null) {
                boolean equal = TextUtils.equals(task.getFilePath(), filePath);
                if (equal) {
                    // 在队列中已经找到了，取消循环
                    target = task;
                    break;
                }
            }
        }

        return target;
    }

    /**
     * 依靠 对象（路径相同即可）来删除队列中指定的任务
     *
     * @param task 上传任务的对象
     */
    public void removeTask(UploadTask task) {
        if (task != null) {
            // The queue matches by UploadTask.equals, which compares only file paths, so one
            // queued task with the same path is removed.
            queue.remove(task);
        }
    }

    /**
     * 依靠路径来删除队列中相同的任务
     * <p>
     * 通过 {@link #getUploadTask(String)} 来获取删除的对象
     *
     * @param path 上传任务的路径信息
     */
    public void removeTaskByPath(String path) {
        UploadTask task = getUploadTask(path);
        removeTask(task);
    }

    /**
     * 删除指定的任务队列
     *
     * @param taskList 删除的任务队列
     */
    public void removeTaskList(List<UploadTask> taskList) {
        if (taskList != null && taskList.size() > 0) {
            for (UploadTask task : taskList) {
                removeTask(task);
            }
        }
    }

    /**
     * start my service
     */
    public void startService() {
        Intent intent = new Intent(App.getContext(), UploadService.class);
        // From API 26 the service must be started with startForegroundService, and is then
        // expected to call startForeground shortly after.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            App.getContext().startForegroundService(intent);
        } else {
            App.getContext().startService(intent);
        }
    }

    /**
     * 通知manager开始上传
     */
    public void startUpload() {
        int maxNumber = maxRequestNumber - mCurrentUploadingNumber.get();
        if (maxNumber < 0)
            maxNumber = 0;


        int queueSize = queue.size();

        int remainLen = Math.min(maxNumber, queueSize);

        // Each call starts a single task, and further tasks follow through startNext. The counter
        // is raised first so that a rejected task's startNext brings it back down.
        if (queueSize > 0) {
            mCurrentUploadingNumber.incrementAndGet();
            UploadTask uploadTask = queue.poll();
            if (!doUploadFile(uploadTask)) {
                startNext();
            }
        } else {
            stopService();
        }

    }

    /**
     * 停止所有的上传请求 and 数据存储
     */
    public void stop() {
        // Disposes uploads in flight first. Their tasks were already polled from the queue, so
        // they are not saved.
        mSubscriptions.clear();
        List<UploadTask> taskList = new ArrayList<>();

        for (UploadTask task : queue) {
            if (task != null) {
                // Saves only cacheable tasks whose type and path are non-empty, which are the
                // tasks doUploadFile's first check accepts.
                if (task.isCache() && !(TextUtils.isEmpty(task.getFileType())) && !TextUtils.isEmpty(task.getFilePath())) {
                    taskList.add(task);
                }
            }
        }

        // 将需要缓存的任务写入缓存
        String json = gson.toJson(taskList);
        Log.e("tag", "write task to cache : " + json);
        // Overwrites the previous cache, so an empty queue writes an empty JSON array. The queue
        // itself is left as it is.
        sPreferences.edit().putString(CACHE_KEY, json).apply();
    }

    /**
     * stop service
     */
    public void stopService() {
        Intent intent = new Intent(App.getContext(), UploadService.class);
        App.getContext().stopService(intent);
    }

}
