/*
 * Starts the app on the list of video folders once storage may be read, and asks for the
 * permission first when it is missing; onRequestPermissionsResult then shows the folders or a
 * toast. Statics.mCurrentlyWhere is the shared screen state: showFolders sets it to 0, and both
 * the back key and the sort dialog read it, where 1 means a folder's videos are on screen. The
 * sort choice lives in Statics.selectedSortValue for this process and in SharedSortBy across
 * launches. Choosing a new one rebuilds whichever list is showing.
 */
package com.draravo.videoplayer.Activities;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.draravo.videoplayer.Constants.Constants;
import com.draravo.videoplayer.Constants.Statics;
import com.draravo.videoplayer.Fragments.FoldersFragment;
import com.draravo.videoplayer.Fragments.VideosFragment;
import com.draravo.videoplayer.R;
import com.draravo.videoplayer.SharedPrefrences.SharedSortBy;

/**
 * Launcher. Holds FoldersFragment or VideosFragment in mainFragmentContainer once the videos may be
 * read, and offers search and the sort order on its action bar.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Loaded on every create, before any list fragment is added, so the lists and the sort
        // dialog's checked item follow the order saved in an earlier run.
        Statics.selectedSortValue = new SharedSortBy(this).loadingSortBy();

        // With the permission already held, the folders show at once; otherwise nothing is shown
        // until the answer arrives. Because showFolders uses replace, a fragment the system
        // restored from saved state is swapped for a fresh folders list.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            showFolders();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, Constants.MY_PERMISSION_REQUEST);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Answers to other permission requests are ignored here.
        if (requestCode != Constants.MY_PERMISSION_REQUEST) {
            return;
        }
        // An empty result array, as when the prompt is cancelled, is handled as a denial: only the
        // toast shows, and the container stays empty.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            showFolders();
        } else {
            Toast.makeText(this, R.string.permission_denied, Toast.LENGTH_SHORT).show();
        }
    }

    private void showFolders() {
        // Both are reset together so that onBackPressed and the sort dialog treat the folders list
        // as the screen on show.
        Statics.mCurrentlyWhere = 0;
        Statics.wasInVideos = false;
        getSupportFragmentManager().beginTransaction().replace(R.id.mainFragmentContainer, new FoldersFragment()).commit();
    }

    @Override
    public void onBackPressed() {
        // A folder's videos go back to the folders list; the folders list leaves the app.
        if (Statics.mCurrentlyWhere == 1) {
            showFolders();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.search) {
            startActivity(new Intent(this, SearchActivity.class));
            return true;
        } else if (item.getItemId() == R.id.sortBy) {
            showSortDialog();
            return true;
        }
        // Items this menu does not handle go to the default handling.
        return super.onOptionsItemSelected(item);
    }

    /**
     * The choices are the sort codes the lists map: 0 name A-Z, 1 name Z-A, 2 date added,
     * 3 date modified.
     */
    private void showSortDialog() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.sort_by)
                .setSingleChoiceItems(R.array.sort_options, Statics.selectedSortValue, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The static serves the rest of this process, and SharedSortBy serves the
                        // next launch, which reads it back in onCreate.
                        Statics.selectedSortValue = which;
                        new SharedSortBy(MainActivity.this).settingSortBy(which);
                        dialog.dismiss();
                        // The list on screen is built anew so it queries in the new order.
                        if (Statics.mCurrentlyWhere == 1) {
                            // This branch leaves mCurrentlyWhere at 1, so back still leads to the
                            // folders after the rebuild.
                            getSupportFragmentManager().beginTransaction().replace(R.id.mainFragmentContainer, new VideosFragment()).commit();
                        } else {
                            showFolders();
                        }
                    }
                })
                .show();
    }
}
