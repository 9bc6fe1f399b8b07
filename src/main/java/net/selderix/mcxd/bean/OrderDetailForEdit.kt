/*
 * Parcelable carrier for one document VAT rate, moved between Android components as a single
 * double.
 */
package net.selderix.mcxd.bean

import android.os.Parcel
import android.os.Parcelable

class OrderDetailForEdit() : Parcelable {

    var doc_vat_rate = 0.0

    /**
     * Reads the rate back; this must stay in step with writeToParcel, which writes that same
     * single double.
     */
    constructor(parcel: Parcel) : this() {
        doc_vat_rate = parcel.readDouble()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(doc_vat_rate)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so the Android framework can find it when rebuilding instances from a parcel.
     */
    companion object CREATOR : Parcelable.Creator<OrderDetailForEdit> {
        override fun createFromParcel(parcel: Parcel): OrderDetailForEdit {
            return OrderDetailForEdit(parcel)
        }

        override fun newArray(size: Int): Array<OrderDetailForEdit?> {
            return arrayOfNulls(size)
        }
    }
}
