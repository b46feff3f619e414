package com.draravo.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.draravo.videoplayer.Activities.MainActivity;
import com.draravo.videoplayer.Activities.SearchActivity;
import com.draravo.videoplayer.Constants.Constants;
import com.draravo.videoplayer.Constants.Statics;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mediastore.MediaStoreStandIn;

/** Start, folders, a folder's videos, back and sort, through MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void fillMediaStore() throws Exception {
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media").load("stubs/videos.tsv");
    }

    private static MainActivity startGranted() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The text of the view with the given id in each row on screen. */
    static List<String> column(RecyclerView list, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    @Test
    public void startShowsEachFolderOnceWithItsCount() {
        MainActivity activity = startGranted();
        RecyclerView folders = activity.findViewById(R.id.foldersRecyclerView);
        assertEquals(Arrays.asList("Movies", "Camera", "Download"), column(folders, R.id.folderName));
        assertEquals(Arrays.asList("2 videos", "2 videos", "1 videos"), column(folders, R.id.folderVideoAmount));
    }

    @Test
    public void permissionPromptDeniedShowsToastGrantedShowsFolders() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(Constants.MY_PERMISSION_REQUEST, shadowOf(activity).getLastRequestedPermission().requestCode);

        String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE};
        activity.onRequestPermissionsResult(Constants.MY_PERMISSION_REQUEST, permissions, new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.permission_denied), ShadowToast.getTextOfLatestToast());
        assertNull(activity.findViewById(R.id.foldersRecyclerView));

        activity.onRequestPermissionsResult(Constants.MY_PERMISSION_REQUEST, permissions, new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, column(activity.findViewById(R.id.foldersRecyclerView), R.id.folderName).size());
    }

    @Test
    public void folderRowShowsItsVideosAndBackReturnsThenLeaves() {
        MainActivity activity = startGranted();
        RecyclerView folders = activity.findViewById(R.id.foldersRecyclerView);
        column(folders, R.id.folderName);
        folders.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView videos = activity.findViewById(R.id.videosFragment);
        assertEquals(Arrays.asList("birthday", "concert"), column(videos, R.id.videoName));
        assertEquals(Arrays.asList("02:05", "01:30:00"), column(videos, R.id.videoDuration));
        assertEquals(Arrays.asList("720p HD", "3840x2160"), column(videos, R.id.videoQuality));
        assertEquals(Arrays.asList("12.3 MB", "2.0 GB"), column(videos, R.id.videoSize));
        View thumbnail = videos.getChildAt(0).findViewById(R.id.videoThumbnail);
        assertEquals(R.drawable.ic_loading, shadowOf(((android.widget.ImageView) thumbnail).getDrawable()).getCreatedFromResId());

        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, Statics.mCurrentlyWhere);
        assertEquals(3, column(activity.findViewById(R.id.foldersRecyclerView), R.id.folderName).size());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    private static void chooseSort(MainActivity activity, int which) {
        shadowOf(activity).clickMenuItem(R.id.sortBy);
        ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        choices.performItemClick(null, which, which);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void eachSortOrderReordersTheListOnScreenAndIsKept() {
        MainActivity activity = startGranted();
        List<List<String>> orders = Arrays.asList(
                Arrays.asList("Movies", "Camera", "Download"),
                Arrays.asList("Camera", "Download", "Movies"),
                Arrays.asList("Camera", "Movies", "Download"),
                Arrays.asList("Download", "Movies", "Camera"));
        for (int which : new int[]{1, 2, 3, 0}) {
            chooseSort(activity, which);
            assertEquals(orders.get(which), column(activity.findViewById(R.id.foldersRecyclerView), R.id.folderName));
        }

        RecyclerView folders = activity.findViewById(R.id.foldersRecyclerView);
        folders.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        chooseSort(activity, 1);
        assertEquals(Arrays.asList("beach", "Mountain Trip"), column(activity.findViewById(R.id.videosFragment), R.id.videoName));

        // A new process starts with the static cleared; the dialog still checks the saved choice.
        Statics.selectedSortValue = 0;
        MainActivity restarted = startGranted();
        shadowOf(restarted).clickMenuItem(R.id.sortBy);
        assertEquals(1, ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getCheckedItemPosition());
    }

    @Test
    public void searchItemOpensSearchScreen() {
        MainActivity activity = startGranted();
        shadowOf(activity).clickMenuItem(R.id.search);
        assertEquals(SearchActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
