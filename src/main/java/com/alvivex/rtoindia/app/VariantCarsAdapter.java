/*
 * Lists car variants, each row showing the variant name, transmission, price, fuel type and
 * engine. Tapping a row opens SpecificationActivity for that variant. The click listener captures
 * the bound variant and the adapter's context. The intent carries the variant id and a display
 * name made from the car and variant names. Row width and height both come from the width given to
 * the constructor, so every row has the same size.
 */
package com.alvivex.rtoindia.app;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.config.ContentFetcher;

import common.data.app.model.VariantCar;

import com.belsatia.drivinglicence.R;
import com.belsatia.vehicleinfo.SpecificationActivity;

import java.util.List;

public class VariantCarsAdapter extends RecyclerView.Adapter<VariantCarsAdapter.VariantViewHolder> {

    private List<VariantCar> variants;
    /**
     * Row width source; each row is set to this width and to this width divided by 3.97 for its
     * height.
     */
    int width;
    Context context;

    public VariantCarsAdapter(int width, List<VariantCar> variants, Context context) {
        this.width = width;
        this.variants = variants;
       new ContentFetcher(context);
        this.context = context;

    }

    public class VariantViewHolder extends RecyclerView.ViewHolder {
        TextView priceText, nameText, transmissionText, fuelText, engineText, transLabel;
        LinearLayout container;

        public VariantViewHolder(View view) {
            super(view);
            priceText = (TextView) view.findViewById(R.id.vprice);
            nameText = (TextView) view.findViewById(R.id.vname);
            transmissionText = (TextView) view.findViewById(R.id.vtrans);
            fuelText = (TextView) view.findViewById(R.id.vfueltype);
            engineText = (TextView) view.findViewById(R.id.vengine);
            container = (LinearLayout) view.findViewById(R.id.lins);

            transLabel = (TextView) view.findViewById(R.id.trans_txt);
        }
    }

    @Override
    public int getItemCount() {
        return variants.size();
    }

    @Override
    public void onBindViewHolder(VariantViewHolder holder, int position) {
        // Final so the click listener created below can capture the variant bound to this
        // position.
        final VariantCar variant = variants.get(position);
        holder.nameText.setText(variant.getVariantName());


        // The literal text "null" is filtered, not a Java null. It clears the transmission text,
        // so a recycled view does not keep the one it showed before.
        if (!"null".equals(variant.getTransmission())){
            holder.transmissionText.setText(variant.getTransmission());
        } else {
            holder.transmissionText.setText("");
        }
        holder.priceText.setText(variant.getPrice());
        holder.fuelText.setText(variant.getFuelType());

        holder.engineText.setText(variant.getEngine());
        // A new listener is attached on each bind, replacing the previous variant's one on a
        // recycled row.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent myIntent = new Intent(context, SpecificationActivity.class);

                myIntent.putExtra("varid", variant.getVariantId());
                // The display name is the car name, a single space, then the variant name, e.g.
                // "Sedan" and "VX" give "Sedan VX".
                myIntent.putExtra("carname", variant.getCarName() + " " + variant.getVariantName());
                // Needed because context may not be an Activity; starting an activity from a
                // non-Activity context without this flag throws.
                myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(myIntent);
            }
        });
        // width / 1.0 is width itself. For a width of 1080, the height is 1080 / 3.97 = 272.04,
        // truncated to 272.
        holder.container.getLayoutParams().width = (int) (width / 1.0);
        holder.container.getLayoutParams().height = (int) (width / 3.97);

    }


    @Override
    public VariantViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.variant_cars_row, parent, false);

        return new VariantViewHolder(itemView);
    }
}
