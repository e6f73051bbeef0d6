/*
 * Shows a list of BrandItem entries as tiles, each with the brand name and an image loaded through
 * ContentFetcher. Tapping the image starts brand_cars with the brand's id and name. RecyclerView
 * calls onCreateViewHolder to inflate brand_row, then calls onBindViewHolder for each position,
 * which fills the row and sizes the tile from itemWidth. The list passed to the constructor is
 * kept by reference and read on every bind and count.
 */
package com.alvivex.rtoindia.app;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.config.ContentFetcher;
import app.vehicle.core.model.BrandItem;
import com.belsatia.drivinglicence.R;
import com.belsatia.vehicleinfo.brand_cars;

import java.util.List;

public class BrandAdapter extends RecyclerView.Adapter<BrandAdapter.BrandViewHolder> {
    Context context;
    ContentFetcher imageLoader;
    /**
     * Reference width from the caller, used as pixels; onBindViewHolder sizes each tile as
     * fractions of it.
     */
    int itemWidth;


    private List<BrandItem> items;

    public BrandAdapter(int _itemWidth,List<BrandItem> data,Context context) {
        this.itemWidth=_itemWidth;
        this.items=data;
        this.context=context;
        // One loader per adapter, built from the same context and reused for every bind.
        this.imageLoader = new ContentFetcher(context);

    }

    /**
     * Looks up the row's child views once, so later binds of a recycled row do not search the view
     * tree again.
     */
    public class BrandViewHolder extends RecyclerView.ViewHolder {

        ImageView backImage;
        ImageView carImage;
        TextView carNameText;
        TextView brandText;
        LinearLayout rowLayout;


        public BrandViewHolder(View itemView) {
            super(itemView);
            // Find all views ids
            backImage=itemView.findViewById(R.id.back_img);
            carImage = (ImageView) itemView
                    .findViewById(R.id.car_image);
            carNameText = (TextView) itemView
                    .findViewById(R.id.car_name);
            brandText = (TextView) itemView
                    .findViewById(R.id.car_brand);
            rowLayout = (LinearLayout) itemView
                    .findViewById(R.id.lins);
        }
    }
    @Override
    public BrandAdapter.BrandViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext())
                .inflate(R.layout.brand_row,parent,false);
        BrandAdapter.BrandViewHolder holder= new BrandAdapter.BrandViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(BrandAdapter.BrandViewHolder holder, int position) {
        final BrandItem t=items.get(position);
        holder.carNameText
                .setText(t.getName());
        imageLoader.displayImage(t.getImageUrl(),holder.carImage,true,R.drawable.sedancar);
        holder.carImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // brand_cars gets the tapped brand through the "brandid" and "brandname" extras.
                Intent intent = new Intent(context, brand_cars.class);
                intent.putExtra("brandid",t.getBrandId());
                intent.putExtra("brandname",t.getName());
                // The stored context need not be an Activity, and starting an activity from a
                // non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                BrandAdapter.this.context.startActivity(intent);
            }
        });
        // The params object is changed in place. Width is a third of itemWidth and height is
        // itemWidth/2.9, so itemWidth 1080 gives 360 x 372.
        ViewGroup.LayoutParams params= holder.rowLayout.getLayoutParams();
        params.width=(int)(itemWidth/3.0);
        params.height = (int) (itemWidth/2.9);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
