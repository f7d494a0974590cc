/*
 * Deletes the cart row identified by id through the DAO in doInBackground, off the main thread.
 */
package com.belrizo.jml.asyncTaskClasses.NewOrderActivity;

import android.content.Context;
import android.os.AsyncTask;

import com.belrizo.jml.room.database.CartDatabase;

/**
 * Deletes the cart row with the given id.
 */
public class DeleteCartItem extends AsyncTask<Void, Void, Void> {

    private Context context;
    private int id;

    public DeleteCartItem(Context context, int id) {
        // Only the application context is kept, so no Activity is held while the task runs.
        this.context = context.getApplicationContext();
        this.id = id;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        CartDatabase.getAppDatabase(context).cartDao().deleteSingle(id);
        return null;
    }
}
