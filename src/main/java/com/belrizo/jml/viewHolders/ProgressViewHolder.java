/*
 * A RecyclerView holder for a loading row; it only keeps the progress bar found in the row layout.
 */
package com.belrizo.jml.viewHolders;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.belrizo.jml.R;

/**
 * The loading row shared by the list adapters.
 */
public class ProgressViewHolder extends RecyclerView.ViewHolder {

    public ProgressBar progressBar;

    public ProgressViewHolder(View itemView) {
        super(itemView);

        progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
    }
}
