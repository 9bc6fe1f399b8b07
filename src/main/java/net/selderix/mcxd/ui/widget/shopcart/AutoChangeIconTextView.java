/*
 * Makes an icon text view that fires a callback on a tap and keeps firing it while the view is
 * held down. A tap reaches the callback through a click stream that drops any click within 150 ms
 * of the last one it passed on. A press starts a loop on a main-thread Handler that calls the
 * callback after 500 ms and then every 100 ms. The loop stops on release, on cancel or when the
 * view leaves the window. The touch listener and the Handler share the action and the Disposable
 * fields.
 */
package net.selderix.mcxd.ui.widget.shopcart;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.jakewharton.rxbinding2.view.RxView;
import com.wansir.lib.ui.widget.IconTextView;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

@SuppressWarnings("ALL")
public class AutoChangeIconTextView extends IconTextView {

    /**
     * Message code for the repeat loop; each post and each removal uses it, so they match only
     * each other's messages.
     */
    private int AUTO_CHANGE_FLAG=1000;

    /**
     * 连续回调的时间间隔
     */
    private int autoChangeTimeGap = 100;
    /**
     * 开始连续故调的时间间隔
     */
    private int firstAutoChangeTimeGap = 500;
    private Consumer action;
    private Disposable disposable;
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // A null action ends the loop, because the next message is posted only when an action
            // exists.
            if (msg.what == AUTO_CHANGE_FLAG) {
                if (action != null ){
                    try {
                        // Repeated calls pass the click subscription's Disposable as the argument,
                        // while taps pass the item from the click stream.
                        action.accept(disposable);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    // Each run posts the next one, so the loop goes on until removeMessages clears
                    // the pending message.
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(AUTO_CHANGE_FLAG, null), autoChangeTimeGap);
                }
            }
        }
    };

    public AutoChangeIconTextView(Context context) {
        this(context, null);
    }

    public AutoChangeIconTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoChangeIconTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mHandler != null) {
            // Without this removal the pending message would keep calling the action after the
            // view is gone.
            mHandler.removeMessages(AUTO_CHANGE_FLAG);
        }
    }

    public void setCallBack(final Consumer action  ) {
        this.action = action;
        if (action == null) {
            return;
        }
        this.disposable = RxView.clicks(this).throttleFirst(150, TimeUnit.MILLISECONDS).subscribe(this.action);
        this.setOnTouchListener( new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mHandler.sendMessageDelayed(mHandler.obtainMessage(AUTO_CHANGE_FLAG, null), firstAutoChangeTimeGap);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        mHandler.removeMessages(AUTO_CHANGE_FLAG);
                        break;
                }
                // Returning false lets normal touch handling go on, so the release still produces
                // a click on the throttled stream.
                return false;
            }
        });

    }
}
