/*
 * Shows FuelItem entries as milage_row tiles with three lines. The first line is the fuel name
 * with a pump icon. The second is the mileage, hidden when empty. The third joins transmission
 * type and displacement. Each tile is sized from the caller's itemWidth. The list passed in is
 * kept by reference and read on every bind and count.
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
import app.vehicle.core.model.FuelItem;
import com.belsatia.drivinglicence.R;

import java.util.List;

public class FuelAdapter extends RecyclerView.Adapter<FuelAdapter.FuelViewHolder> {
    Context context;
    /**
     * Reference width from the caller, used as pixels for the tile size.
     */
    int itemWidth;


    private List<FuelItem> items;

    public FuelAdapter(int _itemWidth,List<FuelItem> data,Context context) {
        this.itemWidth=_itemWidth;
        this.items=data;
        new ContentFetcher(context);
        this.context=context;

    }

    public class FuelViewHolder extends RecyclerView.ViewHolder {

        TextView fuelText;
        TextView milageText;
        TextView transText;
        LinearLayout rowLayout;


        public FuelViewHolder(View itemView) {
            super(itemView);

            fuelText = (TextView) itemView
                    .findViewById(R.id.fuel);
            milageText = (TextView) itemView
                    .findViewById(R.id.milage);
            transText = (TextView) itemView
                    .findViewById(R.id.trans);
            rowLayout = (LinearLayout) itemView
                    .findViewById(R.id.lins);
        }
    }
    @Override
    public FuelAdapter.FuelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext())
                .inflate(R.layout.milage_row,parent,false);
        FuelAdapter.FuelViewHolder holder= new FuelAdapter.FuelViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(FuelAdapter.FuelViewHolder holder, int position) {
        final FuelItem t=items.get(position);
        holder.fuelText
                .setText(t.getFuel());
        androidx.vectordrawable.graphics.drawable.VectorDrawableCompat drawable;
        // The check is case-sensitive. Fuel text containing "Die", such as "Diesel", gets the
        // fuel_station_dsl icon, and anything else, such as "Petrol" or "CNG", gets fuel_station.
        if(t.getFuel().toString().contains("Die")){
            drawable = androidx.vectordrawable.graphics.drawable.VectorDrawableCompat.create(context.getResources(), R.drawable.fuel_station_dsl,null);
        }
        else{
            drawable = androidx.vectordrawable.graphics.drawable.VectorDrawableCompat.create(context.getResources(), R.drawable.fuel_station,null);
        }
        // The icon goes left of the text at its intrinsic size. Both branches set it, so a
        // recycled row never keeps the other icon. The padding of 2 is in pixels.
        holder.fuelText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        holder.fuelText.setCompoundDrawablePadding(2);
        holder.milageText
                .setText(t.getMileage());
        // Hidden for an empty mileage and shown again otherwise, as the row may be recycled.
        if("".equals(t.getMileage()))
            holder.milageText.setVisibility(View.GONE);
        else
            holder.milageText.setVisibility(View.VISIBLE);


        // Prefix is "type, " only when a transmission type is present, e.g. "Manual, " +
        // displacement; empty type leaves just the displacement.
        String prefix= !"".equals(t.getTransmissionType()) ? t.getTransmissionType()+", ":"";
        holder.transText
                .setText(prefix+t.getDisplacement());
        holder.rowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Width is itemWidth/2.3 and height is itemWidth/3.97, so 1080 gives 469 x 272.
        ViewGroup.LayoutParams params= holder.rowLayout.getLayoutParams();
        params.width=(int)(itemWidth/2.3);
        params.height = (int) (itemWidth/3.97);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
