/*
 * Declares the Room operations on the local cart table. They insert, update and delete whole Cart
 * rows, delete rows by id, by order_time or all at once, read every row newest first or a single
 * row by id, and report the highest id.
 */
package com.belrizo.jml.room.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.belrizo.jml.room.entity.Cart;

import java.util.List;

@Dao
public interface CartDao {
    /**
     * With ABORT, inserting a row whose key already exists throws, and that row is not written.
     * The returned Long is the new row's id.
     */
    @Insert(onConflict = OnConflictStrategy.ABORT)
    Long insert(Cart cart);

    @Delete
    void delete (Cart cart);

    @Update
    void update(Cart cart);



    @Query("DELETE FROM cart WHERE `id` =?")
    void deleteSingle(int id);

    @Query("DELETE FROM cart")
    void deleteAll();

    /**
     * Removes every row that shares the given order_time, so one call can delete several cart
     * lines.
     */
    @Query("DELETE FROM cart WHERE `order_time` =?")
    void deletePendingItem(String order_time);

    @Query("SELECT * FROM cart ORDER BY `id` DESC")
    List<Cart> getAllItems();

    @Query("SELECT * FROM cart WHERE `id` =?")
    Cart getItem(int id);

    @Query("SELECT MAX(id) FROM cart")
    int getLastID();
}
