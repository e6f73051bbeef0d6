/*
 * Binds a list of CarItem values to full-width card rows showing name, transmission, price and an
 * image; tapping the card starts Car_details with the car's id and name. Holders are built for one
 * of two view-type codes, a car row or a banner-ad container, and each code fills only its own
 * view fields. getItemViewType decides which code a position gets, and onBindViewHolder branches
 * on the same call. Row size is derived from the caller's itemWidth.
 */
package com.alvivex.rtoindia.app;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.config.ConfigLoadTask;
import app.config.ContentFetcher;
import app.config.PrefsStore;
import app.vehicle.core.model.CarItem;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.belsatia.drivinglicence.R;
import com.belsatia.vehicleinfo.Car_details;

import java.util.List;

public class CarAdapter extends RecyclerView.Adapter<CarAdapter.CarViewHolder> {
    Context context;
    ContentFetcher imageLoader;
    int itemWidth;


    private List<CarItem> items;

    /**
     * View-type codes. onCreateViewHolder picks a layout by them and CarViewHolder looks up only
     * the matching views.
     */
    static int carViewType=0;
    static int adViewType=1;
    /**
     * Supplies the banner ad unit id when an ad row is bound.
     */
    PrefsStore adConfig;

    public CarAdapter(int _itemWidth,List<CarItem> data,Context context) {
        this.itemWidth=_itemWidth;
        this.items=data;
        this.imageLoader = new ContentFetcher(context);
        this.context=context;
        adConfig=new PrefsStore(context);

        // ConfigLoadTask is constructed with the context, and no reference to it is kept.
        new ConfigLoadTask(context);

    }

    /**
     * Fields that belong to the other view type stay null, so the view type must be checked before
     * any field is used.
     */
    public class CarViewHolder extends RecyclerView.ViewHolder {

        ImageView backImage;
        ImageView carImage;
        TextView carName;
        TextView carPrice;
        RelativeLayout adContainer;
        CardView adCardView;
        TextView carTransmission;
        LinearLayout rowLayout;
        CardView carCard;


        public CarViewHolder(View itemView, int viewType) {
            super(itemView);
            // Find all views ids
           if(viewType==adViewType){
               adContainer=(RelativeLayout)itemView.findViewById(R.id.rel_lay3);
               adCardView=(CardView)itemView.findViewById(R.id.ad_card_view);
           }
          else {
               backImage=itemView.findViewById(R.id.back_img);
                carImage = (ImageView) itemView
                        .findViewById(R.id.car_image);
                carName = (TextView) itemView
                        .findViewById(R.id.car_name);
               carPrice = (TextView) itemView
                       .findViewById(R.id.car_price);
                carTransmission = (TextView) itemView
                        .findViewById(R.id.car_transmission);
                rowLayout = (LinearLayout) itemView
                        .findViewById(R.id.lins);
                carCard=(CardView)itemView.findViewById(R.id.carrow);
            }
        }
    }
    @Override
    public CarAdapter.CarViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Stays null when viewType matches neither code.
        CarAdapter.CarViewHolder holder = null;
        if(viewType==carViewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.brand_cars_row, parent, false);
            holder = new CarAdapter.CarViewHolder(view,carViewType);
        }
        else if(viewType==adViewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.banner_ad_container, parent, false);
            holder = new CarViewHolder(view,adViewType);
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns carViewType for every position, so each row is inflated from brand_cars_row and
        // bound from items.
        return  carViewType;
    }

    @Override
    public void onBindViewHolder(CarAdapter.CarViewHolder holder, int position) {

        // The ad branch adds a new AdView to adContainer on each bind and requests a LARGE_BANNER
        // with the stored unit id. The listener shows the card when the ad loads and hides it with
        // GONE on failure, so a failed ad takes no space.
        if(getItemViewType(position)==adViewType){
            // add ads
            AdView adView = new AdView(context);
            adView.setAdSize(AdSize.LARGE_BANNER);
            adView.setAdUnitId(adConfig.getBannerAdId());
            holder.adContainer.addView(adView);
            AdRequest.Builder builder = new AdRequest.Builder();
            builder.addTestDevice(context.getResources().getString(R.string.demo_phone));
            AdRequest adRequest =builder.build();
            adView.loadAd(adRequest);
            adView.setAdListener(new AdListener() {

                @Override
                public void onAdClosed() {
                    super.onAdClosed();

                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    System.out.println("ADSENSE : FAIL-"+i);
                    holder.adCardView.setVisibility(View.GONE);
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    System.out.println("ADSENSE : DONE");
                    holder.adCardView.setVisibility(View.VISIBLE);
                }

            });

        }
        else {

            // Positions map one to one onto the list, since binding reads items directly.
            final CarItem t = items.get(position);
            holder.carName
                    .setText(t.getName());
            // A transmission of "0" in any case is treated as absent and cleared, so a recycled
            // row does not keep the previous text.
            if (!t.getTransmission().equalsIgnoreCase("0")) {
                holder.carTransmission.setText(t.getTransmission());

            } else {
                holder.carTransmission.setText("");
            }
            holder.carPrice.setText(t.getPrice());
            imageLoader.displayImage(t.getImageUrl(), holder.carImage, false, R.drawable.sedancar);
            holder.carCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, Car_details.class);
                    // Car_details gets the tapped car through the "carid" and "carname" extras.
                    intent.putExtra("carid", t.getId());
                    intent.putExtra("carname", t.getName());
                    // Needed because the stored context need not be an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    CarAdapter.this.context.startActivity(intent);
                }
            });
            // The row fills itemWidth (itemWidth/1.0) and is itemWidth/2.87 tall, so 1080 gives
            // 1080 x 376.
            ViewGroup.LayoutParams params = holder.rowLayout.getLayoutParams();
            params.width = (int) (itemWidth / 1.0);
            params.height = (int) (itemWidth / 2.87);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
