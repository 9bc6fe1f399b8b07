/*
 * Holds one notification entry with an image, title, link, banner image and two 0/1 flags.
 */
package net.selderix.mcxd.bean;

public class Notification {
    private String img;
    private String title;
    private String url;
    private int show;
    private String banner_img;
    private int click;

    public String getImg() {
        return img;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public int getShow() {
        return show;
    }

    /**
     * Only 1 means show, and getShow returns the raw value. isClick follows the same rule for
     * click.
     */
    public boolean isShow() {
        return show == 1;
    }

    public boolean isClick() {
        return click == 1;
    }

    public String getBannerImg() {
        return banner_img;
    }

    public void setBannerImg(String banner_img) {
        this.banner_img = banner_img;
    }
}
