package app.recycler.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A view holder that only wraps its item view.
 */
public class SimpleViewHolder extends RecyclerView.ViewHolder {


	/**
	 * The item view is handed straight to RecyclerView.ViewHolder with no extra wiring.
	 */
	public SimpleViewHolder(View view) {
		super( view );
	}
}
