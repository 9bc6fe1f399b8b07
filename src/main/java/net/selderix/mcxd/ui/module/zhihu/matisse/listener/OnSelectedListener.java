package net.selderix.mcxd.ui.module.zhihu.matisse.listener;

import android.net.Uri;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * 回调接口，用于接收选中的uri和path
 */
public interface OnSelectedListener {
    /**
     * @param uriList  已选item的 {@link Uri}
     * @param pathList 已选item的本地绝对路径
     */
    void onSelected(@NonNull List<Uri> uriList, @NonNull List<String> pathList);
}
