/*
 * Turns a product list into one shareable image: shareProduct runs the work as an RxJava
 * observable, drawProducts builds the bitmap row by row and writes it to the path, and loadPicture
 * fetches each picture, turning errors into null. The path or the error message reaches the view
 * in the subscriber; the subscription is kept in mSubscriptions.
 */
package net.selderix.mcxd.ui.module.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;

import io.reactivex.Observable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.List;

import net.selderix.mcxd.dao.Product;
import net.selderix.mcxd.ui.module.base.BaseHttpPresenter;
import net.selderix.mcxd.util.ImgDonwloads;
import net.selderix.mcxd.util.RxUtils;
import net.selderix.mcxd.util.T;
import net.selderix.mcxd.util.Util;

/**
 * Draws the chosen products one under another (picture, then item ref and name) into one JPEG for
 * sharing.
 */
public class ProductSharePresenter extends BaseHttpPresenter<ProductShareView> {
    /**
     * Each picture fills a WIDTH by WIDTH square, and the image is WIDTH pixels wide.
     */
    private static final int WIDTH = 750;
    /**
     * Height of the text band under each picture.
     */
    private static final int TEXT_HEIGHT = 100;

    /**
     * Writes the image to path off the main thread; the view gets the path, or a toast tells why it
     * failed.
     */
    public void shareProduct(Context context, List<Product> products, String path) {
        mView.showProgress();
        mSubscriptions.add(Observable.fromCallable(() -> drawProducts(products, path))
                .compose(RxUtils.applySchedulers())
                .subscribe(file -> {
                    // The view can be gone by the time drawing finishes, so both handlers check it
                    // first.
                    if (mView != null) {
                        mView.hideProgress();
                        mView.onSuccess(file);
                    }
                }, throwable -> {
                    if (mView != null) {
                        mView.hideProgress();
                        // String.valueOf prints "null" when the exception has no message.
                        T.showShort(String.valueOf(throwable.getMessage()));
                    }
                }));
    }

    private String drawProducts(List<Product> products, String path) throws Exception {
        // One picture square plus one text band per product: 3 products give 3 × 850 = 2550 px. An
        // empty list gives height 0, which createBitmap rejects, so the error handler runs.
        Bitmap bitmap = Bitmap.createBitmap(WIDTH, products.size() * (WIDTH + TEXT_HEIGHT), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(36);
        int top = 0;
        for (Product product : products) {
            Bitmap picture = loadPicture(product.getPic_url());
            if (picture != null) {
                // The whole picture is scaled into the square, whatever its aspect ratio.
                canvas.drawBitmap(picture, null, new Rect(0, top, WIDTH, top + WIDTH), null);
                picture.recycle();
            }
            String text = product.getItem_ref() + (TextUtils.isEmpty(product.getName()) ? "" : "  " + product.getName());
            // Baseline 60 px into the text band, 24 px from the left edge, on one line.
            canvas.drawText(text, 24, top + WIDTH + TEXT_HEIGHT * 0.6f, paint);
            top += WIDTH + TEXT_HEIGHT;
        }
        File file = new File(path);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } finally {
            bitmap.recycle();
        }
        return file.getAbsolutePath();
    }

    /**
     * A product without a picture, or whose picture can't be fetched, is drawn with its text only.
     */
    private Bitmap loadPicture(String picUrl) {
        if (TextUtils.isEmpty(picUrl)) {
            return null;
        }
        // decodeStream gives null for data it can't decode; any exception from the fetch also
        // gives null.
        try (InputStream in = new ImgDonwloads().getImageStream(Util.getFixedImageUri(picUrl, false).toString())) {
            return in == null ? null : BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }
}
