/*
 * Runs MainActivity under Robolectric against the videos.tsv rows, which are loaded into a
 * provider registered as "media", and checks what the folders and videos lists show. Each test
 * starts the activity, usually after granting READ_EXTERNAL_STORAGE, and then taps rows, menu
 * items or the back key. column lays out a RecyclerView and reads one text view per row.
 * CountingStore keeps every cursor it hands out, so a test can check that the lists closed them.
 * The rows make three folders: Movies and Camera with two videos each, and Download with one.
 */
package com.draravo.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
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
import com.draravo.videoplayer.Fragments.FoldersFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mediastore.MediaStoreStandIn;

/** Start, folders, a folder's videos, back and sort, through MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** The media store, keeping each cursor it hands out. */
    public static class CountingStore extends MediaStoreStandIn {
        final List<Cursor> cursors = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Calls through to the base query, so results are unchanged; the only addition is the
            // record of the cursor.
            Cursor cursor = super.query(uri, projection, selection, selectionArgs, sortOrder);
            cursors.add(cursor);
            return cursor;
        }
    }

    private CountingStore store;

    @Before
    public void fillMediaStore() throws Exception {
        // Registered before any activity starts, since the folders list queries it as soon as the
        // permission is held.
        store = Robolectric.setupContentProvider(CountingStore.class, "media");
        store.load("stubs/videos.tsv");
    }

    private static MainActivity startGranted() {
        // Granted before the activity is built, so onCreate takes the branch that shows the
        // folders without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The text of the view with the given id in each row on screen. */
    static List<String> column(RecyclerView list, int id) {
        // Idle first, so pending fragment transactions and adapter work finish; measuring and a
        // 1000 by 4000 layout then make the RecyclerView create a child for each row that fits.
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
        // Each folder appears once, in the default order, with its own count.
        assertEquals(Arrays.asList("2 videos", "2 videos", "1 videos"), column(folders, R.id.folderVideoAmount));
    }

    @Test
    public void permissionPromptDeniedShowsToastGrantedShowsFolders() {
        // No grant here, so onCreate asks for the permission with the activity's request code.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(Constants.MY_PERMISSION_REQUEST, shadowOf(activity).getLastRequestedPermission().requestCode);

        String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE};
        activity.onRequestPermissionsResult(Constants.MY_PERMISSION_REQUEST, permissions, new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.permission_denied), ShadowToast.getTextOfLatestToast());
        // A denial leaves the container empty, so there is no folders list to find.
        assertNull(activity.findViewById(R.id.foldersRecyclerView));

        activity.onRequestPermissionsResult(Constants.MY_PERMISSION_REQUEST, permissions, new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, column(activity.findViewById(R.id.foldersRecyclerView), R.id.folderName).size());
    }

    @Test
    public void folderRowShowsItsVideosAndBackReturnsThenLeaves() throws Exception {
        Path party = Files.createTempFile("party", ".tsv");
        // Adds a third Camera video, party, whose duration shows empty and whose size shows as 1.0
        // MB.
        Files.write(party, "/storage/emulated/0/Camera/party.mp4\tparty\tparty.mp4\tCamera\t1280x720\t1000000\t\t1\t1".getBytes());
        store.load(party.toString());
        MainActivity activity = startGranted();
        RecyclerView folders = activity.findViewById(R.id.foldersRecyclerView);
        column(folders, R.id.folderName);
        // Row 1 is Camera in the default order.
        folders.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView videos = activity.findViewById(R.id.videosFragment);
        assertEquals(Arrays.asList("birthday", "concert", "party"), column(videos, R.id.videoName));
        // Durations show as mm:ss, or as hh:mm:ss once an hour is reached. party's 1280x720 frame
        // shows as 720p HD, while 3840x2160 is shown unchanged.
        assertEquals(Arrays.asList("02:05", "01:30:00", ""), column(videos, R.id.videoDuration));
        assertEquals(Arrays.asList("720p HD", "3840x2160", "720p HD"), column(videos, R.id.videoQuality));
        assertEquals(Arrays.asList("12.3 MB", "2.0 GB", "1.0 MB"), column(videos, R.id.videoSize));
        View thumbnail = videos.getChildAt(0).findViewById(R.id.videoThumbnail);
        // Until a real thumbnail arrives, the row shows the loading drawable.
        assertEquals(R.drawable.ic_loading, shadowOf(((android.widget.ImageView) thumbnail).getDrawable()).getCreatedFromResId());
        // Every cursor that any query returned must be closed by now.
        for (Cursor cursor : store.cursors) {
            assertTrue(cursor.isClosed());
        }

        // The first back returns to the folders and resets mCurrentlyWhere; the second back leaves
        // the app.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, Statics.mCurrentlyWhere);
        assertEquals(3, column(activity.findViewById(R.id.foldersRecyclerView), R.id.folderName).size());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aFolderScreenKilledWithItsProcessComesBack() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        RecyclerView folders = controller.get().findViewById(R.id.foldersRecyclerView);
        column(folders, R.id.folderName);
        folders.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Bundle saved = new Bundle();
        controller.saveInstanceState(saved);
        // Cleared as a new process would find it, so the restored activity cannot rely on the
        // chosen folder; onCreate's replace brings back the folders list instead.
        FoldersFragment.mBucketName = null;
        MainActivity restored = Robolectric.buildActivity(MainActivity.class).setup(saved).get();
        assertEquals(3, column(restored.findViewById(R.id.foldersRecyclerView), R.id.folderName).size());
    }

    private static void chooseSort(MainActivity activity, int which) {
        shadowOf(activity).clickMenuItem(R.id.sortBy);
        ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // performItemClick on the dialog's list fires the single-choice listener as a tap would,
        // and idle then commits the rebuilt list.
        choices.performItemClick(null, which, which);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void eachSortOrderReordersTheListOnScreenAndIsKept() {
        MainActivity activity = startGranted();
        // Indexed by sort code, so orders.get(which) is the expected folder order after choosing
        // which.
        List<List<String>> orders = Arrays.asList(
                Arrays.asList("Movies", "Camera", "Download"),
                Arrays.asList("Camera", "Download", "Movies"),
                Arrays.asList("Camera", "Movies", "Download"),
                Arrays.asList("Download", "Movies", "Camera"));
        // 1, 2, 3 and then 0 make every choice differ from the one before, ending back on name
        // A-Z.
        for (int which : new int[]{1, 2, 3, 0}) {
            chooseSort(activity, which);
            assertEquals(orders.get(which), column(activity.findViewById(R.id.foldersRecyclerView), R.id.folderName));
        }

        RecyclerView folders = activity.findViewById(R.id.foldersRecyclerView);
        // Row 0 under name A-Z is Movies.
        folders.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        chooseSort(activity, 1);
        // Z-A puts beach before Mountain Trip, which matches a case-sensitive comparison in which
        // lower-case b sorts after capital M.
        assertEquals(Arrays.asList("beach", "Mountain Trip"), column(activity.findViewById(R.id.videosFragment), R.id.videoName));

        // A new process starts with the static cleared; the dialog still checks the saved choice.
        Statics.selectedSortValue = 0;
        MainActivity restarted = startGranted();
        shadowOf(restarted).clickMenuItem(R.id.sortBy);
        // The last choice saved 1 through SharedSortBy, and the new activity's onCreate loaded it
        // back.
        assertEquals(1, ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getCheckedItemPosition());
    }

    @Test
    public void searchItemOpensSearchScreen() {
        MainActivity activity = startGranted();
        shadowOf(activity).clickMenuItem(R.id.search);
        // Only the started intent is checked; SearchActivity itself is not launched here.
        assertEquals(SearchActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
