/*
 * Binds name/value spec rows into a RecyclerView, where layoutMode picks both the row layout and
 * the row height. Mode 0 inflates overview_row, and any other value inflates features_row. Row
 * height is worked out from screenWidth on every bind. FeatureGroupAdapter creates this adapter
 * with mode 1 for the lists nested inside its groups.
 */
package com.alvivex.rtoindia.app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.config.ContentFetcher;

import common.data.app.model.SpecItem;

import com.belsatia.drivinglicence.R;

import java.util.List;

public class SpecDetailAdapter extends RecyclerView.Adapter<SpecDetailAdapter.SpecViewHolder> {

    private List<SpecItem> items;
    int screenWidth;
    /**
     * Only 0 is tested; every other value takes the features_row branch in both inflation and
     * sizing.
     */
    int layoutMode;

    public SpecDetailAdapter(int screenWidth, List<SpecItem> items, Context context, int layoutMode) {
        this.screenWidth = screenWidth;
        this.items = items;
        new ContentFetcher(context);
        this.layoutMode = layoutMode;
    }

    public class SpecViewHolder extends RecyclerView.ViewHolder {
        TextView nameText, valueText;
        LinearLayout container;

        public SpecViewHolder(View view) {
            super(view);
            // Both row layouts must contain vname, vvalue and lins. If one is missing, its field
            // is null and the bind throws.
            nameText = (TextView) view.findViewById(R.id.vname);
            valueText = (TextView) view.findViewById(R.id.vvalue);

            container = (LinearLayout) view.findViewById(R.id.lins);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(final SpecViewHolder holder, final int position) {
        final SpecItem item = items.get(position);
        // Only "&amp;" entities are turned back to "&"; other escaped entities are shown as they
        // arrive. A null name or value throws here.
        holder.nameText.setText(item.getName().replace("&amp;", "&"));
        holder.valueText.setText(item.getValue().replace("&amp;", "&"));

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // The height is rewritten on every bind, so recycled rows are resized. For a screenWidth
        // of 1080, mode 0 gives 1080 / 8.97 = 120.40, truncated to 120, and other modes give 1080
        // / 10.97 = 98.45, truncated to 98.
        if (layoutMode == 0) {
            holder.container.getLayoutParams().height = (int) (screenWidth / 8.97);
        } else {
            holder.container.getLayoutParams().height = (int) (screenWidth / 10.97);
        }

    }

    @Override
    public SpecViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        // The view type is ignored; every row in one adapter uses the same layout, fixed by
        // layoutMode.
        if (layoutMode == 0) {
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.overview_row, parent, false);
        } else {
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.features_row, parent, false);
        }

        return new SpecViewHolder(itemView);
    }
}
