/*
 * Opens a serial device through native code and exposes it as Java input and output streams. open
 * checks that the path is non-empty and readable and writable, then checks the line settings, then
 * asks native code for a file descriptor. Both streams wrap that one descriptor, so they share it,
 * and they are set only after a successful open. close hands the whole job to native code.
 */
package com.android.hw;

import android.text.TextUtils;

import com.urovo.utils.LogHelper;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SerialPort {

    private static final String TAG = "SerialPort";
    private String serialValue = null;
    private int baudratesValue = 0;
    private FileDescriptor mFd;
    private FileInputStream mFileInputStream;
    private FileOutputStream mFileOutputStream;

    static {
        // Runs when the class is first initialised, before any native method can be called; if the
        // library cannot be loaded, the error surfaces here.
        System.loadLibrary("hwSerial");
    }

    public int close() {
        return native_close();
    }

    public int getBaudRatesValue() {
        return baudratesValue;
    }

    public InputStream getInputStream() {
        // Null until open has succeeded; both streams are only assigned after native open returns
        // a descriptor.
        return mFileInputStream;
    }

    public OutputStream getOutputStream() {
        return mFileOutputStream;
    }

    public String getSerialValue() {
        return serialValue;
    }

    public int open(String path, int baudrate, char parity, int data_bits, int stop_bits)
            throws SecurityException, IOException {
        // Path and baud rate are stored before any check, so the getters report the last attempted
        // values even when open throws or returns -2.
        serialValue = path;
        baudratesValue = baudrate;
        LogHelper.e(TAG, "open()---path:" + path + "  speed == " + baudrate);

        if (TextUtils.isEmpty(path)) {
            throw new SecurityException();
        }
        File device = new File(path);
        /* 判断串口是否可读写 */
        if (!(device.canRead() && device.canWrite())) {
            throw new SecurityException();
        }
        // Invalid settings return -2 instead of throwing; for example 115200 passes, while 250
        // fails the lower bound.
        if (300 > baudrate || baudrate > 460800) {
            return -2;
        }

        // Only O, E or N are accepted, in either upper or lower case.
        if (parity != 'O' && parity != 'o' && parity != 'E' && parity != 'e' && parity != 'N'
                && parity != 'n') {
            return -2;
        }
        if (data_bits < 5 || data_bits > 8) {
            return -2;
        }
        if (stop_bits < 1 || stop_bits > 2) {
            return -2;
        }
        LogHelper.e(TAG, "nativeSerialPortOpen start");
        mFd = nativeSerialPortOpen(device.getAbsolutePath(), baudrate, parity, data_bits,
                stop_bits);
        LogHelper.e(TAG, "nativeSerialPortOpen end");
        // A null descriptor is the only native failure turned into an IOException; the streams
        // stay unset in that case.
        if (mFd == null) {
            LogHelper.e(TAG, "native open returns null");
            throw new IOException();
        }
        mFileInputStream = new FileInputStream(mFd);
        mFileOutputStream = new FileOutputStream(mFd);
        return 0;
    }

    public native int native_close();

    private static native FileDescriptor native_open(String path, int baudrate, int flags);

    private native FileDescriptor nativeSerialPortOpen(String devNode, int baudRate,
                                                       char parity, int dataBits,
                                                       int stopBits);


}
