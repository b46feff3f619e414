/*
 * Checks SearchActivity from end to end: typing into the search box narrows the list of every
 * video, and tapping a found one starts FullScreenActivity on that video within the full list.
 * typed sets the text, drains every looper and reads the names through MainActivityTest.column.
 * The started intent is then launched, to check the title and what Next plays.
 */
package com.draravo.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draravo.videoplayer.Activities.FullScreenActivity;
import com.draravo.videoplayer.Activities.SearchActivity;
import com.draravo.videoplayer.Constants.Statics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.List;

import mediastore.MediaStoreStandIn;

/** Search over all videos, and playing a found one. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    private SearchActivity search;

    private List<String> typed(String text) {
        ((EditText) search.findViewById(R.id.searchText)).setText(text);
        // The filter runs on its own thread and publishes on the main thread.
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            shadowOf(looper).idle();
        }
        return MainActivityTest.column(search.findViewById(R.id.searchRecyclerView), R.id.videoName);
    }

    @Test
    public void typingFiltersAllVideosAndATapPlaysThatVideo() throws Exception {
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media").load("stubs/videos.tsv");
        search = Robolectric.buildActivity(SearchActivity.class).setup().get();

        List<String> all = Arrays.asList("Mountain Trip", "beach", "birthday", "clip", "concert");
        // An empty query shows all five videos in the default order, with the capitalised name
        // first.
        assertEquals(all, typed(""));
        // Leading and trailing spaces are dropped, and case is ignored.
        assertEquals(Arrays.asList("Mountain Trip"), typed("  mOUNTAIN "));
        // Clearing the text brings every video back.
        assertEquals(all, typed(""));
        // "C" matches anywhere in the name, so beach qualifies by its ending; Mountain Trip has no
        // c.
        assertEquals(Arrays.asList("beach", "clip", "concert"), typed("C"));

        RecyclerView list = search.findViewById(R.id.searchRecyclerView);
        // Row 2 of the filtered list is concert.
        list.getChildAt(2).performClick();
        Intent played = shadowOf(search).getNextStartedActivity();
        assertEquals(FullScreenActivity.class.getName(), played.getComponent().getClassName());
        assertFalse(Statics.bucketAvailable);
        // 4 is concert's index among all five videos, not its filtered row.
        assertEquals(4, Statics.positionCLicked);

        // Built with the started intent, the player reads the Statics just set and plays from the
        // full list.
        FullScreenActivity player = Robolectric.buildActivity(FullScreenActivity.class, played).setup().get();
        TextView title = player.findViewById(R.id.FSVideoName);
        assertEquals("concert", title.getText().toString());
        player.findViewById(R.id.FSNext).performClick();
        // Next from the last video, index 4, wraps to index 0.
        assertEquals("Mountain Trip", title.getText().toString());
    }
}
