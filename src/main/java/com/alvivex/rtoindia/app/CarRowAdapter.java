/*
 * Binds CarItem values to compact cards inflated from cars_row. Each card shows the name, a line
 * joining transmission and price, and an image loaded through ContentFetcher. Tapping the card
 * starts Car_details with the car's id and name. Card width and height are fixed fractions of the
 * caller's itemWidth.
 */
package com.alvivex.rtoindia.app;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.config.ContentFetcher;
import app.vehicle.core.model.CarItem;
import com.belsatia.drivinglicence.R;
import com.belsatia.vehicleinfo.Car_details;

import java.util.List;

public class CarRowAdapter extends RecyclerView.Adapter<CarRowAdapter.CarRowViewHolder> {
    Context context;
    ContentFetcher imageLoader;
    int itemWidth;


    private List<CarItem> items;

    public CarRowAdapter(int _itemWidth,List<CarItem> data,Context context,int viewtype) {
        com.nostra13.universalimageloader.core.ImageLoader.getInstance();
        this.itemWidth=_itemWidth;
        this.items=data;
        this.context=context;
        this.imageLoader = new ContentFetcher(context);
    }

    public class CarRowViewHolder extends RecyclerView.ViewHolder {

        ImageView backImage;
        ImageView carImage;
        TextView carNameText;
        TextView carBrandText;
        LinearLayout rowLayout;


        public CarRowViewHolder(View itemView) {
            super(itemView);
            // Find all views ids
            backImage=itemView.findViewById(R.id.back_img);
            carImage = (ImageView) itemView
                    .findViewById(R.id.car_image);
            carNameText = (TextView) itemView
                    .findViewById(R.id.car_name);
            carBrandText = (TextView) itemView
                    .findViewById(R.id.car_brand);
            rowLayout = (LinearLayout) itemView
                    .findViewById(R.id.lins);
        }
    }
    @Override
    public CarRowAdapter.CarRowViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cars_row,parent,false);
        CarRowAdapter.CarRowViewHolder holder= new CarRowAdapter.CarRowViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(CarRowAdapter.CarRowViewHolder holder, int position) {
        final CarItem t=items.get(position);
        holder.carNameText
                .setText(t.getName());
        // Joins the two values with " ,", so "Manual" and "5 Lakh" give "Manual ,5 Lakh". A
        // transmission of "0" is shown as is.
        holder.carBrandText.setText(t.getTransmission()+" ,"+t.getPrice());
        new com.nostra13.universalimageloader.core.assist.ImageSize(80,50);
        imageLoader.displayImage(t.getImageUrl(),holder.carImage,false,R.drawable.sedancar);
        // The id is logged on every bind, and again under a separate tag when the card is tapped.
        Log.d("LOGGER", String.valueOf(t.getId()));
        // The listener is set on rowLayout, the same view sized below, so a tap anywhere on the
        // card counts.
        holder.rowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, Car_details.class);
                intent.putExtra("carid",t.getId());
                intent.putExtra("carname",t.getName());
                // Required because the stored context need not be an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Log.d("LOGGER_clik", String.valueOf(t.getId()));
                CarRowAdapter.this.context.startActivity(intent);
            }
        });
        // Width is itemWidth/1.7 and height is itemWidth/2.4, so 1080 gives 635 x 450.
        ViewGroup.LayoutParams params= holder.rowLayout.getLayoutParams();
        params.width=(int)(itemWidth/1.7);
        params.height = (int) (itemWidth/2.4);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
