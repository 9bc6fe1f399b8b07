/*
 * Source-only marker for the int states UploadTask.setStatus records; only complete, cancel,
 * failed and exception trigger a listener callback.
 */
package net.selderix.mcxd.service.upload;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface UploadTaskStatus {

    int TASK_STATUS_WAITING = 0;

    int TASK_STATUS_UPLOADING = 1;

    int TASK_STATUS_COMPLETE = 2;

    int TASK_STATUS_CANCEL = 3;

    int TASK_STATUS_FAILED = 4;

    int TASK_STATUS_EXCEPTION = 5;

    int TASK_STATUS_RETRY = 6;
}
