/*
 * Shows a full-screen maintenance or data-archive notice that the back button cannot leave. open()
 * starts it from the application context, and a static flag stops a second copy from opening. The
 * retry button calls an account attribute request, and the screen closes only when that request
 * succeeds. In archive mode, the unbind action calls the unbind request and then marks the session
 * invalid, whether the request succeeds or fails.
 */
package net.selderix.mcxd.ui.module.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import net.selderix.mcxd.App;
import net.selderix.mcxd.AppInitHelper;
import net.selderix.mcxd.R;
import net.selderix.mcxd.exception.BuglyExceptionUtil;
import net.selderix.mcxd.http.Zennelia;
import net.selderix.mcxd.ui.module.base.BaseActivity;
import net.selderix.mcxd.ui.widget.TimeButton;
import net.selderix.mcxd.util.RxUtils;

/**
 * 系统维护页面
 */
public class SystemMaintenanceActivity extends BaseActivity {

    /**
     * Read from the DATA_ARCHIVE_ERROR extra. It picks the image and decides whether the unbind
     * action is shown.
     */
    private boolean archive;

    @Override
    public int getLayoutId() {
        return R.layout.activity_sysmaintenance;
    }

    @BindView(R.id.message_title)
    TextView messageTitle;
    @BindView(R.id.message_content)
    TextView messageContent;
    @BindView(R.id.retry)
    TimeButton retry;
    @BindView(R.id.image)
    ImageView imageView;
    @BindView(R.id.unbind)
    TextView unbind;

    /**
     * activity是否存在，避免重复打开
     */
    private static boolean isActivityExist;

    /**
     * Returns without doing anything while an instance already exists. The flag is set after
     * startActivity and cleared only in onDestroy. FLAG_ACTIVITY_NEW_TASK is needed because the
     * intent is started from the application context, not from an activity.
     */
    public static void open(String str1, String str2, boolean archiveError) {
        if (isActivityExist)
            return;
        Context context = App.getContext();
        Intent intent = new Intent(context, SystemMaintenanceActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("SYSTEM_MAINTENANCE_TITLE", str1);
        intent.putExtra("SYSTEM_MAINTENANCE_CONTENT", str2);
        //如果有归档错误，就显示归档图片
        intent.putExtra("DATA_ARCHIVE_ERROR", archiveError);
        context.startActivity(intent);
        isActivityExist = true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String str1 = getIntent().getStringExtra("SYSTEM_MAINTENANCE_TITLE");
        String str2 = getIntent().getStringExtra("SYSTEM_MAINTENANCE_CONTENT");
        archive = getIntent().getBooleanExtra("DATA_ARCHIVE_ERROR",false);
        imageView.setImageResource(archive ? R.mipmap.system_artive :R.mipmap.system_maintenance );
        // An empty or missing title keeps the layout's default text, but the content is always
        // set, even to null.
        if (!TextUtils.isEmpty(str1)) {
            messageTitle.setText(str1);
        }
        messageContent.setText(str2);
        retry.setText(getString(R.string.public_tryReconnect));
        // Sets the countdown length to 10 and sets the three button texts.
        retry.setCountDown(10);
        retry.set(getString(R.string.public_wait), getString(R.string.public_tryReconnect), getString(R.string.public_tryReconnect));

        // throttleFirst ignores further taps within 500 ms of the first. Each accepted tap
        // restarts the countdown and sends a new request.
        RxView.clicks(retry).throttleFirst(500,TimeUnit.MILLISECONDS).subscribe((aVoid) -> {
            retry.startCountdown();
            tryConnect();
        });

        unbind.setVisibility(archive? View.VISIBLE : View.GONE);
        RxView.clicks(unbind).throttleFirst(500,TimeUnit.MILLISECONDS).subscribe((aVoid) -> {
            unBind();
        });
    }

    /**
     * Clears any earlier request first, so only the latest retry is running. On an unsuccessful
     * response or an error, nothing is shown and the screen stays open.
     */
    private void tryConnect() {
        getSubscriptions().clear();
        Disposable aDisposable = Zennelia.Account()
                .getAttr(new Zennelia.ParamsBuilder()
                        .put("type", "[\"brand\",\"year\",\"season\",\"client_cat1\",\"client_cat2\",\"client_cat3\",\"client_cat4\"]")
                        .build()
                )
                .compose(RxUtils.applySchedulers())
                .subscribe(listResponse -> {
                    if (listResponse.isSuccess()) {
                        finish();
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                });
        getSubscriptions().add(aDisposable);
    }

    /**
     * Success and error run the same two invalidation calls, so the session is ended whether or
     * not the server accepted the unbind.
     */
    private void unBind() {
        getSubscriptions().clear();
        Disposable aDisposable = Zennelia.Account()
                .unbind(new Zennelia.ParamsBuilder()
                        .build()
                )
                .compose(RxUtils.applySchedulers())
                .subscribe(listResponse -> {
                    BuglyExceptionUtil.INSTANCE.onInvalid("系统维护");
                    AppInitHelper.INSTANCE.onInvalid(true);
                }, throwable -> {
                    throwable.printStackTrace();
                    BuglyExceptionUtil.INSTANCE.onInvalid("系统维护");
                    AppInitHelper.INSTANCE.onInvalid(true);
                });
        getSubscriptions().add(aDisposable);

    }

    /**
     * Empty on purpose, so the screen can only be left through a successful retry or the unbind
     * action.
     */
    @Override
    public void onBackPressed() {
        // 屏蔽返回键
    }

    @Override
    public void onDestroy() {
        // Clears the flag so that open() can show the screen again later.
        isActivityExist = false;
        retry.stop();
        super.onDestroy();
    }

}
