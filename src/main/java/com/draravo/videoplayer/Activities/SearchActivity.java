/*
 * Shows every video in a list that narrows as the user types, and opens the player on the tapped
 * one. onCreate fills the static arrayListVideosSearch through FullScreenActivity.getVideos, hands
 * a copy to VideosAdapter, and sends each text change to the adapter's filter. On a tap, the row
 * is mapped back to its index in the full list, and FullScreenActivity starts with
 * Statics.bucketAvailable false, so the player works on all videos.
 */
package com.draravo.videoplayer.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draravo.videoplayer.Adapters.VideosAdapter;
import com.draravo.videoplayer.Constants.Statics;
import com.draravo.videoplayer.ModelClass.VideoModel;
import com.draravo.videoplayer.R;

import java.util.ArrayList;

/**
 * Searches every video by title. The list on screen is filtered by VideosAdapter as one types.
 */
public class SearchActivity extends AppCompatActivity {

    /**
     * Every video in the saved sort order, as FullScreenActivity lists them when no bucket is
     * chosen. VideosAdapter refills from it on an empty query.
     */
    public static ArrayList<VideoModel> arrayListVideosSearch;

    /**
     * The adapter's own list, whose contents change with each filter; row positions refer to it,
     * not to arrayListVideosSearch.
     */
    ArrayList<VideoModel> arrayListVideos;
    VideosAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        // A new list is made on each create, so the static never holds videos from an earlier
        // visit.
        arrayListVideosSearch = new ArrayList<>();
        FullScreenActivity.getVideos(this, arrayListVideosSearch);
        // The adapter clears and refills the list it shows, so it gets a copy.
        arrayListVideos = new ArrayList<>(arrayListVideosSearch);
        mAdapter = new VideosAdapter(this, arrayListVideos);
        mAdapter.setOnItemClickListener(new VideosAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Statics.bucketAvailable = false;
                // indexOf matches by reference, because VideoModel does not override equals, so it
                // finds the very object copied into the adapter's list. With the query "C", for
                // example, concert is row 2 of the filtered list but index 4 of the full one.
                Statics.positionCLicked = arrayListVideosSearch.indexOf(arrayListVideos.get(position));
                startActivity(new Intent(SearchActivity.this, FullScreenActivity.class));
            }
        });

        RecyclerView recyclerView = findViewById(R.id.searchRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);

        EditText searchText = findViewById(R.id.searchText);
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every change, including deletions down to an empty query.
                mAdapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }
}
