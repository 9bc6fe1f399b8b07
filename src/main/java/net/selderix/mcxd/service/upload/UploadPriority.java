/*
 * Source-only marker for the int passed to UploadTask.Builder.setPriority; UploadManager's queue
 * orders tasks by these numbers.
 */
package net.selderix.mcxd.service.upload;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 上传文件的优先级
 * 优先级的等级分为高，中，低
 * <p>
 * 任务队列按优先级的数值排序，默认使用 {@link #PRIORITY_NORMAL}
 */
@Retention(RetentionPolicy.SOURCE)
public @interface UploadPriority {

    int PRIORITY_HIGH = 3;

    int PRIORITY_NORMAL = 2;

    int PRIORITY_LOW = 1;
}
