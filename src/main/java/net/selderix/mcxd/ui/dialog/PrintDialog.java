/*
 * Shows a modal countdown that, when it runs out or when "print now" is tapped, dismisses itself
 * and passes the stored position to a listener. show() starts the timer. Tapping the countdown
 * pauses it, and tapping the image resumes it from the milliseconds saved in current. The close
 * button sets the cancel flag and dismisses without notifying the listener. Each path that ends
 * the dialog cancels the running timer.
 */
package net.selderix.mcxd.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import net.selderix.mcxd.R;
import net.selderix.mcxd.ui.widget.fabbutton.FabButton;

public class PrintDialog extends Dialog {
    @BindView(R.id.determinate)
    FabButton fabProgressCircle;
    @BindView(R.id.btn_print_now)
    TextView btnPrintNow;
    @BindView(R.id.tv_countdown)
    TextView tvCountdown;
    @BindView(R.id.tv_tips)
    TextView tipsTextView;
    @BindView(R.id.tv_second)
    TextView secondTextView;
    @BindView(R.id.img_print)
    ImageView printImageView;
    @BindView(R.id.btn_close)
    ImageButton btnClose;

    /**
     * Set only by the close button, so isCancel() tells a caller whether the user closed the
     * dialog instead of letting it advance.
     */
    boolean cancel = false;
    CountDownTimer timer;
    OnPrintNextListener listener;
    /**
     * Position handed unchanged to onNext.
     */
    int next;
    /**
     * Countdown length in seconds; it also sets the tick interval and scales the progress formula.
     */
    int time;
    /**
     * Milliseconds left at the most recent tick; keepPrint() resumes from this value after a
     * pause.
     */
    long current;

    public PrintDialog(Context context,
                       int next,
                       int time,
                       OnPrintNextListener listener) {
        super(context, R.style.CDialog);
        this.listener = listener;
        this.time = time;
        this.next = next;
    }


    /**
     * Static entry points used by the click handlers in onCreate; they only forward to the private
     * instance methods.
     */
    public static void restartPrint(PrintDialog dialog) {
        dialog.keepPrint();
    }

    public static void pausePrint(PrintDialog dialog) {
        dialog.pause();
    }


    private void keepPrint() {
        tipsTextView.setText(getContext().getString(R.string.public_toNextPrint));
        printImageView.setVisibility(View.GONE);
        tvCountdown.setVisibility(View.VISIBLE);
        secondTextView.setVisibility(View.VISIBLE);

        // Resumes with the remaining time but the same time*10 ms tick, so progress continues
        // where it stopped: with time=5, a pause at 3000 ms left restarts at 100 - 3000/10/5 = 40.
        timer = new CountDownTimer(current, time * 10) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvCountdown.setText(String.valueOf(millisUntilFinished / 1000));
                fabProgressCircle.setProgress((float) (100 - (millisUntilFinished / 10.0 / time)));
                current = millisUntilFinished;
            }

            @Override
            public void onFinish() {
                // If dismissing throws, the listener is still told to advance, so the sequence
                // does not stall.
                try {
                    if (getWindow() != null && isShowing()) {
                        PrintDialog.this.dismiss();
                    }

                    if (listener != null) {
                        listener.onNext(next);
                    }

                } catch (Exception e) {
                    e.printStackTrace();

                    if (listener != null) {
                        listener.onNext(next);
                    }
                }
            }
        }.start();
    }

    private void pause() {
        // Swaps the countdown for the resume image; current keeps the last ticked value, so
        // discarding the timer loses no progress.
        tipsTextView.setText(getContext().getString(R.string.Option_stopPrint));
        printImageView.setVisibility(View.VISIBLE);
        tvCountdown.setVisibility(View.GONE);
        secondTextView.setVisibility(View.GONE);

        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void dismiss() {
        // Cancelling first stops a later onFinish from dismissing again or calling the listener.
        // super.dismiss() runs only while the dialog is showing, and any exception is logged
        // rather than thrown.
        try {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }

            if (isShowing()) {
                super.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isCancel() {
        return cancel;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_print_alert);
        ButterKnife.bind(this);
        // Outside touches do not close the dialog.
        this.setCanceledOnTouchOutside(false);
        // Stops the countdown and advances at once with the same position the timer would have
        // passed.
        btnPrintNow.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onNext(next);
            }
        });
        // Marks the dialog as cancelled and dismisses without calling the listener.
        btnClose.setOnClickListener(v -> {
            cancel = true;
            dismiss();
        });
        tvCountdown.setOnClickListener(v -> pausePrint(PrintDialog.this));
        printImageView.setOnClickListener(v -> restartPrint(PrintDialog.this));
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops ticks from updating views after the window is gone.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void show() {
        super.show();
        // Each show() starts from the full length with ticks every time*10 ms, about 100 ticks, so
        // the progress value 100 - ms/10/time rises from 0 to 100. For example, time=5 with 2500
        // ms left gives progress 50 and a label of 2500/1000 = 2 whole seconds.
        timer = new CountDownTimer(time * 1000, time * 10) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvCountdown.setText(String.valueOf(millisUntilFinished / 1000));
                fabProgressCircle.setProgress((float) (100 - (millisUntilFinished / 10.0 / time)));
                current = millisUntilFinished;
            }

            @Override
            public void onFinish() {
                try {
                    if (getWindow() != null && isShowing()) {
                        PrintDialog.this.dismiss();
                    }

                    if (listener != null) {
                        listener.onNext(next);
                    }

                } catch (Exception e) {
                    e.printStackTrace();

                    if (listener != null) {
                        listener.onNext(next);
                    }
                }
            }
        }.start();
    }



    /**
     * Receives the position given to the constructor when the countdown ends or "print now" is
     * tapped.
     */
    public interface OnPrintNextListener {
        void onNext(int position);
    }
}
