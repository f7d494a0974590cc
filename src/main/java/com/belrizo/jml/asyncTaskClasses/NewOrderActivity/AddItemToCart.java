/*
 * Inserts one Cart row through the cart DAO in doInBackground, so the write runs off the main
 * thread; no result comes back.
 */
package com.belrizo.jml.asyncTaskClasses.NewOrderActivity;

import android.content.Context;
import android.os.AsyncTask;

import com.belrizo.jml.room.database.CartDatabase;
import com.belrizo.jml.room.entity.Cart;

/**
 * Inserts one line into the cart table.
 */
public class AddItemToCart extends AsyncTask<Void, Void, Void> {

    private Context context;
    private Cart cart;

    public AddItemToCart(Context context, Cart cart) {
        // Only the application context is stored, so the task keeps no reference to the calling
        // Activity.
        this.context = context.getApplicationContext();
        this.cart = cart;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        CartDatabase.getAppDatabase(context).cartDao().insert(cart);
        return null;
    }
}
