/*
 * Binds a list of per-app usage records to rows of a RecyclerView, one row per entry in list
 * order. Each row shows the record's icon and label, its byte count in the platform's readable
 * file-size units, and its whole-percent share of the total given to the constructor. The list is
 * kept by reference and read at each bind and count, while the total stays fixed after
 * construction.
 */
package com.garrilia.studio.apps.satellite.internet.prank;

import android.content.Context;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * One row per app: its icon, label, the bytes it used in readable units, and its share of
 * totalBytes in percent.
 */
public class DataUsageAdapter extends RecyclerView.Adapter<DataUsageAdapter.ViewHolder> {

    private final Context context;
    private final ArrayList<AppUsageInfo> apps;
    private final long totalBytes;

    public DataUsageAdapter(Context context, ArrayList<AppUsageInfo> apps, long totalBytes) {
        this.context = context;
        this.apps = apps;
        this.totalBytes = totalBytes;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.data_usage_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        AppUsageInfo app = apps.get(position);
        holder.icon.setImageDrawable(app.getIcon());
        holder.label.setText(app.getLabel());
        holder.usage.setText(Formatter.formatFileSize(context, app.getBytes()));
        // The multiply comes before the divide so that small shares don't drop to 0 before
        // scaling. Integer division then truncates, so 3,000,000 of 4,000,000 bytes gives
        // 300,000,000 / 4,000,000 = 75. A total of 0 or less shows 0% instead of dividing by zero.
        long share = totalBytes > 0 ? app.getBytes() * 100 / totalBytes : 0;
        holder.share.setText(share + "%");
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        final ImageView icon;
        final TextView label;
        final TextView usage;
        final TextView share;

        ViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.appIcon);
            label = itemView.findViewById(R.id.appLabel);
            usage = itemView.findViewById(R.id.appUsage);
            share = itemView.findViewById(R.id.appShare);
        }
    }
}
