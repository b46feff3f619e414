/*
 * Shows one row per video folder in a RecyclerView, taking rows from a list of VideoModel items
 * whose getVideoArtist value holds the folder (bucket) name. For each bound row it runs a separate
 * MediaStore query to count that folder's videos and prints the count as "N videos". A row click
 * is passed on as its adapter position through OnItemClickListener. That listener must be set
 * before rows are created, because each ViewHolder keeps the listener it was built with.
 */
package com.draravo.videoplayer.Adapters;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.draravo.videoplayer.ModelClass.VideoModel;
import com.draravo.videoplayer.R;

import java.util.ArrayList;

public class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.ViewHolder> {

    private Context context;

    /**
     * The caller's list is stored, not copied, so the adapter reads whatever that list holds at
     * bind time.
     */
    private ArrayList<VideoModel> arrayListVideos;
    private OnItemClickListener mListener;

    public interface OnItemClickListener{
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        mListener = listener;
    }

    public FolderAdapter(Context context, ArrayList<VideoModel> arrayListVideos, Activity activity){
        this.context = context;
        this.arrayListVideos = arrayListVideos;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_folder, parent, false);
        // mListener is read now and kept in the holder, so a listener set later never reaches
        // holders that already exist.
        ViewHolder viewHolder = new ViewHolder(view, mListener);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.mFolderName.setText(arrayListVideos.get(position).getVideoArtist());
        // A ContentResolver query runs on the calling UI thread each time a row is bound,
        // including re-binds while scrolling; a folder with 12 matching rows shows "12 videos".
        int amountVideos = getVideosAmount(arrayListVideos.get(position).getVideoArtist());
        String videosAmountFinal = String.valueOf(amountVideos) + " videos";
        holder.mVideosAmount.setText(videosAmountFinal);
    }

    @Override
    public int getItemCount() {
        return arrayListVideos.size();
    }


    /**
     * Counts the videos whose bucket name equals the argument. The name is bound
     * as an argument, so it is not spliced into the SQL. Returns 0 when the query gives no cursor.
     */
    private int getVideosAmount(String bucketDisplayName){


        Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        String[] projection = { MediaStore.Video.Media.DATA, MediaStore.Video.Media.TITLE,
                MediaStore.Video.Media.BUCKET_DISPLAY_NAME, MediaStore.Video.Media.DATA};
        String selection = MediaStore.Video.Media.BUCKET_DISPLAY_NAME + " = ?";
        String[] selectionArgs = {bucketDisplayName};
        String sortOrder = MediaStore.Video.Media.DATE_ADDED + " DESC";

        Cursor cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, sortOrder);

        int totalFiles = 0;

        if (cursor != null) {
            // Counts by stepping through every returned row, so an empty result leaves the count
            // at 0.
            while (cursor.moveToNext()) {
                totalFiles++;
            }
            cursor.close();
        }
        return totalFiles;
    }


    public static class ViewHolder extends RecyclerView.ViewHolder{

        ImageView mFolderIcon;
        TextView mFolderName, mVideosAmount;

        public ViewHolder(@NonNull View itemView, final OnItemClickListener listener) {
            super(itemView);
            mFolderIcon = itemView.findViewById(R.id.folderIcon);
            mFolderName = itemView.findViewById(R.id.folderName);
            mVideosAmount = itemView.findViewById(R.id.folderVideoAmount);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition gives NO_POSITION while a row is being removed or before
                    // a layout pass, so such clicks are dropped rather than passed on as -1.
                    if (listener != null){
                        int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION){
                            listener.onItemClick(position);
                        }
                    }
                }
            });
        }
    }
}
