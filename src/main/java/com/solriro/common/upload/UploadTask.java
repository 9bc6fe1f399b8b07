/*
 * Holds one file upload's settings and live state, built once through the nested Builder and then
 * read through getters. Only status and progress change after construction; setStatus and
 * setProgress store the value and pass it to the task's UploadListener when one is set. Two tasks
 * are equal when their file paths match, and hashCode follows the same path, so hash-based
 * collections treat tasks with the same path as one task.
 */
package com.solriro.common.upload;

import android.text.TextUtils;

import androidx.annotation.IntRange;

import java.util.concurrent.TimeUnit;

/**
 * 上传任务
 */
public class UploadTask {
    private final String md5Name;
    private final String filePath;
    /**
     * Starts at 0 in the constructor; only setStatus changes it afterwards.
     */
    private int status;
    private final int priority;//优先级
    private final boolean isCache;//是否缓存
    /**
     * Starts at 0; setProgress is annotated for values from 0 to 100.
     */
    private int progress; //上传进度
    private final boolean isNotification;//是否前台加载进度条
    private final long delay; //延迟
    private final TimeUnit timeUnit; //时间单元
    private final boolean isDeleteAfterUpload;//是否在上传后删除文件
    /**
     * Never negative once built; see the constructor.
     */
    private final int retryTimes;//重传次数
    private final String fileType;
    private final UploadListener uploadListener; //上传回调
    private final UploadNotificationConfig notificationConfig;//进度条配置
    private final String fileUploadName;//后面加载后台接受切片的名称

    /**
     * Copies each Builder setting into this task's fields, so changing the Builder's settings
     * afterwards does not alter a task already built; status and progress begin at 0.
     */
    private UploadTask(Builder builder) {
        this.md5Name = builder.md5Name;
        this.filePath = builder.filePath;
        this.status = 0;
        this.priority = builder.priority;
        this.isCache = builder.isCache;
        this.progress = 0;
        this.isNotification = builder.isNotification;
        this.delay = builder.delay;
        this.timeUnit = builder.timeUnit;
        this.isDeleteAfterUpload = builder.isDeleteAfterUpload;
        // A negative retry count falls back to 3, while 0 or more is kept: retryTime(-1) gives 3,
        // retryTime(0) gives 0.
        this.retryTimes = (builder.retryTimes >= 0) ? builder.retryTimes : 3;
        this.fileType = builder.fileType;
        this.uploadListener = builder.uploadListener;
        this.notificationConfig = builder.notificationConfig;
        this.fileUploadName = builder.fileUploadName;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null)
            return false;
        // Compares only file paths with TextUtils.equals, which also treats two null paths as
        // equal; every other field, status included, is ignored.
        return TextUtils.equals(getFilePath(), ((UploadTask) obj).getFilePath());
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

    public String getFileUploadName() {
        return fileUploadName;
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

    /**
     * Hashes the file path only, as equals compares it alone. A null filePath hashes to 0.
     */
    @Override
    public int hashCode() {
        int result = filePath != null ? filePath.hashCode() : 0;
        return result;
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
     * Stores the value and reports it to the listener straight away, so each call produces one
     * onProgressChange on the calling thread.
     */
    public void setProgress(@IntRange(from = 0, to = 100) int progress) {
        this.progress = progress;
        if (null != uploadListener) {
            uploadListener.onProgressChange(this.progress);
        }
    }

    /**
     * Stores the new status and, if a listener is set, fires the callback that matches the code: 2
     * success, 3 cancel, 4 failed, 5 exception. Any other code is stored without a callback.
     */
    public void setStatus(int status) {
        this.status = status;
        if (null != uploadListener) {
            switch (this.status) {
                case 2:
                    uploadListener.onUploadSuccess();
                    break;
                case 4:
                    uploadListener.onUploadFailed();
                    break;
                case 3:
                    uploadListener.onUploadCancel();
                    break;
                case 5:
                    uploadListener.onUploadException();
                    break;
            }
        }
    }

    @Override
    public String toString() {
        // Lists every field except md5Name.
        return "UploadTask{" +
                "filePath='" + filePath + '\'' +
                ", fileUploadName='" + fileUploadName + '\'' +
                ", status=" + status +
                ", priority=" + priority +
                ", isCache=" + isCache +
                ", progress=" + progress +
                ", isNotification=" + isNotification +
                ", delay=" + delay +
                ", timeUnit=" + timeUnit +
                ", isDeleteAfterUpload=" + isDeleteAfterUpload +
                ", retryTimes=" + retryTimes +
                ", fileType='" + fileType + '\'' +
                ", uploadListener=" + uploadListener +
                ", notificationConfig=" + notificationConfig +
                '}';
    }

    /**
     * Fluent builder whose defaults are priority 2, caching on, notification off, a delay of 0
     * milliseconds, file kept after upload, 3 retries and an empty file type; paths, names,
     * listener and notification config stay null unless set.
     */
    public static class Builder {
        //文件路径名(md5加密)
        private String md5Name;
        //文件路径
        private String filePath;
        //优先级
        private int priority = 2;
        //是否缓存
        private boolean isCache = true;
        //是否通知
        private boolean isNotification = false;
        //延迟
        private long delay = 0;
        //时间单元
        private TimeUnit timeUnit = TimeUnit.MILLISECONDS;
        //是否在上传后删除文件
        private boolean isDeleteAfterUpload = false;
        //重传次数
        private int retryTimes = 3;

        private String fileType = "";

        //上传回调
        private UploadListener uploadListener;

        //上传进度view配置
        private UploadNotificationConfig notificationConfig;

        //文件上传给后台对应的partName
        private String fileUploadName;

        /**
         * Private, so instances come only from UploadTask.newBuilder().
         */
        private Builder() {
        }

        /**
         * Each call creates a new UploadTask from the current settings, so one Builder can produce
         * several tasks.
         */
        public UploadTask builder() {
            return new UploadTask(this);
        }

        /**
         * 是否缓存
         */
        public Builder cache(boolean cache) {
            isCache = cache;
            return this;
        }

        /**
         * Sets value and unit together; passing a null unit replaces the millisecond default with
         * null.
         */
        public Builder delay(long delay, TimeUnit timeUnit) {
            this.delay = delay;
            this.timeUnit = timeUnit;
            return this;
        }

        public Builder deleteAfterUpload(boolean deleteAfterUpload) {
            isDeleteAfterUpload = deleteAfterUpload;
            return this;
        }

        public Builder filePath(String filePath) {
            this.filePath = filePath;
            return this;
        }

        public Builder fileType(String fileType) {
            this.fileType = fileType;
            return this;
        }

        public Builder fileUploadName(String fileUploadName) {
            this.fileUploadName = fileUploadName;
            return this;
        }

        public Builder md5Name(String md5Name) {
            this.md5Name = md5Name;
            return this;
        }

        public Builder notification(boolean notification) {
            isNotification = notification;
            return this;
        }

        /**
         * Negative values are accepted here and become 3 when the task is built.
         */
        public Builder retryTime(int retryTimes) {
            this.retryTimes = retryTimes;
            return this;
        }

        public Builder setNotificationConfig(UploadNotificationConfig notificationConfig) {
            this.notificationConfig = notificationConfig;
            return this;
        }

        public Builder setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public Builder setUploadListener(UploadListener uploadListener) {
            this.uploadListener = uploadListener;
            return this;
        }
    }
}
