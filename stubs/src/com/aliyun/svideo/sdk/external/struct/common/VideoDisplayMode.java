// Stand-in for the Aliyun short-video SDK's VideoDisplayMode setting.
package com.aliyun.svideo.sdk.external.struct.common;

public enum VideoDisplayMode {
    FILL, SCALE
}
