/*
 * Binds a list of VideoModel items to video rows showing name, duration, resolution label, size
 * and a Glide-loaded thumbnail, and filters that list by name through a Filter. The caller's list
 * is kept by reference for display, and a copy taken at construction is the source for searches;
 * publishing a filter result rewrites the caller's list in place. Duration and size arrive as
 * numeric strings in milliseconds and bytes and are formatted at bind time. Row clicks report the
 * adapter position to an OnItemClickListener that has to be set before holders are built.
 */
package com.draravo.videoplayer.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.draravo.videoplayer.Activities.SearchActivity;
import com.draravo.videoplayer.ModelClass.VideoModel;
import com.draravo.videoplayer.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class VideosAdapter extends RecyclerView.Adapter<VideosAdapter.ViewHolder> implements Filterable {

    private ArrayList<VideoModel> arrayListVideos,arrayListVideosSearch;
    private Context context;
    private OnItemClickListener mListener;

    public interface OnItemClickListener{
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        mListener = listener;
    }

    public VideosAdapter(Context context, ArrayList<VideoModel> arrayListVideos){
        this.context = context;
        this.arrayListVideos = arrayListVideos;
        // Snapshot of the items present at construction; later searches look only through these,
        // so items added to the list afterwards are never matched.
        arrayListVideosSearch = new ArrayList<>(arrayListVideos);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_video, parent, false);
        ViewHolder viewHolder = new ViewHolder(view, mListener);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.mName.setText(arrayListVideos.get(position).getVideoName());
        holder.mDuration.setText(generateDuration(position));
        holder.mQuality.setText(generateQuality(position));
        holder.mSize.setText(generateVideoSize(position));

        Glide.with(context).load(arrayListVideos.get(position).getVideoThumbnail())
                .apply(new RequestOptions().centerCrop())
                .placeholder(R.drawable.ic_loading).into(holder.mThumbnail);
    }

    @Override
    public int getItemCount() {
        return arrayListVideos.size();
    }

    private String generateVideoSize(int position){
        // Size is a byte count held as a string; a non-numeric value throws NumberFormatException
        // out of onBindViewHolder.
        double videoSize = Float.parseFloat(arrayListVideos.get(position).getVideoSize());
        // fixed '.' separator so the formatted value can be parsed back in any locale
        DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance(Locale.US);
        String size = null;
        // Bytes at or above 1.024e9 are divided by 1e9 and shown in GB, e.g. 1,500,000,000 gives
        // "1.5 GB"; smaller values are divided by 1e6, so 734,003,200 gives 734.0032, formatted to
        // "734", parsed back and printed as "734.0 MB".
        if (videoSize >= 1.024E09){
            // Formatting then parsing rounds to at most one decimal place (half-even), and
            // String.valueOf always prints at least one decimal, so whole numbers end in ".0".
            videoSize = Double.parseDouble(new DecimalFormat("##.#", symbols).format(videoSize / 1000000000));
            size = String.valueOf(videoSize) + " GB";
        }else {
            videoSize = Double.parseDouble(new DecimalFormat("##.#", symbols).format(videoSize / 1000000));
            size = String.valueOf(videoSize) + " MB";
        }

        return size;
    }

    private String generateDuration(int position){
        long videoDuration = 0;
        String duration = "";

        try {
            // Duration is in milliseconds; a null or non-numeric value throws
            // NumberFormatException and the method returns the empty string.
            videoDuration = Long.parseLong(arrayListVideos.get(position).getVideoDuration());
            // One hour (3,600,000 ms) and above prints hh:mm:ss, e.g. 3,725,000 ms gives
            // "01:02:05"; anything shorter prints mm:ss, e.g. 125,000 ms gives "02:05". The modulo
            // keeps minutes and seconds within 0 to 59.
            duration =   videoDuration >= 3600000 ? String.format(Locale.getDefault(), "%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(videoDuration),
                    TimeUnit.MILLISECONDS.toMinutes(videoDuration) % TimeUnit.HOURS.toMinutes(1),
                    TimeUnit.MILLISECONDS.toSeconds(videoDuration) % TimeUnit.MINUTES.toSeconds(1)) :
                    String.format(Locale.getDefault(), "%02d:%02d",
                            TimeUnit.MILLISECONDS.toMinutes(videoDuration) % TimeUnit.HOURS.toMinutes(1),
                            TimeUnit.MILLISECONDS.toSeconds(videoDuration) % TimeUnit.MINUTES.toSeconds(1));
        }catch (NumberFormatException n){
            System.out.println(videoDuration);
        }
        return duration;
    }

    private String generateQuality(int position){
        String quality = arrayListVideos.get(position).getVideoQuality();
        // Matches by substring of the stored resolution text, so the number may sit on either side
        // of it; text containing none of the listed numbers is shown as is.
        if (quality.contains("1920")){
            return "1080p HD";
        }else if (quality.contains("1280")){
            return "720p HD";
        }else if (quality.contains("854")){
            return "480p";
        }else if (quality.contains("640")){
            return "360p";
        }else if (quality.contains("426")){
            return "240p";
        }else if(quality.contains("2560")){
            return "1440p";
        }else if(quality.contains("256")){
            return "144p";
        }else
            return quality;
    }


    //Filterable interface methods
    @Override
    public Filter getFilter() {
        return videoFilter;
    }

    private Filter videoFilter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            ArrayList<VideoModel> filteredList = new ArrayList<>();
            // An empty or null query refills from SearchActivity.arrayListVideosSearch, not from
            // this adapter's own snapshot.
            if (constraint == null || constraint.length() == 0){
                filteredList.addAll(SearchActivity.arrayListVideosSearch);
            }else {
                // Case-insensitive substring match on the trimmed query, e.g. " Cat" matches a
                // video named "my_cat_clip".
                String filterPattern = constraint.toString().toLowerCase().trim();

                for (VideoModel videoModel: arrayListVideosSearch){
                    if (videoModel.getVideoName().toLowerCase().contains(filterPattern)){
                        filteredList.add(videoModel);
                    }
                }
            }

            FilterResults results = new FilterResults();
            results.values = filteredList;
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the UI thread after performFiltering; clearing and refilling the stored list
            // changes the caller's list too, and then every row is redrawn.
            arrayListVideos.clear();
            arrayListVideos.addAll((ArrayList)results.values);
            notifyDataSetChanged();
        }
    };


    public static class ViewHolder extends RecyclerView.ViewHolder{

        ImageView mThumbnail;
        TextView mDuration, mQuality, mName, mSize;

        public ViewHolder(@NonNull View itemView, final OnItemClickListener listener) {
            super(itemView);

            mThumbnail = itemView.findViewById(R.id.videoThumbnail);
            mDuration = itemView.findViewById(R.id.videoDuration);
            mName = itemView.findViewById(R.id.videoName);
            mQuality = itemView.findViewById(R.id.videoQuality);
            mSize = itemView.findViewById(R.id.videoSize);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null){
                        // Clicks made while the position is unknown (NO_POSITION) are ignored.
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
