/*
 * Adapts a list of Plugin beans to rows of item_plugin_list, each showing a logo, a name and an
 * arrow. The constructor hands the data and layout to MBaseAdapter. getHolder wraps each row view
 * in a ViewHolder, and getItemView fills that holder: it picks the logo source and shows the arrow
 * only for plugins that PluginActivity acts on, those with a local or web setting.
 */
package net.selderix.mcxd.ui.module.plugin;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.solriro.common.fresco.widget.FrescoImageView;
import com.solriro.common.gmbase.bean.Plugin;
import com.wansir.lib.ui.widget.IconTextView;

import java.util.List;

import net.selderix.mcxd.R;
import net.selderix.mcxd.ui.module.base.baseAdapter.BaseViewHolder;
import net.selderix.mcxd.ui.module.base.baseAdapter.MBaseAdapter;

public class PluginAdapter extends MBaseAdapter<Plugin, PluginAdapter.ViewHolder> {

        public PluginAdapter(List<Plugin> dataList, Context context) {
          super(dataList, context, R.layout.item_plugin_list);
        }

        @Override
        public ViewHolder getHolder(View convertView, int position) {
          return new ViewHolder(convertView);
        }

        @Override
        public void getItemView(ViewHolder holder, Plugin plugin) {
          // Locally created plugins use a bundled drawable. Other plugins load getLogo() through
          // Fresco, with zennelia_default_150 as the fallback image.
          if (plugin.isLocalCreatePlugin()) {
            holder.image.setImageResource(plugin.getLocalPluginLogo());
          } else {
            holder.image.loadView(plugin.getLogo(), R.mipmap.zennelia_default_150);
          }
          holder.tvName.setText(plugin.getName());
          // This test matches the two branches PluginActivity.onItemClick acts on, so a row
          // without an arrow does nothing when tapped.
          if (plugin.localSettingEnable() || plugin.isWebSettingEnable()) {
            holder.arrow.setVisibility(View.VISIBLE);
          } else {
            // Visibility is set in both branches because a holder can be filled again for a
            // different plugin. GONE also frees the arrow's space in the row.
            holder.arrow.setVisibility(View.GONE);
          }
        }


        public static class ViewHolder extends BaseViewHolder {
          @BindView(R.id.image)
          FrescoImageView image;
          @BindView(R.id.tv_name)
          TextView tvName;
          @BindView(R.id.plugin_detail)
          IconTextView arrow;

          public ViewHolder(View view) {
            super(view);
          }
        }
      }
