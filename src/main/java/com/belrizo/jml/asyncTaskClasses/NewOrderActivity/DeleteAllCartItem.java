/*
 * Clears the whole cart table, every draft at once, through the DAO in doInBackground, off the
 * main thread.
 */
package com.belrizo.jml.asyncTaskClasses.NewOrderActivity;

import android.content.Context;
import android.os.AsyncTask;

import com.belrizo.jml.room.database.CartDatabase;

/**
 * Empties the cart table (every draft).
 */
public class DeleteAllCartItem extends AsyncTask<Void, Void, Void> {

    private Context context;

    public DeleteAllCartItem(Context context) {
        // Only the application context is kept, not the caller's Activity.
        this.context = context.getApplicationContext();
    }

    @Override
    protected Void doInBackground(Void... voids) {
        CartDatabase.getAppDatabase(context).cartDao().deleteAll();
        return null;
    }
}
