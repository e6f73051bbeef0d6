package app.recycler.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.recycler.ClickFilter;

/**
 * Base holder that routes clicks on its item view through an optional ClickFilter.
 */
public abstract class ClickableViewHolder 
	extends RecyclerView.ViewHolder 
	implements View.OnClickListener {

	private ClickFilter
		listener;


	public ClickableViewHolder(View view) {
		super( view );
		// The holder is the click listener, so every click on the item view reaches onClick.
		view.setOnClickListener(this);
	}

	/**
	 * This is called when the click filter does not accept the click.
	 */
	public void onRejected() {

	}

	/**
	 * This is called when the click filter accepts the click.
	 */
	public void onAccepted() {

	}


	/**
	 * Sets the filter that is asked whether a click on this item is accepted.
	 */
	public void setListener(ClickFilter listener) {
		this.listener = listener;
	}


	@Override
	public void onClick(View v) {
		// With no filter set, a click calls neither onAccepted nor onRejected.
		if (listener != null) {
			if (listener.accept( getAdapterPosition())) {
				onAccepted();
			}
			else {
				onRejected();
			}
		}
	}
}
