/*
 * Mutable static fields shared across screens; the folder and video fragments write them before
 * switching views.
 */
package com.draravo.videoplayer.Constants;

public class Statics {

    public static int mCurrentlyWhere = 0;
    public static boolean wasInVideos = false;
    public static String mBucketName = "";
    public static int selectedSortValue;
    public static boolean bucketAvailable = false;
    public static int positionCLicked;
}
