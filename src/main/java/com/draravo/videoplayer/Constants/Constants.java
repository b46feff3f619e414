/*
 * Shared constant values: two integer codes and the string key "position".
 */
package com.draravo.videoplayer.Constants;

public class Constants {

    public static final int  MY_PERMISSION_REQUEST = 1;

    public static final String VIDEO_POSITION = "position";

    public static final int CODE_WRITE_SETTINGS_PERMISSION = 100;
}
