/*
 * Describes one function entry: its label, a local drawable or a remote image URL, a link, a
 * `type`, an ordering position, a plugin id and a red-dot flag.
 */
package net.selderix.mcxd.bean;

import androidx.annotation.DrawableRes;

public class Function {
    /**
     * The three constants are the values intended for the `type` field.
     */
    public static final int TYPE_LOCAL=0;
    public static final int TYPE_NET=1;
    public static final int TYPE_EMPTY=2;
    public String text;
    @DrawableRes
    public int image;
    public String image_url;
    public String url;
    public int type;
    public int positionOrder;//order的位置
    public int plugins_id;//功能插件的id
    public boolean showReadDot;//红点
}
