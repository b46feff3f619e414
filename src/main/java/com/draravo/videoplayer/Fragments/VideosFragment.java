/*
 * Shows the videos of one MediaStore folder and starts FullScreenActivity for the one tapped.
 * onCreate creates the list and adapter, reads the folder name from FoldersFragment.mBucketName,
 * or from saved state after re-creation, fills the list synchronously with one query and sets the
 * click listener. onCreateView then attaches that adapter. onSaveInstanceState stores the current
 * folder name so the restore path has it, and a tap passes its position and a flag through Statics
 * instead of intent extras.
 */
package com.draravo.videoplayer.Fragments;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draravo.videoplayer.Activities.FullScreenActivity;
import com.draravo.videoplayer.Adapters.VideosAdapter;
import com.draravo.videoplayer.Constants.Statics;
import com.draravo.videoplayer.ModelClass.VideoModel;
import com.draravo.videoplayer.R;
import com.draravo.videoplayer.SharedPrefrences.SharedSortBy;

import java.util.ArrayList;

public class VideosFragment extends Fragment {

    RecyclerView mVideosRecyclerView;
    RecyclerView.LayoutManager mLayoutManager;
    VideosAdapter mAdapter;
    ArrayList<VideoModel> arrayListVideos;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.videos_fragment, container, false);
        mVideosRecyclerView = view.findViewById(R.id.videosFragment);

        mLayoutManager = new LinearLayoutManager(getContext());
        mVideosRecyclerView.setLayoutManager(mLayoutManager);
        mVideosRecyclerView.setHasFixedSize(true);
        // mAdapter already exists and is filled at this point, because onCreate runs before
        // onCreateView.
        mVideosRecyclerView.setAdapter(mAdapter);

        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setupData has to run before getVideos, which adds to the list it creates.
        setupData();
        // FoldersFragment.mBucketName has to be set before this fragment is created. A fragment
        // restored after its process ended takes the name back from its saved state.
        if (savedInstanceState != null)
            FoldersFragment.mBucketName = savedInstanceState.getString("bucketName");
        getVideos(FoldersFragment.mBucketName);
        videoClickListener();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under "bucketName", the same key onCreate reads back.
        outState.putString("bucketName", FoldersFragment.mBucketName);
    }

    private void setupData(){
        arrayListVideos = new ArrayList<>();
        mAdapter = new VideosAdapter(getContext() , arrayListVideos);
    }

    private void videoClickListener(){
        mAdapter.setOnItemClickListener(new VideosAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(getActivity(), FullScreenActivity.class);
                // The position indexes arrayListVideos in the sort order getVideos used; the
                // Intent itself carries no extras.
                Statics.positionCLicked = position;
                Statics.bucketAvailable = true;
                startActivity(intent);
            }
        });
    }

    private void getVideos(String bucketDisplayName){
        SharedSortBy sharedSortBy = new SharedSortBy(getActivity());
        Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        String[] projection = { MediaStore.Video.Media.DATA, MediaStore.Video.Media.TITLE, MediaStore.Video.Media.RESOLUTION, MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DURATION,
                MediaStore.Video.Media.DATA};
        // Rows are selected by matching the bound bucket name as the whole name.
        String selection = MediaStore.Video.Media.BUCKET_DISPLAY_NAME + " = ?";
        String[] selectionArgs = {bucketDisplayName};
        String sortOrder = null;
        // Same 0 to 3 sort mapping as FoldersFragment, and the clicked position handed to Statics
        // depends on this order.
        if (sharedSortBy.loadingSortBy() == 0 ){
            sortOrder = MediaStore.Video.Media.DISPLAY_NAME +" ASC";
        }else if (sharedSortBy.loadingSortBy() == 1){
            sortOrder = MediaStore.Video.Media.DISPLAY_NAME +" DESC";
        }else if (sharedSortBy.loadingSortBy() == 2){
            sortOrder = MediaStore.Video.Media.DATE_ADDED;
        }else if (sharedSortBy.loadingSortBy() == 3){
            sortOrder = MediaStore.Video.Media.DATE_MODIFIED;
        }else {
            sortOrder = MediaStore.Video.Media.DISPLAY_NAME;
        }

         // Runs on the main thread during onCreate, so the list is complete before the adapter is
         // attached.
         Cursor cursor = getContext().getContentResolver().query(uri, projection, selection, selectionArgs, sortOrder);

        // getColumnIndexOrThrow throws IllegalArgumentException if a column is not in the
        // projection.
        int dataColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
        // The thumbnail reads the same DATA column as the path, so VideosAdapter hands Glide the
        // video file path itself.
        int thumbnailColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
        int videoNameColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE);
        int resolutionColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.RESOLUTION);
        int videoDurationcolumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION);
        int videoSizeColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE);

        // When no row matches, nothing is added and the list stays empty.
        if (cursor.moveToFirst()){
            do {
                String data = cursor.getString(dataColumn);
                VideoModel videoModel = new VideoModel();
                videoModel.setVideoPath(data);
                videoModel.setVideoName(cursor.getString(videoNameColumn));
                // Resolution, duration in milliseconds and size in bytes are kept as strings;
                // VideosAdapter turns them into labels, clock text and MB or GB at bind time.
                videoModel.setVideoQuality(cursor.getString(resolutionColumn));
                videoModel.setVideoThumbnail(cursor.getString(thumbnailColumn));
                videoModel.setVideoDuration(cursor.getString(videoDurationcolumn));

                videoModel.setVideoSize(cursor.getString(videoSizeColumn));
                arrayListVideos.add(videoModel);
            }while (cursor.moveToNext());
        }
        cursor.close();
    }
}
