/*
 * Shows the image Uris of MultiImageActivity in a grid, marks the first as the cover, and gives
 * each item a menu to view, make cover, retake, repick or delete. The context must be a
 * MultiImageActivity, since the menu casts mContext to it. Retake and repick store the item's
 * index in replacePosition, then call back into the activity with replace set. The activity later
 * reads getReplacePosition to know which entry to swap. Cover and delete edit the shared list
 * directly and redraw every cell.
 */
package net.selderix.mcxd.ui.module.product.create;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solriro.common.fresco.widget.FrescoImageView;
import com.solriro.common.imageViewer.ImageShowActivity;
import com.solriro.zennelia.common.utils.FileUtils;

import java.util.ArrayList;
import java.util.List;

import net.selderix.mcxd.R;
import net.selderix.mcxd.bean.Tuple2;
import net.selderix.mcxd.ui.module.base.baseRecyclerAdapter.MRecyclerBaseAdapter;
import net.selderix.mcxd.ui.module.flutter.helper.FlutterJumpHelper;
import net.selderix.mcxd.util.SpanUtils;

public class MultiRecyclerAdapter extends MRecyclerBaseAdapter<Uri, MultiRecyclerAdapter.ViewHolder> {
    /**
     * Screen width in pixels, taken at construction and used to size the viewer's cells.
     */
    private int windowWidth;
    private int replacePosition;

    public MultiRecyclerAdapter(Context context, List<Uri> list) {
        super(context, list);
        this.windowWidth = context.getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_multi_image;
    }

    public int getReplacePosition() {
        return replacePosition;
    }

    public void setReplaceItem(Uri uri) {
        // The Uri is swapped only when replacePosition is in range, and only that cell is redrawn.
        if (getList().size() > replacePosition) {
            getList().set(replacePosition, uri);
            notifyItemChanged(replacePosition);
        }
    }

    @Override
    public void OnItemClick(ViewHolder holder, Uri item, int position) {
        new AlertDialog.Builder(mContext)
                .setItems(new CharSequence[]{getKeyText(R.string.public_lookOver), getKeyText(R.string.public_set_cover), getKeyText(R.string.public_takePhoto),
                        getKeyText(R.string.public_album_select), SpanUtils.setForeground(getKeyText(R.string.public_delete), getKeyText(R.string.public_delete), Color.RED)}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                //查看大图
                                List<String> pictures = new ArrayList<>();
                                for (Uri info : getList()) {
                                    try {
                                        // Each Uri becomes a string: an http Uri is kept as text,
                                        // others use the real path, falling back to the capture
                                        // file path. A Uri that throws is left out.
                                        String picture = FileUtils.getRealPathFromUri(mContext, info);
                                        if (info.toString().startsWith("http")) {
                                            picture = info.toString();
                                        } else if (TextUtils.isEmpty(picture)) {
                                            picture = FileUtils.getMatisseCaptureFilePath(mContext, info);
                                        }
                                        pictures.add(picture);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                List<ImageShowActivity.ImageBean> beans = new ArrayList<>();
                                // Cells are square and a third of the screen width; for example,
                                // 1080 px gives 360 by 360.
                                int itemWidth = getWindowWidth() / 3;
                                int itemHeight = itemWidth;
                                Tuple2<Integer, Integer> tuple2 = ((MultiImageActivity) mContext).getRecyclerPositionOnScreen();
                                for (int i = 0; i < pictures.size(); i++) {
                                    ImageShowActivity.ImageBean bean = new ImageShowActivity.ImageBean();
                                    bean.left = i % 3 * itemWidth;
                                    // Item i sits in column i%3 and row i/3; for example, with 360
                                    // px cells, i=4 gets left 360 and top equal to the grid's y
                                    // plus 360.
                                    bean.top = tuple2._2 + i / 3 * itemHeight;
                                    bean.height = itemHeight;
                                    bean.width = itemWidth;
                                    beans.add(bean);
                                }
                                // The viewer opens on the tapped index, with the whole picture
                                // list.
                                FlutterJumpHelper.jumpImageBrowser((Activity) mContext, pictures, "", position);
                                break;
                            case 1:
                                //设为封面
                                getList().remove(position);
                                // Moving the item to index 0 makes it the cover, because
                                // getItemView shows the cover label only at position 0.
                                getList().add(0, item);
                                notifyDataSetChanged();
                                break;
                            case 2:
                                //拍照
                                replacePosition = position;
                                ((MultiImageActivity) mContext).takePhoto(true);
                                break;
                            case 3:
                                //相册
                                replacePosition = position;
                                ((MultiImageActivity) mContext).selectAlbum(true, 1);
                                break;
                            case 4:
                                //删除
                                getList().remove(position);
                                // Redrawing every cell also moves the cover label onto whichever
                                // item is now first.
                                notifyDataSetChanged();
                                break;
                        }
                    }
                }).show();
    }

    private int getWindowWidth() {
        return windowWidth;
    }

    @Override
    public ViewHolder getHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public void getItemView(ViewHolder holder, Uri item, int position) {
        // Visibility is set both ways because holders are recycled between positions.
        holder.itemCover.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        // The placeholder image shows until the Uri has loaded.
        holder.itemImage.loadView(item, R.mipmap.zennelia_default_150);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_cover)
        TextView itemCover;
        @BindView(R.id.item_image)
        FrescoImageView itemImage;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
