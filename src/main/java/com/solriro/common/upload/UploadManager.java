/*
 * Queues UploadTasks in priority order in a process-wide singleton, compresses each file with
 * Luban, passes it to a pluggable Uploader and records the outcome on the task as a status code.
 * init must run first, because it creates the queue, Gson, preferences and disposable container.
 * Uploads form a chain: startUpload starts one task, and every finish, failure or rejected task
 * calls startNext, which starts the next queued task or stops UploadService when the queue is
 * empty. stop saves the cacheable pending tasks to SharedPreferences as JSON, and
 * checkCacheAndUpload puts them back in the queue, starts the service and wipes the stored cache.
 */
package com.solriro.common.upload;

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
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiPredicate;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import top.zibin.luban.Luban;

/**
 * <p>
 * 上传任务的管理类
 */
public class UploadManager {

    private static final String FILE_NAME = "upload.cache";
    private static final String CACHE_KEY = "upload.cache.key";
    private static final int MAX_UPLOAD_REQUEST = 10;

    private Context appContext;// 上下文
    private PriorityBlockingQueue<UploadTask> queue;// 上传队列
    private Uploader uploader;// 上传方式
    private Gson gson;// gson用于保存json数据
    private SharedPreferences sPreferences;// 偏好设置，用于缓存上传任务
    private CompositeDisposable mSubscriptions;
    private boolean hasResetQueueFromCache = false;//标记，队列是否已从缓存里恢复数据

    private int maxRequestNumber = MAX_UPLOAD_REQUEST;
    /**
     * Counts uploads in progress. It rises just before each doUploadFile call and falls at the
     * start of startNext, so each started task is balanced by one decrement.
     */
    private AtomicInteger mCurrentUploadingNumber = new AtomicInteger(0);

    private UploadManager() {
    }

    private static volatile UploadManager instance;

    /**
     * Double-checked locking on a volatile field creates one instance; the instance still has no
     * queue or uploader until init is called.
     */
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
     * When doUploadFile rejects a task, startNext calls itself again. Example: the counter at 1
     * drops to 0, the next task is polled and the counter rises to 1, the task is rejected, and
     * the recursive call drops it back to 0. A run of rejected tasks adds one stack frame per
     * task.
     */
    private void startNext(){
        mCurrentUploadingNumber.decrementAndGet();
        if (queue.size()>0){
            UploadTask task = queue.poll();
            // poll on a PriorityBlockingQueue returns null when the queue is empty, so this guards
            // against the queue emptying after the size check.
            if (null != task){
                mCurrentUploadingNumber.incrementAndGet();
                if (!doUploadFile(task)) {
                    startNext();
                }
            }
        }else {
            stopService();
        }
    }
  /**
   * Counts every response received, successful or not, and is used only for logging.
   */
  private int uploadImageTimes;
    /**
     * 上传文件
     *
     * @param uploadTask 上传任务
     */
    private boolean doUploadFile(@NonNull final UploadTask uploadTask) {
        // Fails hard when init was not called with an uploader.
        if (uploader == null) {
            throw new IllegalArgumentException("图片上传执行者不能为空！");
        }
        // Tasks without a path or type get status 4 and return false, so the caller moves on to
        // the next task instead of waiting for a callback.
        if (TextUtils.isEmpty(uploadTask.getFilePath()) || TextUtils.isEmpty(uploadTask.getFileType())) {
            uploadTask.setStatus(4);
            Log.e("is upload success", "file  is empty type or is empty file path");
            return false;
        }
        final File file = new File(uploadTask.getFilePath());
        if (!(file.exists()) || file.isDirectory()) {// 文件必须是存在的
            uploadTask.setStatus(4);
            Log.e("is upload success", "file  is not exists or is directory");
            return false;
        }


        // The chain runs on the io scheduler: Luban compresses the file, then uploader.doUpload
        // sends it. The task's delay shifts the emission, and observeOn puts both callbacks on the
        // main thread.
        Disposable subscribe = Observable.just(file).map(new Function<File, File>() {
            @Override
            public File apply(@NonNull File file) throws Exception {
                // Luban's synchronous get returns a list for the loaded inputs; only one file was
                // loaded, so index 0 is its compressed copy.
                return Luban.with(appContext).load(file).get().get(0);
            }
        }).flatMap(new Function<File, Observable<UploadImageResponse>>() {
            @Override
            public Observable<UploadImageResponse> apply(@NonNull File compressedFile) throws Exception {
                // 把真实的实现过程交给使用者处理，但为了处理
                // 需要把 参数进行传递，
                return uploader.doUpload(compressedFile, uploadTask);
            }
        }).subscribeOn(Schedulers.io())
                .delay(uploadTask.getDelay(), uploadTask.getTimeUnit())
                .observeOn(AndroidSchedulers.mainThread())
                // 只有在IO异常情况下才要重试，所以要进行筛选，并进行异常的分发
                .retry(new BiPredicate<Integer, Throwable>() {
                    // Retrying resubscribes the whole chain, compression included. It happens only
                    // for IOException while retryCount is below getRetryTimes, so a retry-times
                    // value of 0 or below means no retry.
                    @Override
                    public boolean test(@NonNull Integer retryCount, @NonNull Throwable throwable) throws Exception {
                        return throwable instanceof IOException
                                && retryCount < uploadTask.getRetryTimes();
                    }
                })
                .subscribe(new Consumer<UploadImageResponse>() {
                    @Override
                    public void accept(@NonNull UploadImageResponse response) throws Exception {
                        // On success the task gets status 2, and the local file is either deleted
                        // or put into Fresco's disk cache keyed by the returned URL. A response
                        // that reports failure gets status 4.
                        if(response.isSuccess()){
                            uploadTask.setStatus(2);
                            if (uploadTask.isDeleteAfterUpload()) {// 删除本地
                                if (file.exists()) {
                                    file.delete();
                                }
                            } else {
                                FrescoUtils.setCachedImageOnDisk(response.getAvatarUrl(),response.getAvatarUrl(),file);
                            }
                        }else{
                            uploadTask.setStatus(4);
                        }
                        // Whatever the response, startNext keeps the chain moving.
                        uploadImageTimes++;
                        Log.e("图片上传次数:",uploadImageTimes+"");
                        startNext();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // Errors that are not retried, whether non-IO errors or IO errors after
                        // the retries run out, set status 5 and continue the chain.
                        uploadTask.setStatus(5);
                        throwable.printStackTrace();
                        Log.e("uploadManager", "file  is upload error :"+throwable.getMessage());
                        startNext();
                    }
                });
        // Kept so that clearTask and stop can dispose uploads that are still running.
        mSubscriptions.add(subscribe);
        return true;
    }

    /**
     * 添加上传任务
     */
    public void addUploadTask(UploadTask uploadTask) {
        // Null tasks are ignored. Adding a task only queues it; nothing uploads until startUpload
        // runs.
        if (uploadTask!=null){
            queue.add(uploadTask);
        }
        Log.e("tag", "queue size " + queue.size());
    }

    public void addUploadTaskByPath(String fileType, String filePath, String fileUploadName) {
        // Builds a task with a 100 ms delay before its upload result is delivered.
        addUploadTask(UploadTask.newBuilder()
                .fileUploadName(fileUploadName)
                .filePath(filePath)
                .fileType(fileType)
                .delay(100, TimeUnit.MILLISECONDS)
                .builder());
    }

    /**
     * 初始化绑定上下文
     */
    public void init(Context context, @NonNull final Uploader uploader) {
        this.appContext = context;
        this.uploader = uploader;
        gson = new Gson();// 创建uploadManager 的gson对象
        sPreferences = this.appContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);

        // Compares by ascending priority, so the smallest value is polled first: of priorities 3
        // and 1, the task with 1 uploads first.
        queue = new PriorityBlockingQueue<>(10, new Comparator<UploadTask>() {
            @Override
            public int compare(UploadTask o1, UploadTask o2) {
                return o1.getPriority() - o2.getPriority();// 优先级升序
            }
        });// 创建任务队列

        mSubscriptions = new CompositeDisposable();
    }

    /**
     * 开启上传
     */
    public void startUpload() {
        int emptyNumber = maxRequestNumber - mCurrentUploadingNumber.get();
        int uploadNumber = Math.min(emptyNumber < 0 ? 0 : emptyNumber, queue.size());
        // Starts a single task per call. The counter is raised first so that the decrement in
        // startNext balances it; an empty queue stops the service instead.
        if(queue.size() > 0){
            // Recreated here because stop sets the container to null.
            if (mSubscriptions == null) {
                mSubscriptions = new CompositeDisposable();
            }
            mCurrentUploadingNumber.incrementAndGet();
            if (!doUploadFile(queue.poll())) {
                startNext();
            }
        }else{
            stopService();
        }
    }

    /**
     * 清除上传列表
     */
    public void clearTask(boolean isClearCompositeDisposable) {
        // Drops every pending task; passing true also disposes the uploads still running.
        queue.clear();
        if (isClearCompositeDisposable && mSubscriptions != null) {
            mSubscriptions.clear();
        }
    }

    /**
     * 移除上传队列中的任务
     */
    public void removeTask(UploadTask uploadTask) {
        if (uploadTask!=null){
            queue.remove(uploadTask);
        }
    }

    public void startService() {
        Intent service = new Intent(this.appContext, UploadService.class);
        this.appContext.startService(service);
    }

    public void stopService() {
        Intent service = new Intent(this.appContext, UploadService.class);
        this.appContext.stopService(service);
    }

    /**
     * 停止上传任务，并缓存未上传的任务
     */
    public void stop() {
        // Disposes running uploads, then saves only tasks marked cacheable that have both a type
        // and a path, replacing any earlier saved list. The queue itself is left as it is.
        if (mSubscriptions != null) {
            mSubscriptions.clear();
            mSubscriptions = null;
        }
        List<UploadTask> cacheTaskList = new ArrayList<>();
        for (UploadTask uploadTask : queue) {
            if (uploadTask != null && uploadTask.isCache()
                    && !TextUtils.isEmpty(uploadTask.getFileType())
                    && !TextUtils.isEmpty(uploadTask.getFilePath())) {
                cacheTaskList.add(uploadTask);
            }
        }// 添加缓存列表
        String json = gson.toJson(cacheTaskList);
        Log.e("tag", "write task to cache : " + json);
        sPreferences.edit().putString(CACHE_KEY, json).apply();
    }

    public void removeTaskByPath(String filePath) {
        UploadTask uploadTask = getUploadTask(filePath);

        removeTask(uploadTask);
    }

    /**
     * 检查缓存，并上传
     */
    public void checkCacheAndUpload() {
        hasResetQueueFromCache = true;
        // 添加缓存里面的任务
        List<UploadTask> cacheTaskList = getCacheTaskList();
        // Cached tasks are added after any tasks already queued. After that the whole preferences
        // file is cleared, so the same tasks are not replayed on the next check.
        if (cacheTaskList != null && cacheTaskList.size() > 0) {
            queue.addAll(cacheTaskList);
            startService();
        }
        //stop 的时候会自动保存上传队列里面的数据
        //checkCacheAndUpload 的时候会自动取出来上次的数据重放,避免重放数据，清除缓存
        sPreferences.edit().clear().apply();
    }

    public List<UploadTask> getCacheTaskList() {
        // Returns a new empty list when nothing was saved; otherwise Gson rebuilds an ArrayList of
        // tasks from the saved JSON.
        String json = sPreferences.getString(CACHE_KEY, "");
        Log.e("tag", "read task from cache : " + json);
        if (!TextUtils.isEmpty(json)) {
            return gson.fromJson(json, new TypeToken<ArrayList<UploadTask>>() {
            }.getType());
        }
        return new ArrayList<>();
    }

    /***
     * 获取未上传的数据列表
     */
    public List<UploadTask> getUnUploadList() {
        // Returns the queued tasks whose status is not 2, in the queue iterator's order, which is
        // not priority order. When there are none it returns an empty list, never null.
        List<UploadTask> uploadTasks = null;
        if (queue.size() > 0) {
            uploadTasks = new ArrayList<>();
            for (UploadTask uploadTask : queue) {
                if (uploadTask != null && uploadTask.getStatus() != 2) {
                    uploadTasks.add(uploadTask);
                }
            }
        }
        return uploadTasks == null ? new ArrayList<UploadTask>(0) : uploadTasks;
    }

    /**
     * 获取上传任务  根据文件的路径来匹配
     *
     * @param filePath 根据文件路径获取上传任务
     * @return 缓存中正在上传的任务
     */
    @Nullable
    public UploadTask getUploadTask(String filePath) {
        // Returns the first queued task whose path matches, or null when the path is empty or
        // nothing matches.
        UploadTask uploadTaskFind = null;
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        for (UploadTask uploadTask : queue) {
            if (uploadTask != null && TextUtils.equals(uploadTask.getFilePath(), filePath)) {
                uploadTaskFind = uploadTask;
                break;
            }
        }
        return uploadTaskFind;
    }

    /**
     * Removes each listed task from the queue; a null or empty list does nothing.
     */
    public void removeTaskList(List<UploadTask> uploadTasks) {
        if(uploadTasks!=null && uploadTasks.size() >0){
            for (UploadTask uploadTask:uploadTasks){
                removeTask(uploadTask);
            }
        }
    }
}
