package net.selderix.mcxd.ui.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * Button that, once started, is disabled for a number of seconds while it shows the counting
 * text with the seconds left, then shows the finish text and is enabled again.
 */
public class TimeButton extends AppCompatButton {

    private int countDown = 60;
    private String countingText = "";
    private String finishText = "";
    private CountDownTimer timer;

    public TimeButton(Context context) {
        super(context);
    }

    public TimeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Seconds the button stays disabled after startCountdown.
     */
    public void setCountDown(int seconds) {
        this.countDown = seconds;
    }

    /**
     * Texts while counting, after the count and before the first start.
     */
    public void set(String countingText, String finishText, String normalText) {
        this.countingText = countingText;
        this.finishText = finishText;
        if (timer == null) setText(normalText);
    }

    public void startCountdown() {
        stop();
        setEnabled(false);
        setText(countingText + " (" + countDown + "s)");
        timer = new CountDownTimer(countDown * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                setText(countingText + " (" + ((millisUntilFinished + 999) / 1000) + "s)");
            }

            @Override
            public void onFinish() {
                timer = null;
                setEnabled(true);
                setText(finishText);
            }
        };
        timer.start();
    }

    public void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
            setEnabled(true);
            setText(finishText);
        }
    }
}
