/*
 * Describes one upload: immutable settings from the Builder, plus a mutable status and progress
 * that are reported to an optional UploadListener as they change. The constructor is private, so
 * tasks come only from newBuilder()...builder(), which supplies defaults. Equality and hash use
 * only the file path, which lets UploadManager find and remove queued tasks by path. UploadManager
 * also turns tasks into JSON and back so they survive restarts.
 */
package net.selderix.mcxd.service.upload;

import static net.selderix.mcxd.service.upload.UploadTaskStatus.TASK_STATUS_CANCEL;
import static net.selderix.mcxd.service.upload.UploadTaskStatus.TASK_STATUS_COMPLETE;
import static net.selderix.mcxd.service.upload.UploadTaskStatus.TASK_STATUS_EXCEPTION;
import static net.selderix.mcxd.service.upload.UploadTaskStatus.TASK_STATUS_FAILED;
import static net.selderix.mcxd.service.upload.UploadTaskStatus.TASK_STATUS_WAITING;

import android.text.TextUtils;

import androidx.annotation.IntRange;

import java.util.concurrent.TimeUnit;

public class UploadTask {
    /**
     * 上传文件的路径标识（本地文件标识）
     */
    private final String filePath;
    /**
     * 上传任务优先级 {@link UploadPriority}（默认：中等优先级）
     */
    private final int priority;
    /**
     * 是否显示上传通知
     */
    private final boolean isNotification;
    /**
     * 上传文件的类型 例如 图片文件，音乐文件，视频文件 {@link UploadFileType}
     */
    private final String fileType;
    /**
     * 上传任务是否需要被缓存
     * <p>
     * 调用 {@link UploadManager#stop()} 时，队列中的该任务会存入缓存
     * 应用启动时需要调用 {@link UploadManager#checkCacheAndUpload()} 来重新检查缓存内容，并开始上传
     */
    private final boolean isCache;
    /**
     * 上传完成后（成功上传）是否删除该文件
     * <p>
     * 默认为 false，上传完成后会以小图地址将该文件缓存在 Fresco 的磁盘缓存中
     */
    private final boolean isDeleteAfterUpload;
    /**
     * 上传文件失败后的重试次数
     */
    private final int retryTimes;
    /**
     * 当前上传任务的监听回调，返回当前任务的具体状态，成功，失败等...
     */
    private final UploadListener uploadListener;
    /**
     * 当前上传进度任务的通知样式
     *
     * @see UploadNotificationConfig
     */
    private final UploadNotificationConfig notificationConfig;
    /**
     * 上传文件的标识
     */
    private final String md5Name;
    /**
     * 当前上传的状态，具体值参考：{@link UploadTaskStatus}
     */
    private int status;
    /**
     * 上传任务的进度
     */
    private int progress;
    /**
     * 延迟上传的时间
     */
    private final long delay;
    /**
     * 延迟上传的对应时间单位
     */
    private final TimeUnit timeUnit;

    private UploadTask(Builder builder) {
        this.md5Name = builder.md5Name;
        this.filePath = builder.filePath;
        // Every new task starts as WAITING with progress 0, whatever the builder held.
        this.status = TASK_STATUS_WAITING;
        this.priority = builder.priority;
        this.isCache = builder.isCache;
        this.progress = 0;
        this.isNotification = builder.isNotification;
        this.delay = builder.delay;
        this.timeUnit = builder.timeUnit;
        this.isDeleteAfterUpload = builder.isDeleteAfterUpload;
        // Only a negative count falls back to 3. A count of 0 is kept and, like 1, allows a single
        // attempt.
        this.retryTimes = builder.retryTimes >= 0 ? builder.retryTimes : 3;
        this.fileType = builder.fileType;
        this.uploadListener = builder.uploadListener;
        this.notificationConfig = builder.notificationConfig;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null)
            return false;

        // Two tasks with the same path are equal even if priority, type or flags differ, and two
        // null paths are equal too.
        UploadTask target = (UploadTask) obj;
        return TextUtils.equals(getFilePath(), target.getFilePath());
    }

    /**
     * Hashes the file path only, as equals compares it alone. A null filePath hashes to 0.
     */
    @Override
    public int hashCode() {
        return filePath != null ? filePath.hashCode() : 0;
    }

    public long getDelay() {
        return delay;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getFileType() {
        return fileType;
    }

    public String getMd5Name() {
        return md5Name;
    }

    public UploadNotificationConfig getNotificationConfig() {
        return notificationConfig;
    }

    public int getPriority() {
        return priority;
    }

    /**
     * Returns the stored int widened to a float.
     */
    public float getProgress() {
        return progress;
    }

    public int getRetryTimes() {
        return retryTimes;
    }

    public int getStatus() {
        return status;
    }

    public TimeUnit getTimeUnit() {
        return timeUnit;
    }

    public UploadListener getUploadListener() {
        return uploadListener;
    }

    public boolean isCache() {
        return isCache;
    }

    public boolean isDeleteAfterUpload() {
        return isDeleteAfterUpload;
    }

    public boolean isNotification() {
        return isNotification;
    }

    /**
     * The range is only an annotation hint; the value is stored as given and passed straight to
     * the listener.
     */
    public void setProgress(@IntRange(from = 0, to = 100) int progress) {
        this.progress = progress;

        if (uploadListener != null) {
            uploadListener.onProgressChange(progress);
        }
    }

    /**
     * Stores the status first, then notifies the listener. WAITING, UPLOADING and RETRY are stored
     * without a callback. UploadManager sets RETRY on every error, and may overwrite it with
     * EXCEPTION soon after.
     */
    public void setStatus(int status) {
        this.status = status;

        if (uploadListener != null) {
            switch (status) {
                case TASK_STATUS_COMPLETE:
                    uploadListener.onUploadSuccess();
                    break;
                case TASK_STATUS_FAILED:
                    uploadListener.onUploadFailed();
                    break;
                case TASK_STATUS_EXCEPTION:
                    uploadListener.onUploadException();
                    break;
                case TASK_STATUS_CANCEL:
                    uploadListener.onUploadCancel();
                default:
                    break;
            }
        }
    }

    /**
     * Collects the settings for one task. Each builder() call makes a new task from the current
     * values, so one builder can produce several tasks.
     */
    public static class Builder {

        private String md5Name;
        private String filePath;
        private int priority;
        private boolean isNotification;
        private boolean isCache;
        private String fileType;
        private boolean isDeleteAfterUpload;
        private int retryTimes;
        private UploadListener uploadListener;
        private UploadNotificationConfig notificationConfig;
        private long delay;
        private TimeUnit timeUnit;

        /**
         * Defaults are normal priority, cacheable, no notification, no delay, keep the file, 3
         * attempts and an empty type. An empty type fails the task in doUploadFile and keeps it
         * out of the cache, so fileType must be set.
         */
        private Builder() {
            this.priority = UploadPriority.PRIORITY_NORMAL;
            this.isCache = true;
            this.isNotification = false;
            this.delay = 0;
            this.timeUnit = TimeUnit.MILLISECONDS;
            this.isDeleteAfterUpload = false;
            this.retryTimes = 3;
            this.fileType = "";
        }


        /**
         * md5Name and filePath stay null if unset, and a null path fails the task when it is
         * uploaded.
         */
        public UploadTask builder() {
            return new UploadTask(this);
        }

        public Builder md5Name(String md5Name) {
            this.md5Name = md5Name;
            return this;
        }

        public Builder filePath(String filePath) {
            this.filePath = filePath;
            return this;
        }

        /**
         * 设置上传任务的优先级
         *
         * @param priority 上传任务的优先级 详见 {@link UploadPriority}
         */
        public Builder setPriority(@UploadPriority int priority) {
            // UploadManager's queue takes smaller numbers first.
            this.priority = priority;
            return this;
        }

        public Builder notification(boolean isNotification) {
            this.isNotification = isNotification;
            return this;
        }

        public Builder fileType(@UploadFileType String fileType) {
            this.fileType = fileType;
            return this;
        }

        /**
         * When false, UploadManager.stop leaves the task out of the saved cache, so it is lost on
         * restart.
         */
        public Builder cache(boolean isCache) {
            this.isCache = isCache;
            return this;
        }

        /**
         * Caps the total attempts on IOException: 3 means one try plus two retries.
         */
        public Builder retryTime(int retryTime) {
            this.retryTimes = retryTime;
            return this;
        }

        public Builder setUploadListener(UploadListener uploadListener) {
            this.uploadListener = uploadListener;
            return this;
        }

        public Builder setNotificationConfig(UploadNotificationConfig notificationConfig) {
            this.notificationConfig = notificationConfig;
            return this;
        }

        /**
         * UploadManager applies this delay to the response after the upload call, not before the
         * request is sent.
         */
        public Builder delay(long delay, TimeUnit timeUnit) {
            this.delay = delay;
            this.timeUnit = timeUnit;
            return this;
        }

        /**
         * true deletes the original local file after a successful upload, instead of passing it to
         * the image cache.
         */
        public Builder deleteAfterUpload(boolean deleteAfterUpload) {
            this.isDeleteAfterUpload = deleteAfterUpload;
            return this;
        }

    }
}
