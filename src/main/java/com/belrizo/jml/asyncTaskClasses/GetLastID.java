package com.belrizo.jml.asyncTaskClasses;

import android.content.Context;
import android.os.AsyncTask;

import com.belrizo.jml.room.database.CartDatabase;

/**
 * Reads the highest cart row id (0 when the cart is empty).
 */
public class GetLastID extends AsyncTask<Void, Void, Integer> {

    private Context context;

    public GetLastID(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    protected Integer doInBackground(Void... voids) {
        return CartDatabase.getAppDatabase(context).cartDao().getLastID();
    }
}
