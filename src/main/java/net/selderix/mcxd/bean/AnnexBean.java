/*
 * Builds a view model for an attachment screen from a list of AttachmentBean. The constructor
 * first fills two fixed segments, then copies each bean into a lighter Attachment. Integer flags,
 * one per action named in their comments, can be adjusted after construction through chaining
 * setters. The class implements Serializable, so the nested Attachment and Segment types held in
 * its lists implement it too, letting the whole model be stored or passed as one object.
 */
package net.selderix.mcxd.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.selderix.mcxd.bean.response.AttachmentBean;

public class AnnexBean implements Serializable {

    private List<Attachment> list;
    private List<Segment> segments;
    /**
     * Flags default to 1, except cover upload and save, which start at 0.
     */
    private int showView = 1;//附件查看
    private int showCover = 0;//上传封面
    private int showTakePhoto = 1;//拍照
    private int showChoosePhoto = 1;//从相册选择图片
    private int showTakeVideo = 1;//录制视频
    private int showChooseVideo = 1;//从相册选择视频
    private int showItemRef = 1;//点击item引用
    private int showDel = 1;//删除
    private int showSave = 0;//保存

    /**
     * The list must be non-null, because the for-each in attachmentToList throws
     * NullPointerException on null. An empty list yields an empty attachment list.
     */
    public AnnexBean(List<AttachmentBean> list) {
        attachSegment();
        attachmentToList(list);
    }

    /**
     * Resets segments to exactly two entries, private first and public second. After construction,
     * index 0 and index 1 map to these keys in that order.
     */
    private void attachSegment() {
        if (segments == null)
            segments = new ArrayList<>();
        segments.clear();
        segments.add(new Segment(Segment.TYPE_PRIVATE, "私密"));
        segments.add(new Segment(Segment.TYPE_PUBLIC, "公开"));
    }

    /**
     * Copies six fields per bean, keeping input order. Any existing list is cleared first, so
     * repeated calls do not append duplicates.
     */
    private void attachmentToList(List<AttachmentBean> mattachments) {
        if (list == null)
            list = new ArrayList<>();
        list.clear();
        for (AttachmentBean bean : mattachments) {
            list.add(new Attachment(bean.getId(), bean.getAccessType(), bean.getVid(), bean.getType(), bean.getCoverUrl(), bean.getImageName()));
        }
    }

    public List<Attachment> getList() {
        return list;
    }

    public List<Segment> getSegments() {
        return segments;
    }

    public int getShowChoosePhoto() {
        return showChoosePhoto;
    }

    public int getShowChooseVideo() {
        return showChooseVideo;
    }

    public int getShowCover() {
        return showCover;
    }

    public int getShowDel() {
        return showDel;
    }

    public int getShowItemRef() {
        return showItemRef;
    }

    public int getShowTakePhoto() {
        return showTakePhoto;
    }

    public int getShowTakeVideo() {
        return showTakeVideo;
    }

    public int getShowView() {
        return showView;
    }

    /**
     * Unlike the other setters, this returns void, so it cannot sit inside a chain.
     */
    public void setList(List<Attachment> list) {
        this.list = list;
    }

    /**
     * Each setter returns this, so for example new AnnexBean(beans).setShowDel(0).setShowCover(1)
     * configures the model in one expression.
     */
    public AnnexBean setSegments(List<Segment> segments) {
        this.segments = segments;
        return this;
    }

    public AnnexBean setShowChoosePhoto(int showChoosePhoto) {
        this.showChoosePhoto = showChoosePhoto;
        return this;
    }

    public AnnexBean setShowChooseVideo(int showChooseVideo) {
        this.showChooseVideo = showChooseVideo;
        return this;
    }

    public AnnexBean setShowCover(int showCover) {
        this.showCover = showCover;
        return this;
    }

    public AnnexBean setShowDel(int showDel) {
        this.showDel = showDel;
        return this;
    }

    public AnnexBean setShowItemRef(int showItemRef) {
        this.showItemRef = showItemRef;
        return this;
    }

    public AnnexBean setShowSave(int showSave) {
        this.showSave = showSave;
        return this;
    }

    public AnnexBean setShowTakePhoto(int showTakePhoto) {
        this.showTakePhoto = showTakePhoto;
        return this;
    }

    public AnnexBean setShowTakeVideo(int showTakeVideo) {
        this.showTakeVideo = showTakeVideo;
        return this;
    }

    public AnnexBean setShowView(int showView) {
        this.showView = showView;
        return this;
    }

    /**
     * The fields are package-private with no getters, so only code in this package, or reflection,
     * can read them.
     */
    public static class Attachment implements Serializable {
        /**
         * TYPE_IMAGE is a word, while the other three constants are numeric strings. The type
         * field holds whatever getType() returned, unchanged.
         */
        public static final String TYPE_IMAGE = "image";
        public static final String TYPE_PRODUCT = "1";
        public static final String TYPE_CUSTOMER = "2";
        public static final String TYPE_ORDER = "3";

        String id;
        String accessType;
        String vid;
        String type;
        String coverUrl;
        String imageName;

        public Attachment(String id, String accessType, String vid, String type, String coverUrl, String imageName) {
            this.id = id;
            this.accessType = accessType;
            this.vid = vid;
            this.type = type;
            this.coverUrl = coverUrl;
            this.imageName = imageName;
        }
    }

    /**
     * When built by attachSegment, key holds TYPE_PRIVATE or TYPE_PUBLIC. The ACCESS_TYPE_
     * constants are separate numeric string codes.
     */
    public static class Segment implements Serializable {
        public static final String ACCESS_TYPE_PRIVATE = "1";
        public static final String ACCESS_TYPE_PUBLIC = "2";

        public static final String TYPE_PRIVATE = "private";
        public static final String TYPE_PUBLIC = "public";
        String key;
        String name;

        public Segment(String key, String name) {
            this.key = key;
            this.name = name;
        }
    }

}
