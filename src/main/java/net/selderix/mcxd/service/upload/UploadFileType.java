/*
 * Source-only marker for fileType strings; the value is parsed as the uploaded part's media type.
 */
package net.selderix.mcxd.service.upload;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 文件类型
 * <p>
 * 只上传'图片类型'的文件
 * 若需扩展其他类型，请注意其他类型的文件过大会导致压缩出现异常
 */
@Retention(RetentionPolicy.SOURCE)
public @interface UploadFileType {
    String FILE_TYPE_IMAGE = "image/*"; // 图片文件类型
}
