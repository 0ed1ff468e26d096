/*
 * Shows history entries as list rows: each row gets the entry's code, formatted date and result
 * text, with the title color and icon chosen by the first keyword found in the result.
 * onCreateViewHolder inflates a HistoryViewHolder that looks up its child views once, and
 * onBindViewHolder fills it and attaches a HistoryItemClickListener that reaches the host through
 * the activity field.
 */
package app.history;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import co.garvitia.checko.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import history.HistoryEntry;

import listeners.HistoryHost;

public final class HistoryAdapter extends RecyclerView.Adapter {

	/**
	 * The caller's list itself, not a copy; getItemCount reads its size on each call.
	 */
	public final ArrayList<HistoryEntry> items;
	public final Context context;
	public final HistoryHost activity;


	public HistoryAdapter(Context context, ArrayList<HistoryEntry> items, HistoryHost host) {
		this.context = context;
		this.items = items;
		activity = host;
	}

	@Override
	public final int getItemCount() {
		return items.size();
	}


	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		HistoryViewHolder itemViewHolder = (HistoryViewHolder)holder;
		final HistoryEntry item = items.get(position);
		// A null entry skips binding, so a recycled row keeps its previous text, icon and
		// listener; a non-null entry needs a non-null result, which every branch below
		// upper-cases.
		if(item != null) {
			itemViewHolder.textView.setText(item.code);
			// item.date is taken as epoch milliseconds; the pattern yields weekday, day, month
			// number, year and a 12-hour time with an AM/PM marker, in US English.
			SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, dd MM yyyy 'at' hh:mm aaa", Locale.US);
			final String date = dateFormat.format(new Date(item.date));
			itemViewHolder.dateView.setText(date);
            itemViewHolder.titleView.setText(item.result);

			// The first matching keyword wins, so a result holding both "FAKE" and "3D" is styled
			// by the FAKE branch.
			if(item.result.toUpperCase(Locale.ROOT).contains( "GENUINE")) {
				itemViewHolder.titleView.setTextColor(Color.parseColor("#00ca71"));
				itemViewHolder.iconView.setImageResource(R.drawable.ic_done_black_48dp);
			}else if(item.result.toUpperCase().contains( "FAKE")){
				itemViewHolder.titleView.setTextColor(Color.parseColor("#cd5050"));
				itemViewHolder.iconView.setImageResource(R.drawable.ic_close_black_48dp);
			}else if(item.result.toUpperCase(Locale.ROOT).contains( "UNDETERMINED")){
				itemViewHolder.titleView.setTextColor(Color.parseColor("#ffa612"));
				itemViewHolder.iconView.setImageResource(R.drawable.damage_outline);
			}else if(item.result.toUpperCase(Locale.ROOT).contains( "EXPIRED")){
				itemViewHolder.titleView.setTextColor(Color.parseColor("#cd5050"));
				itemViewHolder.iconView.setImageResource(R.drawable.ic_close_black_48dp);
			}else if(item.result.toUpperCase().contains( "3D")){
				// Only this branch overwrites the title, replacing the raw result with the
				// title_fake_product string.
				itemViewHolder.titleView.setText(R.string.title_fake_product);
				itemViewHolder.titleView.setTextColor(Color.parseColor("#cd5050"));
				itemViewHolder.iconView.setImageResource(R.drawable.ic_close_black_48dp);
			}else if(item.result.toUpperCase().contains( "WRONG")){
				itemViewHolder.titleView.setTextColor(Color.parseColor("#ffa612"));
				itemViewHolder.iconView.setImageResource(R.drawable.damage_outline);
			}else{
				itemViewHolder.titleView.setTextColor(Color.parseColor("#cd5050"));
				itemViewHolder.iconView.setImageResource(R.drawable.damage_outline);
			}


			// Rebinding a recycled row swaps in a listener for its current entry.
			final HistoryItemClickListener listener = new HistoryItemClickListener(this, item);
			itemViewHolder.container.setOnClickListener(listener);
		}
	}

	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return inflateRow((RecyclerView) parent);
	}

	public final RecyclerView.ViewHolder inflateRow(RecyclerView parent) {
		// attachToRoot is false because the RecyclerView adds the row itself; the parent only
		// supplies layout params.
		return new HistoryViewHolder(LayoutInflater.from(context).inflate(R.layout.history_layout, parent, false));
	}

	public final class HistoryViewHolder extends RecyclerView.ViewHolder{
		public final TextView dateView;
		public final TextView textView;
		public final TextView titleView;
		public final LinearLayout container;
		public final ImageView iconView;

		public HistoryViewHolder(View itemView) {
			super(itemView);
			dateView = itemView.findViewById(R.id.note_date);
			textView = itemView.findViewById(R.id.note_text);
			titleView = itemView.findViewById(R.id.note_title);
			container = itemView.findViewById(R.id.ll_linear_layout);
			iconView = itemView.findViewById(R.id.imgview);
		}
	}



}
