/*
 * Binds a list of satellite records to RecyclerView rows, one row per entry. Each bind sets the
 * name and a "PRN n" label. It installs a click handler that starts SatelliteDetails with eight
 * extras copied from that row's record. It also installs a switch handler that passes the checked
 * state to the current listener. The listener is read when a toggle happens, not when a row is
 * bound, so setListener works whether it is called before or after binding.
 */
package com.garrilia.studio.apps.satellite.internet.prank;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * One row per satellite with its name, PRN and a toggle. Tapping a row opens SatelliteDetails with
 * the satellite's values as extras; the toggle reports its state to the listener.
 */
public class SatelliteAdapter extends RecyclerView.Adapter<SatelliteAdapter.ViewHolder> {

    private final Context context;
    private final ArrayList<SatelliteInfo> satellites;
    /**
     * This may stay null, and toggles are then dropped.
     */
    private ToggleListener listener;

    public SatelliteAdapter(Context context, ArrayList<SatelliteInfo> satellites) {
        this.context = context;
        this.satellites = satellites;
    }

    public void setListener(ToggleListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.satellite_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The record is final so the anonymous handlers can capture this row's record. A recycled
        // holder gets new handlers on its next bind, so they never point at a stale record.
        final SatelliteInfo satellite = satellites.get(position);
        holder.name.setText(satellite.getName());
        // The PRN is appended as text, so a PRN of 12 shows as "PRN 12".
        holder.prn.setText("PRN " + satellite.getPrn());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The extra keys are plain strings, so renaming one here means renaming it where
                // SatelliteDetails reads it. The boolean flags travel as booleans and the other
                // values keep the getters' types.
                context.startActivity(new Intent(context, SatelliteDetails.class)
                        .putExtra("prn", satellite.getPrn())
                        .putExtra("name", satellite.getName())
                        .putExtra("azimuth", satellite.getAzimuth())
                        .putExtra("elevation", satellite.getElevation())
                        .putExtra("snr", satellite.getSnr())
                        .putExtra("almanac", satellite.isAlmanac())
                        .putExtra("ephemeris", satellite.isEphemeris())
                        .putExtra("fix", satellite.isFix()));
            }
        });
        // The callback carries only the new checked state. The listener is not told which row or
        // satellite changed.
        holder.toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                if (listener != null) {
                    listener.onToggle(isChecked);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return satellites.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        final TextView name;
        final TextView prn;
        final SwitchCompat toggle;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.satItemName);
            prn = itemView.findViewById(R.id.satItemPrn);
            toggle = itemView.findViewById(R.id.satItemToggle);
        }
    }
}
