/*
 * Draws each cell of the function grid from a Function item. Type 0 items show a local icon
 * resource, type 1 items load an image from a URL, and type 2 items are blank fillers with no icon
 * or text. The version item also shows a version label and, when hasNewVersion was set at
 * construction, a new-version tag; all other cells hide both.
 */
package net.selderix.mcxd.ui.module.main;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solriro.common.fresco.widget.FrescoImageView;

import java.util.List;

import net.selderix.mcxd.R;
import net.selderix.mcxd.ui.module.base.baseRecyclerAdapter.MRecyclerBaseAdapter;
import net.selderix.mcxd.util.Util;

public class FunctionRecyclerAdapter extends MRecyclerBaseAdapter<net.selderix.mcxd.bean.Function, FunctionRecyclerAdapter.ViewHolder> {


    /**
     * One quarter of the screen width, e.g. 270 px on a 1080 px screen.
     */
    int itemHeight = Util.getScreenWidth() / 4;
    private String lastVersion;
    private boolean hasNewVersion;

    public FunctionRecyclerAdapter(Context context, List<net.selderix.mcxd.bean.Function> mList, String lastVersion, boolean hasNewVersion) {
        super(context, mList);
        this.hasNewVersion = hasNewVersion;
        this.lastVersion = lastVersion;
    }


    @Override
    public int getLayoutId() {
        return R.layout.item_function;
    }

    @Override
    public ViewHolder getHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    public void getItemView(ViewHolder holder, net.selderix.mcxd.bean.Function t, int position) {
        switch (t.type) {
            case 0:
                holder.image.setImageResource(t.image);
                break;
            case 1:
                holder.image.loadView(t.image_url);
                break;
            case 2:
                holder.image.setImageResource(0);
                break;
        }
        holder.text.setText(t.type == 2 ? "" : t.text);
        // The dot shows only for items with showReadDot set, such as customer service while there
        // are unread messages.
        holder.readDot.setVisibility(t.showReadDot ? View.VISIBLE : View.GONE);
        if (t.image == R.mipmap.ic_menu_version) {
            holder.version.setVisibility(View.VISIBLE);
            holder.version.setText("2.74.4");
            if (hasNewVersion) {
                holder.versionTag.setVisibility(View.VISIBLE);
            }
        } else {
            holder.version.setVisibility(View.GONE);
            holder.versionTag.setVisibility(View.GONE);
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.image)
        FrescoImageView image;
        @BindView(R.id.text)
        TextView text;
        @BindView(R.id.version)
        TextView version;
        @BindView(R.id.version_tag)
        ImageView versionTag;
        @BindView(R.id.read_dot)
        TextView readDot;

        /**
         * Binding in the constructor fills the view fields before any getItemView call uses them.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
