/*
 * Response returning an uploaded file's name and URL; fileName is filled from the JSON key
 * "file_name".
 */
package net.selderix.mcxd.bean.response;

import com.google.gson.annotations.SerializedName;

public class FileResponse extends Response {
    @SerializedName("file_name")
    String fileName;
    String url;

    public String getFileName() {
        return fileName;
    }

    public String getUrl() {
        return url;
    }
}
