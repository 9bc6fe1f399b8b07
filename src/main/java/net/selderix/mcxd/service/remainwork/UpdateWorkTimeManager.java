/*
 * Schedules an alarm for when the remaining work time runs out, and prompts the user toward
 * RemainWorkTimeActivity. getWorkTime fetches the remaining seconds. A positive value arms or
 * moves the alarm through startup, while zero or less either opens the activity or shows a dialog.
 * When the alarm fires, WorkTimeService calls startTip to show a dialog, and showing a dialog
 * calls stop to cancel the alarm. The run, isShow and dialog fields keep to one alarm and one
 * dialog at a time.
 */
package net.selderix.mcxd.service.remainwork;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.List;

import net.selderix.mcxd.App;
import net.selderix.mcxd.AppInitHelper;
import net.selderix.mcxd.R;
import net.selderix.mcxd.api.DataManager;
import net.selderix.mcxd.bean.response.RemainWorkResponse;
import net.selderix.mcxd.http.Zennelia;
import net.selderix.mcxd.ui.module.account.worktime.RemainWorkTimeActivity;
import net.selderix.mcxd.util.RxUtils;

public class UpdateWorkTimeManager {

    private static final UpdateWorkTimeManager instance = new UpdateWorkTimeManager();
    /**
     * True while an alarm is armed. While it is set, startup only moves the alarm; while it is
     * clear, stop returns early.
     */
    private boolean run = false;
    AlarmManager alarmManager;
    PendingIntent pendingIntent;
    private AlertDialog dialog;
    /**
     * Set while a dialog is on screen, so a second dialog is blocked. It is cleared by the OK
     * button or by a positive remaining time.
     */
    private boolean isShow = false;
    private final CompositeDisposable disposable = new CompositeDisposable();

    private UpdateWorkTimeManager() {

    }

    public static void setIsShow(UpdateWorkTimeManager updateWorkTimeManager, boolean isShow) {
        updateWorkTimeManager.isShow = isShow;
    }

    public static UpdateWorkTimeManager getInstance() {
        return instance;
    }

    /**
     * Treats the first stack entry as the top activity. It returns null for a null or empty stack
     * or a null entry, and callers then show nothing.
     */
    private Activity getTopActivity() {
        List<Activity> activityList = AppInitHelper.INSTANCE.getActivityStack();
        if (activityList != null && activityList.size() > 0) {
            Activity activity = activityList.get(0);
            if (activity != null) {
                return activity;
            }
            return null;
        }
        return null;
    }

    /**
     * Checks the whole stack, not only the top entry.
     */
    private boolean isRemainWorkTimeActivityOpen() {
        List<Activity> activityList = AppInitHelper.INSTANCE.getActivityStack();
        if (activityList != null && activityList.size() > 0) {
            for (Activity activity : activityList) {
                if (activity instanceof RemainWorkTimeActivity) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    private void showDialog(Activity activity, boolean isStartService) {
        if (!isRemainWorkTimeActivityOpen() && !isShow) {
            if (activity != null) {
                isShow = true;
                // When isStartService is true (from startTip) the message is staff_offDutyTip;
                // when false it is staff_offDutyTimeNow. The dialog is not cancelable, so OK is
                // the only way out.
                dialog = new AlertDialog.Builder(activity)
                        .setMessage(isStartService ? R.string.staff_offDutyTip : R.string.staff_offDutyTimeNow)
                        .setCancelable(false)
                        .setPositiveButton(R.string.public_OK, (dialogInterface, which) -> {
                            setIsShow(UpdateWorkTimeManager.this, false);
                            Intent intent = new Intent(App.getContext(), RemainWorkTimeActivity.class);
                            activity.startActivity(intent);
                        })
                        .show();
                // Cancels the alarm, so it cannot fire again until a positive remaining time calls
                // startup.
                stop();
            }
        }
    }

    /**
     * 获取剩下的工作时间
     */
    public void getWorkTime(boolean isOpenActivity) {
        // Drops any earlier request, so only the latest response acts.
        disposable.clear();
        Zennelia.ParamsBuilder builder = new Zennelia.ParamsBuilder();
        builder.put("staff_id", String.valueOf(DataManager.getInstance().getConfig().getStaffId()));
        Disposable disposable1 = Zennelia.Account().getRemainWorkTime(builder.build())
                .compose(RxUtils.applySchedulers())
                .subscribe((RemainWorkResponse result) -> {
                    // Unsuccessful responses are ignored and errors are only printed, so neither
                    // changes the alarm or the dialog.
                    if (result.isSuccess()) {
                        // For example, 120 remaining seconds closes any open prompt and re-arms
                        // the alarm 120000 ms from now.
                        if (result.getRemain_work_time() > 0) {
                            if (dialog != null && isShow) {
                                isShow = false;
                                dialog.dismiss();
                            }
                            UpdateWorkTimeManager.getInstance().startup(result.getRemain_work_time());
                        } else {
                            Activity activity = getTopActivity();
                            if (activity != null) {
                                if (isOpenActivity) {
                                    Intent intent = new Intent(activity, RemainWorkTimeActivity.class);
                                    activity.startActivity(intent);
                                } else {
                                    showDialog(activity, false);
                                }
                            }

                        }
                    }
                }, Throwable::printStackTrace);
        disposable.add(disposable1);
    }

    /**
     * 当时间走完时弹出提醒dialog
     */
    public void startTip() {
        Activity topActivity = getTopActivity();
        showDialog(topActivity, true);
    }

    /**
     * 启动定时器，已启动时重新设置提醒时间
     */
    @SuppressLint({"UnspecifiedImmutableFlag", "ShortAlarm"})
    public void startup(long time) {
        // Converts seconds to milliseconds and adds them to the wall clock, so 90 gives now +
        // 90000 ms.
        time *= 1000;
        if (run) {
            // An alarm set with the same PendingIntent replaces the earlier one, so this only
            // moves the trigger time.
            alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + time, pendingIntent);
            return;
        }

        alarmManager = (AlarmManager) App.getContext().getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(App.getContext(), WorkTimeService.class);
        // RTC alarms do not wake a sleeping device, so delivery can wait until the device wakes.
        pendingIntent = PendingIntent.getService(App.getContext(), 0, intent, PendingIntent.FLAG_IMMUTABLE);
        alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + time, pendingIntent);
        run = true;
    }

    /**
     * 关闭定时器
     */
    public void stop() {
        // Returns early when no alarm is armed, and leaves any pending request in place.
        if (!run) {
            return;
        }
        disposable.clear();
        run = false;
        alarmManager.cancel(pendingIntent);
    }
}
