/*
 * Plain data holder with a getter and setter for each field. Only isGetDotSuccess and
 * getIs_blowing compute a value rather than return a field as stored.
 */
package net.selderix.mcxd.bean;

public class ShakeResult {
    /**
     * The single type value that isGetDotSuccess treats as failure.
     */
    public static final int TYPE_LOOT_ALL = -1;
    private String reward;
    private int type;
    private String sn;
    private String bean;
    private String img;
    private String ad;
    private String remark;
    private String all_remark;
    private int share;
    private String is_blowing;
    private String blowing_uuid;
    private boolean share_for_blowing;

    public String getReward() {
        return reward;
    }

    public void setReward(String reward) {
        this.reward = reward;
    }

    public int getType() {
        return type;
    }

    /**
     * True for every type except -1, including the default 0 of a record whose type was never set.
     */
    public boolean isGetDotSuccess() {
        return TYPE_LOOT_ALL != type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getBean() {
        return bean;
    }

    public void setBean(String bean) {
        this.bean = bean;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getAd() {
        return ad;
    }

    public void setAd(String ad) {
        this.ad = ad;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getAll_remark() {
        return all_remark;
    }

    public void setAll_remark(String all_remark) {
        this.all_remark = all_remark;
    }

    public int getShare() {
        return share;
    }

    public void setShare(int share) {
        this.share = share;
    }

    /**
     * is_blowing is stored as a string. Only exactly "1" reads as true, so null, "0", "true" and "
     * 1" all read as false.
     */
    public boolean getIs_blowing() {
        return "1".equals(is_blowing);
    }

    public void setIs_blowing(String is_blowing) {
        this.is_blowing = is_blowing;
    }

    public String getBlowing_uuid() {
        return blowing_uuid;
    }

    public void setBlowing_uuid(String blowing_uuid) {
        this.blowing_uuid = blowing_uuid;
    }

    public boolean isShare_for_blowing() {
        return share_for_blowing;
    }

    public void setShare_for_blowing(boolean share_for_blowing) {
        this.share_for_blowing = share_for_blowing;
    }
}
