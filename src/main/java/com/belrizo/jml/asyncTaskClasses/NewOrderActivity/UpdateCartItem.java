/*
 * Writes the given Cart over the stored row with the same id through the DAO in doInBackground,
 * off the main thread.
 */
package com.belrizo.jml.asyncTaskClasses.NewOrderActivity;

import android.content.Context;
import android.os.AsyncTask;

import com.belrizo.jml.room.database.CartDatabase;
import com.belrizo.jml.room.entity.Cart;

/**
 * Writes the given line over the cart row with the same id.
 */
public class UpdateCartItem extends AsyncTask<Void, Void, Void> {

    private Context context;
    private Cart cart;

    public UpdateCartItem(Context context, Cart cart) {
        this.context = context.getApplicationContext();
        // The Cart's id picks the row to replace, so it has to hold an id read from the table.
        this.cart = cart;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        CartDatabase.getAppDatabase(context).cartDao().update(cart);
        return null;
    }
}
