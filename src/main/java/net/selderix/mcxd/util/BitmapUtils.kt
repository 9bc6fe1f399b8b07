/*
 * Bitmap helpers: decoding a Base64 string into a Bitmap, optionally shrinking it by JPEG
 * re-encoding, snapshotting a View through its drawing cache, and rendering text as a QR code with
 * ZXing. base64ToBitmap passes its result through compressBitmapToSize when a size limit is given;
 * the other helpers stand alone. Compression and QR failures yield null rather than an exception.
 */
package net.selderix.mcxd.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.util.Log
import android.view.View

import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import com.google.zxing.WriterException
import com.journeyapps.barcodescanner.BarcodeEncoder

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.util.Base64

import kotlin.jvm.JvmStatic

class BitmapUtils {
    companion object {
        @JvmStatic
        @JvmOverloads
        fun base64ToBitmap(base64String: String, maxsize: Int = -1): Bitmap {
            // java.util.Base64 exists only from API 26 (O). Below that, android.util.Base64 is used.
            val decodedBytes = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Base64.getDecoder().decode(base64String)
            } else {
                android.util.Base64.decode(base64String, android.util.Base64.DEFAULT)
            }
            val stream = ByteArrayInputStream(decodedBytes)
            var bitmap = BitmapFactory.decodeStream(stream)
            // -1 is the default and means no limit; any other value caps the JPEG-encoded size in
            // bytes, not the decoded bitmap's memory.
            when {
                -1 != maxsize -> { bitmap = compressBitmapToSize(bitmap, maxsize) }
            }
            try {
                stream.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return bitmap
        }

        /**
         * 将一个Bitmap 压缩到指定大小以内
         *
         * @param bitmap 原始图片
         * @param maxSize 最大字节数
         * @return 压缩后的图片，出错时为 null
         */
        @JvmStatic
        fun compressBitmapToSize(bitmap: Bitmap, maxSize: Int): Bitmap? {
            val outputStream = ByteArrayOutputStream()
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
            var quality = 100
            // Quality steps down by 10 each pass until the bytes fit; e.g. 300000 bytes at 100
            // with maxSize 200000 retries at 90, 80 and so on, stopping at the first that fits. If
            // even quality 0 is too big, that last encoding is still returned.
            while (outputStream.size() > maxSize && quality > 0) {
                try {
                    // Reset so the stream holds only the latest attempt and size() measures it
                    // alone.
                    outputStream.reset()
                    quality -= 10
                    bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream)
                } catch (e: Exception) {
                    Log.e("BitmapCompressor", "Error compressing bitmap", e)
                    return null
                }
            }
            return BitmapFactory.decodeByteArray(outputStream.toByteArray(), 0, outputStream.size())
        }

        /**
         * 将一个View生成Bitmap
         *
         * @param view 要生成图片的View
         * @return View 的绘制缓存
         */
        @JvmStatic
        fun convertViewToBitmap(view: View): Bitmap? {
            view.isDrawingCacheEnabled = true
            // UNSPECIFIED lets the view take its wanted size, and laying out at the origin gives
            // the drawing cache exactly those dimensions.
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
            view.layout(0, 0, view.measuredWidth, view.measuredHeight)
            view.buildDrawingCache()
            return view.drawingCache
        }

        @JvmStatic
        fun generateQRCodeBitmap(content: String, width: Int, height: Int): Bitmap? {
            // Either catch falls through to the null return, so any encoding failure yields null.
            try {
                try {
                    val bitMatrix = MultiFormatWriter().encode(
                        content, BarcodeFormat.QR_CODE, width, height
                    )
                    val barcodeEncoder = BarcodeEncoder()
                    return barcodeEncoder.createBitmap(bitMatrix)
                } catch (e: WriterException) {
                    e.printStackTrace()
                }
            } catch (e: Throwable) {
            }
            return null
        }
    }
}
