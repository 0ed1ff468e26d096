/*
 * Shows each PlaybackState of the given list as an item_video_result row with its title, and hands
 * a clicked item to the search activity's playVideo. The list is held by reference, not copied, so
 * after changing it the activity must call the adapter's notify methods for the rows to update.
 */
package app.results;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.model.PlaybackState;

import co.garvitia.checko.R;
import co.garvitia.checko.activities.VoiceSearchActivity;

/**
 * The voice search's list of product videos; a click plays the video in the search screen.
 */
public class ResultAdapter extends RecyclerView.Adapter<ResultAdapter.ViewHolder> {
    public final List<PlaybackState> items;
    public final Context context;
    public final VoiceSearchActivity activity;

    public ResultAdapter(List<PlaybackState> items, Context context, VoiceSearchActivity activity) {
        this.items = items;
        this.context = context;
        this.activity = activity;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without attaching to the parent, because RecyclerView adds the row itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_video_result, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The item is final so the click listener captures this row's item; each bind sets a new
        // listener, so a recycled holder never plays the item it showed before.
        final PlaybackState item = items.get(position);
        holder.title.setText(item.title);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.playVideo(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count follows the list's current size, so it changes as soon as the shared list
        // does.
        return items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView title;

        public ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.videoResultTitle);
        }
    }
}
