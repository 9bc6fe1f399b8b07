/*
 * Upload result with url and filename; success is decided only by err being zero, replacing the
 * inherited test.
 */
package net.selderix.mcxd.bean.response;

public class UploadResponse extends Response {

    public String url;
    public String filename;

    @Override
    public boolean isSuccess() {
        return err == 0;
    }
}
