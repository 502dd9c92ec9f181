/*
 * RecyclerView adapter that shows one text cell per AppItem and opens that item's store page on
 * tap. It starts with an empty list and is refilled through setItems, which swaps the list
 * reference and redraws every cell.
 */
package com.telvelia.lovevideocall.network;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import common.helper.util.ConnectivityChecker;

import io.agora.livevideochat.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The trending apps' grid. A tap on a cell opens that app's store page.
 */
public class AppGridAdapter extends RecyclerView.Adapter<AppGridAdapter.Holder> {

    /**
     * Used to inflate cells and, cast to Activity, to start the store. It must therefore be an
     * Activity, or the first tap throws ClassCastException.
     */
    private final Context context;
    private List<AppItem> items = new ArrayList<>();

    public AppGridAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<AppItem> items) {
        // The list is kept by reference, not copied. A null list makes getItemCount throw.
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // grid_item's root must be a TextView, since the inflated cell is cast to one.
        return new Holder((TextView) LayoutInflater.from(context).inflate(R.layout.grid_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final AppItem item = items.get(position);
        holder.name.setText(item.getName());
        // A new listener is set on each bind, so a recycled cell opens the item now at its
        // position, not the item it first showed.
        holder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConnectivityChecker.openPlayStore((Activity) context, item.getPackageName());
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;

        Holder(TextView name) {
            super(name);
            this.name = name;
        }
    }
}
