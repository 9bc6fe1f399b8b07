/*
 * Common Parcelable base for the request types; it writes and reads nothing, so subclasses calling
 * super.writeToParcel and super(in) add no bytes before their own fields.
 */
package com.solriro.zennelia.pay.domain.request;

import android.os.Parcel;
import android.os.Parcelable;

public class PayBaseRequest implements SuperRequest, Parcelable {

    public PayBaseRequest() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    public PayBaseRequest(Parcel in) {

    }

    public static final Creator<PayBaseRequest> CREATOR = new Creator<PayBaseRequest>() {
        @Override
        public PayBaseRequest createFromParcel(Parcel source) {
            return new PayBaseRequest(source);
        }

        @Override
        public PayBaseRequest[] newArray(int size) {
            return new PayBaseRequest[size];
        }
    };
}
