/*
 * Holds office records in a single list for a sectioned ListView, and marks header rows by their
 * index in a sorted set. Callers append rows in display order through addItem and addHeader.
 * getView uses that set to pick one of two layouts, showing the code on an office row and the
 * state on a header. Tapping a row whose code is not empty opens a dialog with the address, phone
 * and website. The dialog's Share button turns the same record into plain text and sends it to a
 * chooser.
 */
package com.alvivex.rtoindia.rtooffice;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import lib.rto.core.model.OfficeRecord;

import com.belsatia.drivinglicence.R;

import java.util.ArrayList;
import java.util.TreeSet;

public class OfficeListAdapter extends BaseAdapter {
    public Activity activity;
    private ArrayList<OfficeRecord> items = new ArrayList<>();
    private LayoutInflater inflater;
    /**
     * Indices into items that are header rows; an index is stored only after its record sits at
     * that position, and nothing is ever removed.
     */
    private TreeSet<Integer> headerPositions = new TreeSet<>();

    public OfficeListAdapter(Activity activity2) {
        this.activity = activity2;
        this.inflater = (LayoutInflater) activity2.getSystemService("layout_inflater");
    }

    /**
     * Any exception while building the text or starting the chooser is swallowed, so a failure
     * shows nothing to the user.
     */
    public void share(OfficeRecord record) {
        try {
            Intent sharingIntent = new Intent("android.intent.action.SEND");
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra("android.intent.extra.SUBJECT", this.activity.getString(R.string.app_name));
            StringBuilder sb = new StringBuilder();
            // Fields are joined as they are, so a getter that returns null appears as the text
            // null in the message.
            sb.append("State - " + record.getState() + "\nDistrict - " + record.getDistrict() + "\nCode - " + record.getCode() + "\nRTO Office Address - " + record.getAddress() + "\nContact Number - " + record.getPhone() + "\nOfficial Website - " + record.getWebsite());
            sb.append("\n");
            sb.append("\nTo Get details of any vehicle or any RTO please download - ");
            sb.append(this.activity.getString(R.string.app_name));
            sb.append("\n\n");
            sb.append("https://play.google.com/store/apps/details?id=");
            sb.append(this.activity.getPackageName());
            sharingIntent.putExtra("android.intent.extra.TEXT", sb.toString());
            this.activity.startActivity(Intent.createChooser(sharingIntent, "choose one"));
        } catch (Exception e) {
        }
    }

    public void addItem(OfficeRecord item) {
        this.items.add(item);
        notifyDataSetChanged();
    }

    public void addHeader(OfficeRecord item) {
        this.items.add(item);
        // After the add, the new record sits at size minus one; for example, the third record
        // appended lands at index 2, which becomes a header position.
        this.headerPositions.add(Integer.valueOf(this.items.size() - 1));
        notifyDataSetChanged();
    }

    public void showDetailDialog(OfficeRecord officeRecord) {
        // The layout is inflated with no parent because the AlertDialog attaches it through
        // setView.
        View dailog = LayoutInflater.from(this.activity).inflate(R.layout.custom_dialog, null);
        AlertDialog d = new AlertDialog.Builder(this.activity).create();
        d.setView(dailog);
        LinearLayout phone_lay = (LinearLayout) dailog.findViewById(R.id.phone_layout);
        LinearLayout websit_lay = (LinearLayout) dailog.findViewById(R.id.websites);
        TextView addrss = (TextView) dailog.findViewById(R.id.addrress);
        TextView phone = (TextView) dailog.findViewById(R.id.ph_number);
        TextView st_name = (TextView) dailog.findViewById(R.id.state_name);
        TextView st_code = (TextView) dailog.findViewById(R.id.state_code);
        phone.setText(officeRecord.getPhone());
        // A phone value of "NIL", in any case, hides the whole phone row.
        if (officeRecord.getPhone().equalsIgnoreCase("NIL")) {
            phone_lay.setVisibility(View.GONE);
        }
        addrss.setText(officeRecord.getAddress());
        st_code.setText(officeRecord.getCode());
        st_name.setText(officeRecord.getState());
        // Tapping the website row parses the stored string as a URI and opens it with ACTION_VIEW;
        // if no activity handles it, the exception is swallowed.
        websit_lay.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    Intent browserIntent = new Intent("android.intent.action.VIEW", Uri.parse(officeRecord.getWebsite()));
                    OfficeListAdapter.this.activity.startActivity(browserIntent);
                } catch (Exception e) {
                }
            }
        });
        // Share reuses the same record as the dialog, so the shared text matches what is on
        // screen.
        d.setButton(DialogInterface.BUTTON_POSITIVE, "Share", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                OfficeListAdapter.this.share(officeRecord);
            }
        });
        d.setButton(DialogInterface.BUTTON_NEGATIVE, "Dismiss", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        d.show();
    }

    public int getCount() {
        return this.items.size();
    }

    public OfficeRecord getItem(int position) {
        return this.items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Type 0 is an office row and type 1 is a header; getItemViewType must only return values
     * below this count.
     */
    public int getViewTypeCount() {
        return 2;
    }

    public int getItemViewType(int position) {
        return this.headerPositions.contains(Integer.valueOf(position)) ? 1 : 0;
    }

    /**
     * ListView recycles a view only into a row of the same view type, so the holder in the tag
     * always belongs to the layout that rowType selects.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        int rowType = getItemViewType(position);
        if (convertView == null) {
            holder = new ViewHolder();
            if (rowType == 0) {
                convertView = this.inflater.inflate(R.layout.row_item, null);
                holder.label = (TextView) convertView.findViewById(R.id.state_code);
            } else if (rowType == 1) {
                convertView = this.inflater.inflate(R.layout.header_item, null);
                holder.label = (TextView) convertView.findViewById(R.id.state_name);
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (rowType == 0) {
            holder.label.setText(this.items.get(position).getCode());
        } else if (rowType == 1) {
            holder.label.setText(this.items.get(position).getState());
        }
        // A fresh listener is set on every bind so that it captures the current position.
        // RTOOffice builds headers with an empty code, so taps on headers do nothing.
        convertView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!OfficeListAdapter.this.items.get(position).getCode().equalsIgnoreCase("")) {
                    OfficeListAdapter.this.showDetailDialog(OfficeListAdapter.this.items.get(position));
                }
            }
        });
        return convertView;
    }

    /**
     * Caches the single label found at inflate time, so rebinding a recycled view skips
     * findViewById.
     */
    public static class ViewHolder {
        public TextView label;
    }
}
