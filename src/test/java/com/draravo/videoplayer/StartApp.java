package com.draravo.videoplayer;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draravo.videoplayer.Activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import mediastore.MediaStoreStandIn;

/**
 * The start: does the host's part (media store filled from the listing file named by the
 * "videos" property, read permission granted as at the prompt), starts MainActivity and prints
 * the folders screen, one row a line.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Registering under "media" runs the provider's onCreate, so the table exists before load
        // inserts into it.
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media")
                .load(System.getProperty("videos", "stubs/videos.tsv"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        RecyclerView folders = activity.findViewById(R.id.foldersRecyclerView);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) folders.getAdapter();
        for (int position = 0; position < adapter.getItemCount(); position++) {
            // Rows are bound straight from the adapter with view type 0, not laid out by the
            // RecyclerView, so positions that would be off screen print too.
            RecyclerView.ViewHolder row = adapter.createViewHolder(folders, 0);
            adapter.bindViewHolder(row, position);
            System.out.println(((TextView) row.itemView.findViewById(R.id.folderName)).getText() + "\t"
                    + ((TextView) row.itemView.findViewById(R.id.folderVideoAmount)).getText());
        }
    }
}
