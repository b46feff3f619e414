/*
 * Lists one entry per video folder found in MediaStore and opens a VideosFragment for the folder
 * the user taps. onCreate builds the list and adapter, fills the list synchronously from a query
 * and sets the click listener. onCreateView, which runs afterwards, only attaches that adapter, so
 * rows are first created with the listener already in place. A tap hands the folder name on
 * through the static FoldersFragment.mBucketName and Statics fields, which VideosFragment reads
 * when it is created.
 */
package com.draravo.videoplayer.Fragments;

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

import com.draravo.videoplayer.Adapters.FolderAdapter;
import com.draravo.videoplayer.Constants.Statics;
import com.draravo.videoplayer.ModelClass.VideoModel;
import com.draravo.videoplayer.R;
import com.draravo.videoplayer.SharedPrefrences.SharedSortBy;

import java.util.ArrayList;

public class FoldersFragment extends Fragment {

    private RecyclerView mFolderRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private FolderAdapter mAdapter;

    ArrayList<VideoModel> arrayListVideos;
    ArrayList<String> names;
    /**
     * The folder tapped last; this is shared static state that VideosFragment.onCreate reads and
     * also restores from saved state.
     */
    public static String mBucketName;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.folders_fragment, container, false);
        mFolderRecyclerView = view.findViewById(R.id.foldersRecyclerView);

        mLayoutManager = new LinearLayoutManager(getContext());
        mFolderRecyclerView.setLayoutManager(mLayoutManager);
        mFolderRecyclerView.setHasFixedSize(true);
        mFolderRecyclerView.setAdapter(mAdapter);

        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupData();
        fetchFolders();

        mAdapter.setOnItemClickListener(new FolderAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The tapped row's bucket name goes into both static fields before the
                // transaction, because the new VideosFragment queries with it in its own onCreate.
                mBucketName = arrayListVideos.get(position).getVideoArtist();
                Statics.mCurrentlyWhere = 1;
                Statics.wasInVideos = true;
                Statics.mBucketName = arrayListVideos.get(position).getVideoArtist();
                // replace is used without addToBackStack, so this fragment is removed and Back
                // does not return to it through the fragment back stack.
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.mainFragmentContainer, new VideosFragment()).commit();
            }
        });
    }

    private void setupData(){
        arrayListVideos = new ArrayList<>();
        names = new ArrayList<>();
        mAdapter = new FolderAdapter(getContext(), arrayListVideos, getActivity());
    }

    private void fetchFolders(){
        SharedSortBy sharedSortBy = new SharedSortBy(getActivity());
        //fetching each folder
        Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        String[] projection = { MediaStore.Video.Media.BUCKET_DISPLAY_NAME, MediaStore.Video.Media.DATA};
        String selection =  null;
        String[] selectionArgs = null;
        String sortOrder = null;

        // A stored sort choice of 0 to 3 picks name ascending, name descending, date added or date
        // modified, the last two with no direction and so ascending by SQL default; any other
        // value falls back to name. This order also decides which file stands for each folder
        // below.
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
        Cursor cursor = getContext().getContentResolver().query(uri, projection, selection, selectionArgs, sortOrder);

        // An empty result skips the loop, and the cursor is still closed afterwards.
        if (cursor.moveToFirst()){
            int bucketNameColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.BUCKET_DISPLAY_NAME);
            int dataColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);

            do {
                String bucketName = cursor.getString(bucketNameColumn);
                String data = cursor.getString(dataColumn);

                // Keeps only the first row seen for each bucket name, so the stored path is the
                // first video in the chosen sort order, and folders appear in the order their
                // first video does.
                if (!names.contains(bucketName)){
                    VideoModel videoModel = new VideoModel();
                    videoModel.setVideoPath(data);
                    videoModel.setVideoArtist(bucketName);
                    arrayListVideos.add(videoModel);
                    names.add(bucketName);
                }

            }while (cursor.moveToNext());
        }
        cursor.close();
    }

}
