/*
 * Walks the vehicle browsing screens against the local server. The walk runs from the brand list
 * to a brand's cars, then a car's details, then one variant's tabbed specification. Lists fill on
 * background threads, so each step waits on the main looper until the rows appear. Intents started
 * by one screen are fed into building the next. The other tests cover unknown ids and rebinding
 * recycled rows, where stale text or visibility from an earlier item must not show.
 */
package com.belsatia.vehicleinfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.vehicle.core.model.CarItem;
import app.vehicle.core.model.FuelItem;
import com.alvivex.rtoindia.app.CarAdapter;
import com.alvivex.rtoindia.app.FuelAdapter;
import com.alvivex.rtoindia.app.VariantCarsAdapter;
import com.belsatia.drivinglicence.R;
import common.data.app.model.VariantCar;
import com.google.android.material.tabs.TabLayout;

import java.util.Arrays;
import java.util.Base64;

import app.config.RtoConfig;
import testsupport.Stub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CarBrandsTest {

    /** The texts of all TextViews under the view, in layout order, joined by "|". */
    private static String texts(View v) {
        // A TextView adds its text and a "|" even when the text is empty. Groups are walked
        // depth-first in child order, and any other view adds nothing.
        if (v instanceof TextView) return ((TextView) v).getText() + "|";
        StringBuilder b = new StringBuilder();
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
        return b.toString();
    }

    /**
     * Lists are filled after the server answers, so this runs the main looper until the list holds
     * exactly count rows, failing after 10 seconds.
     */
    private static RecyclerView rows(Activity a, int id, int count) {
        RecyclerView list = a.findViewById(id);
        Stub.waitFor(() -> list.getChildCount() == count, 10);
        return list;
    }

    /**
     * Reads the next started intent recorded on the application, which the following start then
     * builds into a screen.
     */
    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static <T extends AppCompatActivity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    @Test
    public void brandsToCarsToDetailsToVariantSpecification() {
        Stub.server();
        Intent bikes = new Intent(RuntimeEnvironment.getApplication(), CarBrands.class).putExtra("type", 1);
        CarBrands bikeBrands = start(CarBrands.class, bikes);
        // Extra "|" from empty TextViews in a row are collapsed before comparing. A "type" of 1
        // lists bike brands, and 2 lists car brands.
        assertEquals("Hero|Bajaj|", texts(rows(bikeBrands, R.id.car_brand_reclyv, 2)).replaceAll("\\|+", "|"));
        assertEquals("Bike Brands", bikeBrands.getSupportActionBar().getTitle());

        CarBrands brands = start(CarBrands.class, new Intent(bikes).putExtra("type", 2));
        assertEquals("Car Brands", brands.getSupportActionBar().getTitle());
        View hyundai = rows(brands, R.id.car_brand_reclyv, 2).getChildAt(1);
        assertEquals("Hyundai", ((TextView) hyundai.findViewById(R.id.car_name)).getText());
        // The click goes to the brand's image, not the whole row.
        hyundai.findViewById(R.id.car_image).performClick();

        brand_cars cars = start(brand_cars.class, next());
        assertEquals("Hyundai", cars.getSupportActionBar().getTitle());
        View creta = rows(cars, R.id.car_brand_reclyv, 2).getChildAt(0);
        assertEquals("Hyundai Creta|₹ 10.87 Lakh|Manual / Automatic|", texts(creta));
        creta.findViewById(R.id.carrow).performClick();

        Car_details details = start(Car_details.class, next());
        // The details stay hidden until their data is loaded, so the test waits for the main
        // window to become visible.
        Stub.waitFor(() -> details.findViewById(R.id.main_window).getVisibility() == View.VISIBLE, 10);
        assertEquals("Hyundai Creta", details.getSupportActionBar().getTitle());
        assertEquals("₹ 10.87 Lakh", ((TextView) details.findViewById(R.id.price)).getText());
        // Two images give two pager pages and two indicator dots.
        assertEquals(2, ((ViewGroup) details.findViewById(R.id.viewPagerCountDots)).getChildCount());
        assertEquals(2, ((ViewPager) details.findViewById(R.id.pager_introduction)).getAdapter().getCount());
        // Each fuel row shows the fuel, its mileage, then the transmission and engine size joined
        // by a comma.
        assertEquals("Petrol|17.4 kmpl|Manual, 1497 cc|Diesel|18.5 kmpl|Automatic, 1493 cc|", texts(rows(details, R.id.all_avg, 2)));
        RecyclerView variants = rows(details, R.id.all_variant, 2);
        assertTrue(texts(variants).startsWith("E 1.5 Petrol|₹ 10.87 Lakh|"));
        details.findViewById(R.id.fab).performClick();
        Intent share = shadowOf(details).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The share link ends in the URL-safe Base64 of the id and name pair, with no padding,
        // appended to baseUrl.
        String link = Base64.getUrlEncoder().withoutPadding().encodeToString("201,Hyundai Creta".getBytes());
        assertEquals("Checkout Every details about Hyundai Creta \n" + RtoConfig.baseUrl + "/vehicle/" + link,
                share.getStringExtra(Intent.EXTRA_TEXT));
        // The second variant row opens the specification of that variant.
        variants.getChildAt(1).performClick();

        SpecificationActivity spec = start(SpecificationActivity.class, next());
        assertEquals("Hyundai Creta SX 1.5 Diesel AT", spec.getSupportActionBar().getTitle());
        TabLayout tabs = spec.findViewById(R.id.tabs);
        // The tabs are only added once the specification has loaded.
        Stub.waitFor(() -> tabs.getTabCount() == 3, 10);
        ViewPager pager = spec.findViewById(R.id.viewpager);
        String[] titles = {"Overview", "Specifications", "Features"};
        String[] values = {"Variant|SX 1.5 Diesel AT|Price|₹ 17.24 Lakh|Fuel Type|Diesel|",
                "Engine & Transmission||Max Torque|143.8 Nm @ 4500 rpm|Engine Type|1.5 CRDi Diesel|",
                "Comfort & Convenience||Sunroof|Panoramic|"};
        for (int i = 0; i < 3; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText());
            tabs.getTabAt(i).select();
            // The wait uses the view of the fragment getItem returns, so the pager must hand out
            // the same instance it shows.
            Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(i);
            String want = values[i];
            // Contains, not equals, because a page may hold more text than the part checked.
            Stub.waitFor(() -> page.getView() != null && texts(page.getView()).contains(want), 5);
        }
    }

    @Test
    public void unknownBrandOrCarIsReportedAndOnlyTheDetailsScreenCloses() {
        Stub.server();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), brand_cars.class).putExtra("brandid", 99);
        brand_cars cars = start(brand_cars.class, intent);
        // Robolectric resets toasts per test, so a count of 1 means the list screen has just shown
        // its first toast.
        Stub.waitFor(() -> ShadowToast.shownToastCount() == 1, 10);
        assertEquals("Please Check Internet Connection", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((RecyclerView) cars.findViewById(R.id.car_brand_reclyv)).getAdapter().getItemCount());
        assertFalse(cars.isFinishing());

        Car_details details = start(Car_details.class, new Intent(intent).putExtra("carid", 999));
        // The details screen must finish on its own and show a second toast.
        Stub.waitFor(details::isFinishing, 10);
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("Please Check Internet Connection", ShadowToast.getTextOfLatestToast());
    }

    /** Binds item 0, then item 1, into one row, as a recycled row is bound while scrolling. */
    private static <H extends RecyclerView.ViewHolder> View bindTwice(RecyclerView.Adapter<H> adapter) {
        RecyclerView parent = new RecyclerView(RuntimeEnvironment.getApplication());
        parent.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication()));
        H row = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(row, 0);
        adapter.onBindViewHolder(row, 1);
        return row.itemView;
    }

    @Test
    public void recycledRowsShowTheNewItemsTransmissionAndMileage() {
        Stub.server();
        android.content.Context app = RuntimeEnvironment.getApplication();
        // The second car's transmission is "0". After rebinding, the row must be empty rather than
        // still showing "Manual".
        View car = bindTwice(new CarAdapter(1080, Arrays.asList(new CarItem(1, "Creta", "", "₹ 10.87 Lakh", "", "", "Manual", "Hyundai"),
                new CarItem(2, "i20", "", "₹ 7 Lakh", "", "", "0", "Hyundai")), app));
        assertEquals("", ((TextView) car.findViewById(R.id.car_transmission)).getText().toString());
        // A transmission given as the string "null" must also leave the row's transmission empty.
        View variant = bindTwice(new VariantCarsAdapter(1080, Arrays.asList(new VariantCar(1, "SX", "Automatic", "Diesel", "1493 cc", "", "₹ 17 Lakh", "Creta"),
                new VariantCar(2, "E", "null", "Petrol", "1497 cc", "", "₹ 10 Lakh", "Creta")), app));
        assertEquals("", ((TextView) variant.findViewById(R.id.vtrans)).getText().toString());
        // The first fuel item has no mileage. Binding the second must make the mileage visible
        // again and show its value.
        TextView mileage = bindTwice(new FuelAdapter(1080, Arrays.asList(new FuelItem("", "Petrol", "", "1197 cc"),
                new FuelItem("", "Diesel", "18.5 kmpl", "1493 cc")), app)).findViewById(R.id.milage);
        assertEquals(View.VISIBLE, mileage.getVisibility());
        assertEquals("18.5 kmpl", mileage.getText().toString());
    }
}
