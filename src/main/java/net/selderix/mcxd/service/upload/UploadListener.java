/*
 * Callbacks fired by an UploadTask: progress comes from setProgress, and success, failure,
 * exception or cancel come from setStatus when the matching status is set.
 */
package net.selderix.mcxd.service.upload;

public interface UploadListener {

    /**
     * 上传进度变化的监听回调
     *
     * @param currentProgress 当前的进度值
     */
    void onProgressChange(int currentProgress);

    /**
     * 上传成功的时候回调
     */
    void onUploadSuccess();

    /**
     * 上传失败的时候回调
     */
    void onUploadFailed();

    /**
     * 上传的过程中出现异常的回调
     */
    void onUploadException();

    /**
     * 上传任务被取消
     */
    void onUploadCancel();

}
