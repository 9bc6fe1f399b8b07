/*
 * Holds one product color with its quantity, unit number and attached images, and moves between
 * Android components as a Parcelable. Setting images also derives a parallel list of upload file
 * names, one per Uri. Each name is an MD5 of the path, the configured company and staff names and
 * the current time, followed by the configured image format. Equality, hashing and ordering all
 * use id only. writeToParcel and the Parcel constructor must keep the same field order.
 */
package net.selderix.mcxd.bean;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import net.selderix.mcxd.api.DataManager;
import net.selderix.mcxd.gmbase.DataCenterManager;
import net.selderix.mcxd.util.Util;

public class ProductColor implements Comparable<ProductColor>, Parcelable {
    Long id;
    String name;
    String total_quantity;
    String unit_number;
    List<String> imageNames;//与images一一对应，图片名
    ArrayList<String> imagePaths;//后端返回的图片链接
    ArrayList<Uri> images;
    /**
     * 该图片是否是通过拍照的方式添加
     */
    ArrayList<Boolean> imagesFromCamera;
    private boolean selectedItem;

    public ProductColor(Long id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * Returns null for null input and an empty list for an empty one; otherwise it gives one name
     * per Uri, in the same order. For example, a path "/a.jpg" becomes md5("/a.jpg" + company +
     * staff + millis) + "." + format. Because the time is part of the hash, setting the same Uris
     * again yields new names.
     */
    private List<String> encodeNames(ArrayList<Uri> images) {
        if (images == null) return null;
        List<String> result = new ArrayList<>();
        // 图片路径+company_name+staff_name+当前时间 取md5
        Config config = DataManager.getInstance().getConfig();
        // The config is read once before the loop, while the upload format is fetched again for
        // each image.
        for (Uri image : images) {
            result.add(Util.md5(image.getPath() +
                    config.getCompanyName() + config.getStaffName() + System.currentTimeMillis()) + "." + DataCenterManager.INSTANCE.getUploadFileObject().getImgFormat());
        }
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ProductColor)) {
            return false;
        }

        ProductColor color = (ProductColor) o;

        // Colors with equal ids are equal regardless of name or images; id must be non-null here.
        return id.equals(color.id);
    }

    public Long getId() {
        return id;
    }

    public List<String> getImageNames() {
        return imageNames;
    }

    public ArrayList<String> getImagePaths() {
        return imagePaths;
    }

    public ArrayList<Uri> getImages() {
        return images;
    }

    public ArrayList<Boolean> getImagesFromCamera() {
        return imagesFromCamera;
    }

    public String getName() {
        return name;
    }

    public String getTotalQuantity() {
        return total_quantity;
    }

    public String getUnit_number() {
        return unit_number;
    }

    @Override
    public int hashCode() {
        // Same key as equals, so equal colors share a hash.
        return id.hashCode();//生成hash值
    }

    public boolean isSelectedItem() {
        return selectedItem;
    }

    public void setImageFromCamera(ArrayList<Boolean> imagesFromCamera) {
        this.imagesFromCamera = imagesFromCamera;
    }

    public void setImagePaths(ArrayList<String> imagePaths) {
        this.imagePaths = imagePaths;
    }

    /**
     * Always replaces imageNames together with images, so the two lists keep the same length.
     * imagePaths and imagesFromCamera are set separately and are not kept in step here.
     */
    public void setImages(ArrayList<Uri> images) {
        this.images = images;
        this.imageNames = encodeNames(images);
    }

    public void setSelectedItem(boolean selectedItem) {
        this.selectedItem = selectedItem;
    }

    public void setTotal_quantity(String total_quantity) {
        this.total_quantity = total_quantity;
    }

    public void setUnit_number(String unit_number) {
        this.unit_number = unit_number;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes a 0 marker for a null id, or a 1 followed by the long, so the reader can restore
        // null.
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(this.id);
        }
        dest.writeString(this.name);
        dest.writeString(this.total_quantity);
        dest.writeString(this.unit_number);
        // List fields go in the order names, paths, Uris, camera flags. The Parcel constructor
        // reads them back in this order, so both must change together.
        dest.writeStringList(this.imageNames);
        dest.writeStringList(this.imagePaths);
        dest.writeTypedList(this.images);
        dest.writeList(this.imagesFromCamera);
        dest.writeByte((byte) (this.selectedItem ? 1 : 0));
    }

    @Override
    public int compareTo(@NonNull ProductColor another) {
        // Orders colors by ascending id: the result is negative when this id is smaller, e.g. ids
        // 3 and 5 give -2.
        return (int) (this.id - another.id);
    }

    public ProductColor(Parcel in) {
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readLong();
        }
        this.name = in.readString();
        this.total_quantity = in.readString();
        this.unit_number = in.readString();
        this.imageNames = in.createStringArrayList();
        this.imagePaths = in.createStringArrayList();
        this.images = in.createTypedArrayList(Uri.CREATOR);
        // Pairs with writeList above; the Boolean class loader is passed for the element type.
        this.imagesFromCamera = in.readArrayList(Boolean.class.getClassLoader());
        this.selectedItem = in.readByte() != 0;
    }

    public static final Creator<ProductColor> CREATOR = new Creator<ProductColor>() {
        @Override
        public ProductColor createFromParcel(Parcel in) {
            return new ProductColor(in);
        }

        @Override
        public ProductColor[] newArray(int size) {
            return new ProductColor[size];
        }
    };
}
