/*
 * Shows a vertical list of spec groups, each row holding a heading above its own nested vertical
 * RecyclerView. For each group it binds, the adapter builds a SpecDetailAdapter over that group's
 * items in mode 1, so the inner rows use features_row and take their height from the width passed
 * in here. The width is forwarded unchanged for that sizing. The sections list is read by position
 * and by size, so any change to it has to be reported to the adapter.
 */
package com.alvivex.rtoindia.app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.config.ContentFetcher;

import common.data.app.model.SpecGroup;
import common.data.app.model.SpecItem;

import com.belsatia.drivinglicence.R;

import java.util.ArrayList;
import java.util.List;

public class FeatureGroupAdapter extends RecyclerView.Adapter<FeatureGroupAdapter.FeatureGroupViewHolder> {

    private List<SpecGroup> sections;
    private ArrayList<SpecItem> rows;
    /**
     * Used only to size the inner rows; it is handed to each SpecDetailAdapter as its screen
     * width.
     */
    int width;
    Context context;

    public FeatureGroupAdapter(int width, List<SpecGroup> sections, Context context) {
        new ArrayList<>();
        this.width = width;
        this.sections = sections;
        new ContentFetcher(context);
        this.context = context;
    }
 public class FeatureGroupViewHolder extends RecyclerView.ViewHolder {
        TextView headingText, valueText;
        LinearLayout container;
        RecyclerView innerList;

        public FeatureGroupViewHolder(View view) {
            super(view);
            // rows belongs to the outer adapter, so each holder that is created replaces that one
            // adapter-wide list.
            rows = new ArrayList<>();
            headingText = (TextView) view.findViewById(R.id.heading);
            valueText = (TextView) view.findViewById(R.id.vvalue);
            container = (LinearLayout) view.findViewById(R.id.lins);
            innerList = (RecyclerView) view.findViewById(R.id.inner_rec);
        }
    }
    @Override
    public int getItemCount() {
        return sections.size();
    }

    @Override
    public void onBindViewHolder(FeatureGroupViewHolder holder, int position) {
        SpecGroup item = sections.get(position);

        // A null heading throws; only "&amp;" is unescaped.
        holder.headingText.setText(item.getHeading().replace("&amp;", "&"));

        // A new inner adapter is built on every bind, so a recycled holder shows only the current
        // group's items. Mode 1 makes every inner row inflate features_row, with a height of width
        // / 10.97.
        SpecDetailAdapter adapter = new SpecDetailAdapter(width, item.getItems(), context, 1);

        // Tells the inner list that its own size does not depend on its adapter's contents.
        holder.innerList.setHasFixedSize(true);
        // A fresh vertical, non-reversed layout manager is attached on each bind, along with the
        // new adapter.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        holder.innerList.setLayoutManager(layoutManager);
        holder.innerList.setAdapter(adapter);
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }




    @Override
    public FeatureGroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but without attaching gives the row the parent's layout
        // params; RecyclerView adds the view itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.all_features_row, parent, false);

        return new FeatureGroupViewHolder(itemView);
    }
}
