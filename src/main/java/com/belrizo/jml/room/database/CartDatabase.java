package com.belrizo.jml.room.database;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.belrizo.common.utils.Config;
import com.belrizo.jml.room.dao.CartDao;
import com.belrizo.jml.room.entity.Cart;

/**
 * The local cart database. DAO calls must run off the main thread (the callers use AsyncTasks).
 */
@Database(entities = {Cart.class}, version = 1, exportSchema = false)
public abstract class CartDatabase extends RoomDatabase {

    private static CartDatabase INSTANCE;

    public abstract CartDao cartDao();

    public static synchronized CartDatabase getAppDatabase(Context context) {
        if (INSTANCE == null) {
            INSTANCE = Room.databaseBuilder(context.getApplicationContext(), CartDatabase.class, Config.DB_NAME).build();
        }
        return INSTANCE;
    }
}
