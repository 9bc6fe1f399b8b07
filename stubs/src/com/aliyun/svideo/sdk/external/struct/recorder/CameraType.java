// Stand-in for the Aliyun short-video SDK's CameraType setting.
package com.aliyun.svideo.sdk.external.struct.recorder;

public enum CameraType {
    BACK
}
