/*
 * Edits an ordered set of at most 25 product images in a three column grid, seeded from the Uris,
 * file paths and camera flags passed in the intent. The toolbar's right text offers a photo or an
 * album pick that adds images. The adapter's item menu calls the same takePhoto and selectAlbum
 * with replace set, to swap one image instead. Both routes end in handleImageSelectionResult,
 * which updates three parallel lists: Uris, paths and from-camera flags. When the screen is
 * destroyed, the three lists are posted on RxBus as one event.
 */
package net.selderix.mcxd.ui.module.product.create;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.solriro.common.fresco.listener.FrescoRecyclerScrollListener;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.selderix.mcxd.R;
import net.selderix.mcxd.bean.Tuple2;
import net.selderix.mcxd.event.BaseEvent;
import net.selderix.mcxd.event.Event;
import net.selderix.mcxd.ui.module.base.BaseActivity;
import net.selderix.mcxd.ui.module.zhihu.matisse.Matisse;
import net.selderix.mcxd.ui.widget.ToolbarCompat;
import net.selderix.mcxd.ui.widget.recyclerView.SpacingDecoration;
import net.selderix.mcxd.util.DimensionUtils;
import net.selderix.mcxd.util.FileUtil;
import net.selderix.mcxd.util.JsonUtils;
import net.selderix.mcxd.util.PermissionAskListener;
import net.selderix.mcxd.util.RxBus;
import net.selderix.mcxd.util.RxPermissionUtil;
import net.selderix.mcxd.util.image.ImagePickerHelper;

public class MultiImageActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    ToolbarCompat toolbar;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * imageList, imagePathList and imageFromCamera are indexed alike: the Uri shown, its local
     * path, and whether it counts as a camera image.
     */
    ArrayList<Uri> imageList;
    ArrayList<String> imagePathList;
    List<Boolean> imageFromCamera;
    MultiRecyclerAdapter adapter;
    /**
     * replace and fromCamera record the last request, so the later result knows whether to swap at
     * the adapter's replacePosition or append, and how to flag the image.
     */
    private boolean replace;
    private boolean fromCamera;
    GridLayoutManager layoutManager;

    @Override
    public int getLayoutId() {
        return R.layout.activity_multi_image;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // throttleFirst drops taps within 300 ms of the previous one, so a quick double tap opens
        // one dialog.
        RxView.clicks(toolbar.getRightTextView())
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(o -> showAddImageDialog());
        imageList = new ArrayList<>();
        imageFromCamera = new ArrayList<>();
        imagePathList = new ArrayList<>();
        ArrayList<Uri> tmp;
        ArrayList<String> tmpPath = null;
        if (getIntent().hasExtra("extra_result_selection")) {
            tmp = getIntent().getParcelableArrayListExtra("extra_result_selection");
            tmpPath = getIntent().getStringArrayListExtra("extra_result_selection_path");
            String string = getIntent().getStringExtra("extra_result_selection_mode");
            if (!TextUtils.isEmpty(string)) {
                // The mode extra is read as a JSON array of booleans and replaces the empty flag
                // list.
                imageFromCamera = JsonUtils.getInstance().json2ObList(string, Boolean.class);
            }
        } else {
            tmp = null;
        }
        if (tmp != null) {
            imageList.addAll(tmp);
            // The path extra has to be present whenever the selection extra is, because addAll on
            // a null list throws.
            imagePathList.addAll(tmpPath);
        }
        adapter = new MultiRecyclerAdapter(mContext, imageList);
        recyclerView.setOnScrollListener(new FrescoRecyclerScrollListener());

        layoutManager = new GridLayoutManager(mContext, 3);
        recyclerView.setLayoutManager(layoutManager);
        // Half a dip in pixels, cut to an int, is used as both the horizontal and vertical gap,
        // drawn in the line colour.
        int gap = (int) DimensionUtils.dip2px(0.5f);
        SpacingDecoration itemDecoration = new SpacingDecoration(gap, gap, ContextCompat.getColor(mContext, R.color.line));
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setAdapter(adapter);
    }

    private void showAddImageDialog() {
        new AlertDialog.Builder(mContext)
                .setItems(new CharSequence[]{getString(R.string.public_takePhoto), getString(R.string.public_album_select)}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Item 0 takes a photo, any other item opens the album allowing up to 25
                        // picks; both append rather than replace.
                        if (which == 0) {
                            takePhoto(false);
                        } else {
                            selectAlbum(false, 25);
                        }
                    }
                })
                .show();
    }

    @Override
    public void imagePickerResult(List<Uri> results) {
        super.imagePickerResult(results);
        if (results == null || results.isEmpty()) {
            return;
        }
        List<String> list = new ArrayList<>();
        List<Uri> copied = new ArrayList<>();
        // Each picked Uri is copied to a local temp file. A Uri with no copied path is left out of
        // both the Uri list and the path list.
        for (Uri result : results) {
            //获取文件的本地地址（真实地址）
            String path = FileUtil.copyUriToTempFile(mContext, result);
            if (TextUtils.isEmpty(path)) {
                continue;
            }
            list.add(path);
            copied.add(result);
        }
        handleImageSelectionResult(copied, list, fromCamera);
    }


    public void selectAlbum(boolean replace, int maxNumber) {
        this.replace = replace;
        fromCamera = false;
        ImagePickerHelper imagePickerHelper = ImagePickerHelper.INSTANCE;
        // Multiple selection is requested unless maxNumber is 1, which the adapter's replace path
        // passes.
        imagePickerHelper.requestPermissionAndPickImages(mContext, imagePickerManager, maxNumber != 1);
    }

    public void takePhoto(boolean replace) {
        this.replace = replace;
        fromCamera = true;
        String reason = mContext.getString(R.string.public_permission_camera);
        RxPermissionUtil.INSTANCE.requestPermissionWithReason(mContext, reason, new PermissionAskListener() {
            @Override
            public void doAfterGrand(@NonNull String... permission) {
                // 11111 is the request code that onActivityResult matches to recognise this photo
                // result.
                Matisse.takePhoto(MultiImageActivity.this, 11111);
            }

            @Override
            public void doAfterDenied(@NonNull String... permission) {
            }
        }, Manifest.permission.CAMERA);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 11111 && resultCode == Activity.RESULT_OK) {
            // 图片挑选的结果
            List<Uri> result = Matisse.obtainResult(data);
            List<String> pathList = Matisse.obtainPathResult(data);
            handleImageSelectionResult(result, pathList, fromCamera);
        }
    }

    /**
     * @param result   图片挑选的结果
     * @param pathList 路径
     * @param fromCam  是否是拍照
     */
    private void handleImageSelectionResult(List<Uri> result, List<String> pathList, boolean fromCam) {
        if (result == null || result.isEmpty()) {
            return;
        }
        if (replace) {
            // The swap happens only while replacePosition still indexes an image, and only the
            // first result and its path are used.
            int replacePosition = adapter.getReplacePosition();
            if (imageList.size() > replacePosition) {
                imageList.set(replacePosition, result.get(0));
                String path = pathList.get(0);
                imagePathList.set(replacePosition, path);
                // An image counts as from the camera if the request was a photo or its path
                // contains "temp_images".
                imageFromCamera.set(replacePosition, fromCam || path != null && path.contains("temp_images"));
                adapter.notifyItemChanged(replacePosition);
            }
        } else {
            for (int i = 0; i < result.size(); i++) {
                // Appending stops once 25 images are held; for example, with 20 held and 8 picked,
                // only the first 5 are added.
                if (imageList.size() >= 25) {
                    break;
                }
                imageList.add(result.get(i));
                String path = pathList.get(i);
                imagePathList.add(path);
                imageFromCamera.add(fromCam || path != null && path.contains("temp_images"));
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        // Posting here sends the final lists however the screen is left; the payload is ((Uris,
        // paths), camera flags).
        RxBus.getInstance().post(new BaseEvent(Event.EVENT_CREATE_PRODUCT_MULTI_IMAGE_BACK, new Tuple2(new Tuple2<>(imageList, imagePathList), imageFromCamera)));
        super.onDestroy();
    }

    private int getScrollYDistance() {
        // Needs a visible item: with an empty grid the position is -1, findViewByPosition returns
        // null and getHeight throws.
        int findFirstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        View view = layoutManager.findViewByPosition(findFirstVisibleItemPosition);
        int height = view.getHeight();
        // Row of the first visible item times its height, minus its top. For example, index 7,
        // height 200 and top -50 give 7/3=2, so 2*200+50=450.
        return findFirstVisibleItemPosition / 3 * height - view.getTop();
    }

    public Tuple2<Integer, Integer> getRecyclerPositionOnScreen() {
        //获取recyclerView的左上角在屏幕上的位置
        int[] screenPosArray = new int[2];
        recyclerView.getLocationOnScreen(screenPosArray);
        //获取recyclerView滚动的距离
        int scrollY = getScrollYDistance();
        // Screen x of the grid, and the screen y its top would have if it were not scrolled; the
        // adapter uses the y to place each image's start rectangle.
        return new Tuple2<>(screenPosArray[0], screenPosArray[1] - scrollY);
    }
}
