/*
 * Checks that ClickableViewHolder asks its listener, using the item's adapter position, whether a
 * click counts, and then calls onAccepted or onRejected. A real RecyclerView is laid out so each
 * row has a bound holder, and then every row is clicked in turn.
 */
package app.recycler.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ClickableViewHolderTest {

    /**
     * Positions handed to the filter, in click order.
     */
    private final List<Integer> asked = new ArrayList<>();
    /**
     * Callback name and adapter position for each click the holder resolved.
     */
    private final List<String> calls = new ArrayList<>();

    /**
     * Inner rather than static so the overrides can append to the test's calls list.
     */
    class Holder extends ClickableViewHolder {
        Holder(View view) {
            super(view);
        }

        @Override
        public void onAccepted() {
            calls.add("accepted " + getAdapterPosition());
        }

        @Override
        public void onRejected() {
            calls.add("rejected " + getAdapterPosition());
        }
    }

    @Test
    public void clicksAreAcceptedOrRejectedByTheFilterForTheItemsPosition() {
        Context context = RuntimeEnvironment.getApplication();
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(new RecyclerView.Adapter<Holder>() {
            @Override
            public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView row = new TextView(parent.getContext());
                row.setText("row");
                return new Holder(row);
            }

            @Override
            public void onBindViewHolder(Holder holder, int position) {
                // Row 0 gets no listener, so its click must reach neither list; ArrayList.add
                // returns true, so the filter's answer is just p == 2.
                if (position > 0) holder.setListener(p -> asked.add(p) && p == 2);
            }

            @Override
            public int getItemCount() {
                return 3;
            }
        });
        // Exact measure and layout give all three rows a bound holder, so
        // findViewHolderForAdapterPosition does not return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 300, 600);
        for (int position = 0; position < 3; position++)
            list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Row 0 asks nothing, row 1 is rejected, and row 2 is accepted.
        assertEquals(Arrays.asList(1, 2), asked);
        assertEquals(Arrays.asList("rejected 1", "accepted 2"), calls);
    }
}
