/*
 * Removes one whole draft from the cart table: every row that shares the given order_time, through
 * the DAO in doInBackground, off the main thread.
 */
package com.belrizo.jml.asyncTaskClasses.NewOrderActivity;

import android.content.Context;
import android.os.AsyncTask;

import com.belrizo.jml.room.database.CartDatabase;

/**
 * Deletes every line of one draft (rows whose order_time equals the given key).
 */
public class DeletePendingItem extends AsyncTask<Void, Void, Void> {

    private Context context;
    private String order_time;

    public DeletePendingItem(Context context, String order_time) {
        this.context = context.getApplicationContext();
        // order_time is the draft key; rows that belong to other drafts are left alone.
        this.order_time = order_time;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        CartDatabase.getAppDatabase(context).cartDao().deletePendingItem(order_time);
        return null;
    }
}
