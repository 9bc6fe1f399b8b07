/*
 * Shows the outcome of a shake event in a dialog styled with CDialog, and lets the user open the
 * bean mall or share a picture to the timeline. onCreate sets the layout, binds the annotated view
 * fields through ButterKnife, then calls initView. initView fills the title, amount and dot from
 * the stored ShakeResult and wires the two click handlers. Sharing inflates a separate share
 * layout and loads the auth QR code into it with Glide. That view is turned into a bitmap only
 * after the image is ready.
 */
package net.selderix.mcxd.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import net.selderix.mcxd.R;
import net.selderix.mcxd.api.DataManager;
import net.selderix.mcxd.bean.ShakeResult;
import net.selderix.mcxd.ui.module.flutter.helper.FlutterJumpHelper;
import net.selderix.mcxd.util.BitmapUtils;
import net.selderix.mcxd.wxapi.ShareUtils;

public class ShakeResultDialog extends Dialog {
    /**
     * Outcome given at construction; initView reads its success flag, blowing flag and bean value
     * from it.
     */
    ShakeResult shakeResult;
    @BindView(R.id.img_share)
    ImageView shareImageView;
    @BindView(R.id.img_title)
    ImageView titleImageView;
    @BindView(R.id.tv_amount)
    TextView amountTextView;
    @BindView(R.id.img_dot)
    ImageView dotImageView;
    @BindView(R.id.img_mall)
    ImageView mallImageView;
    @BindView(R.id.img_qr_code)
    ImageView qrCodeImageView;
    @BindView(R.id.img_tips)
    ImageView tipsImageView;

    public ShakeResultDialog(Context context, ShakeResult shakeResult) {
        super(context, R.style.CDialog);
        this.shakeResult = shakeResult;
        // Tapping outside the dialog dismisses it.
        setCanceledOnTouchOutside(true);
    }

    /**
     * Static entry that runs share on the given dialog; the share button's click handler goes
     * through here.
     */
    public static void triggerShare(ShakeResultDialog shakeResultDialog) {
        shakeResultDialog.share();
    }

    /**
     * Needs the ButterKnife bindings, so onCreate calls it only after bind. On success the title
     * is the blasting image when is_blowing is true, else the congratulation image, and the amount
     * and dot views are made visible. On failure only the loot-all title is set, and amount and
     * dot keep whatever visibility the layout gives them.
     */
    private void initView() {
        Glide.with(getContext()).load(DataManager.getInstance().getConfig().getStartupInfo()
                .getAuthQRCodeUrl()).into(qrCodeImageView);
        if (shakeResult.isGetDotSuccess()) {
            if (shakeResult.getIs_blowing()) {
                titleImageView.setBackgroundResource(R.mipmap.img_shake_blasting);
            } else {
                titleImageView.setBackgroundResource(R.mipmap.img_shake_congratulation);
            }
            amountTextView.setVisibility(View.VISIBLE);
            amountTextView.setText(shakeResult.getBean());
            dotImageView.setVisibility(View.VISIBLE);
        } else {
            titleImageView.setBackgroundResource(R.mipmap.img_shake_loot_all);
        }
        mallImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FlutterJumpHelper.jumpFlutterBrowser(getContext(),
                        DataManager.getInstance().getConfig().getStartupInfo().getBeanMallUrl());
                // Closes the dialog once the mall page has been opened.
                dismiss();
            }
        });
        shareImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                triggerShare(ShakeResultDialog.this);
                // share builds its own view rather than using this dialog's views, so dismissing
                // right after does not remove what gets captured.
                dismiss();
            }
        });
    }

    private void share() {
        // Inflated with no parent and never attached to a window; it exists only to be drawn into
        // a bitmap.
        View shareView = LayoutInflater.from(getContext()).inflate(R.layout.view_shake_share, null);
        ImageView qrImageView = shareView.findViewById(R.id.img_qr_code);
        Glide.with(getContext()).load(DataManager.getInstance().getConfig().getStartupInfo()
                .getAuthQRCodeUrl()).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                // Returning false leaves failure handling to Glide; no share happens on failure,
                // since only onResourceReady starts it.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                // The capture is posted 200 ms later because returning false below makes Glide set
                // the drawable into qrImageView only after this callback returns; capturing at
                // once would miss the QR code.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ShareUtils.shareToTimeline(BitmapUtils.convertViewToBitmap(shareView));
                    }
                }, 200);
                // False lets Glide still put the drawable into qrImageView, which the delayed
                // capture depends on.
                return false;
            }
        }).into(qrImageView);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: the content view must exist before bind looks up views, and initView
        // needs the bound fields.
        setContentView(R.layout.dialog_shake_event);
        ButterKnife.bind(this);
        initView();
    }
}
