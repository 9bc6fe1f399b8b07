package net.selderix.mcxd.service.upload;

/**
 * 上传任务进度的配置文件
 * <p>
 * 只有异步的文件上传任务才需要显示配置
 * <p>
 * 1. 将当前任务标识为 {@link UploadTask#isNotification} = true 才能够启动该配置文件
 * 2. 这里的样式待定
 */
public class UploadNotificationConfig {
}
