/*
 * Implements CartDao on top of a RoomDatabase. The constructor builds each write statement once
 * and keeps it for reuse. Every write method first checks that it is not running inside a
 * suspending transaction, then runs inside its own transaction that is marked successful only
 * after the statement returns, so an exception rolls the change back. Read methods bind their
 * arguments into a pooled query, look up each column by name, copy it into a Cart field (turning
 * SQL NULL into a null String), and close the cursor and release the query in a finally block.
 */
package com.belrizo.jml.room.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.belrizo.jml.room.entity.Cart;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The unchecked and deprecation warnings are silenced for the whole class. The table is written as
 * `Cart` in the adapters and as cart in the queries, and SQLite treats table names
 * case-insensitively, so both refer to the same table.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class CartDao_Impl implements CartDao {
  // This database is shared by every method. All transactions and compiled statements belong to
  // it.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Cart> __insertionAdapterOfCart;

  // Deletion and update use the same adapter type. They differ only in the SQL each one builds and
  // in which fields it binds.
  private final EntityDeletionOrUpdateAdapter<Cart> __deletionAdapterOfCart;

  private final EntityDeletionOrUpdateAdapter<Cart> __updateAdapterOfCart;

  // These shared statements are compiled once and handed out through acquire and release. Every
  // acquire must be paired with a release, or the next caller compiles a new copy instead of
  // reusing this one.
  private final SharedSQLiteStatement __preparedStmtOfDeleteSingle;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfDeletePendingItem;

  public CartDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The insert adapter binds the fourteen Cart columns in the same order as the column list in
    // its SQL. Adding or reordering a column means changing both the SQL and bind together.
    this.__insertionAdapterOfCart = new EntityInsertionAdapter<Cart>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so a Cart whose id was never set does not claim
        // key 0. For an INTEGER PRIMARY KEY column, SQLite then picks the next rowid, for example
        // 8 when the highest existing id is 7.
        return "INSERT OR ABORT INTO `Cart` (`id`,`customer_id`,`customer_name`,`item_no`,`product_name`,`discount`,`vat`,`amount`,`quantity`,`total`,`bonus`,`order_date`,`order_time`,`payment_type`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Cart value) {
        stmt.bindLong(1, value.id);
        // String fields are checked for null because bindString does not accept null. A null field
        // is stored as SQL NULL.
        if (value.customer_id == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.customer_id);
        }
        if (value.customer_name == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.customer_name);
        }
        if (value.item_no == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.item_no);
        }
        if (value.product_name == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.product_name);
        }
        // Numeric fields are primitives, so they are bound directly with no null branch. A Cart
        // with no discount stores 0.0.
        stmt.bindDouble(6, value.discount);
        stmt.bindDouble(7, value.vat);
        stmt.bindDouble(8, value.amount);
        stmt.bindLong(9, value.quantity);
        stmt.bindDouble(10, value.total);
        stmt.bindDouble(11, value.bonus);
        if (value.order_date == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.order_date);
        }
        if (value.order_time == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.order_time);
        }
        if (value.payment_type == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.payment_type);
        }
      }
    };
    // Deletion matches on id alone, so only the id of the given Cart matters. If no row has that
    // id, nothing is deleted and no error is raised.
    this.__deletionAdapterOfCart = new EntityDeletionOrUpdateAdapter<Cart>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `Cart` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Cart value) {
        stmt.bindLong(1, value.id);
      }
    };
    // The update rewrites every column of the row whose id matches. The ABORT conflict rule makes
    // a constraint violation throw instead of being skipped.
    this.__updateAdapterOfCart = new EntityDeletionOrUpdateAdapter<Cart>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `Cart` SET `id` = ?,`customer_id` = ?,`customer_name` = ?,`item_no` = ?,`product_name` = ?,`discount` = ?,`vat` = ?,`amount` = ?,`quantity` = ?,`total` = ?,`bonus` = ?,`order_date` = ?,`order_time` = ?,`payment_type` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Cart value) {
        // Position 1 sets the id column itself, and position 15 is the WHERE key. Both take the
        // same value.id, so the row keeps its id.
        stmt.bindLong(1, value.id);
        if (value.customer_id == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.customer_id);
        }
        if (value.customer_name == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.customer_name);
        }
        if (value.item_no == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.item_no);
        }
        if (value.product_name == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.product_name);
        }
        stmt.bindDouble(6, value.discount);
        stmt.bindDouble(7, value.vat);
        stmt.bindDouble(8, value.amount);
        stmt.bindLong(9, value.quantity);
        stmt.bindDouble(10, value.total);
        stmt.bindDouble(11, value.bonus);
        if (value.order_date == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.order_date);
        }
        if (value.order_time == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.order_time);
        }
        if (value.payment_type == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.payment_type);
        }
        // This last argument selects the row. If no row has value.id, the update changes nothing.
        stmt.bindLong(15, value.id);
      }
    };
    // The three statements below are the SQL texts of the @Query write methods. Each one holds at
    // most one bound argument.
    this.__preparedStmtOfDeleteSingle = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM cart WHERE `id` =?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM cart";
        return _query;
      }
    };
    this.__preparedStmtOfDeletePendingItem = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM cart WHERE `order_time` =?";
        return _query;
      }
    };
  }

  // The returned id comes from insertAndReturnId. Because of the ABORT rule, a duplicate key
  // throws out of this method, the transaction ends without being marked successful, and nothing
  // is kept.
  @Override
  public Long insert(final Cart cart) {
    // This check comes before any database work, so a call made from inside a suspending
    // transaction fails before it can start a blocking transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Long _result = __insertionAdapterOfCart.insertAndReturnId(cart);
      // Marking success before endTransaction is what makes the change commit. If the insert
      // throws, this line is skipped and endTransaction rolls back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // endTransaction runs in finally, so the transaction is closed even when the insert throws.
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Cart cart) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the Cart and runs the statement inside the transaction opened just above.
      __deletionAdapterOfCart.handle(cart);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final Cart cart) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Like delete, this runs as a single-statement transaction. Passing an unsaved Cart updates
      // no rows and raises no error.
      __updateAdapterOfCart.handle(cart);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteSingle(final int id) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired and bound before the transaction opens. The outer finally
    // releases it even if the transaction fails.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteSingle.acquire();
    int _argIndex = 1;
    // id is bound as a long at position 1, so a negative or missing id simply deletes nothing.
    _stmt.bindLong(_argIndex, id);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      // Releasing the statement lets the next deleteSingle call reuse the same compiled statement.
      __preparedStmtOfDeleteSingle.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // deleteAll has no arguments to bind and empties the whole table in one transaction.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  // Deletes every row whose order_time equals the argument, in a single transaction.
  @Override
  public void deletePendingItem(final String order_time) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeletePendingItem.acquire();
    int _argIndex = 1;
    // A null order_time is bound as SQL NULL. Since `order_time` = NULL is never true in SQL, that
    // call deletes no rows.
    if (order_time == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, order_time);
    }
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeletePendingItem.release(_stmt);
    }
  }

  @Override
  public List<Cart> getAllItems() {
    // Rows are ordered by id with the highest first, so the most recently inserted line, which has
    // the highest auto-assigned id, comes first in the list.
    final String _sql = "SELECT * FROM cart ORDER BY `id` DESC";
    // The 0 is the number of arguments the query needs. The pooled query is returned to the pool
    // through release in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // This runs outside any transaction. The false asks for a plain cursor, and the null gives no
    // cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each column index is looked up by name once, before the loop. A missing column throws here
      // rather than returning a wrong field.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCustomerId = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_id");
      final int _cursorIndexOfCustomerName = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_name");
      final int _cursorIndexOfItemNo = CursorUtil.getColumnIndexOrThrow(_cursor, "item_no");
      final int _cursorIndexOfProductName = CursorUtil.getColumnIndexOrThrow(_cursor, "product_name");
      final int _cursorIndexOfDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "discount");
      final int _cursorIndexOfVat = CursorUtil.getColumnIndexOrThrow(_cursor, "vat");
      final int _cursorIndexOfAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "amount");
      final int _cursorIndexOfQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "quantity");
      final int _cursorIndexOfTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "total");
      final int _cursorIndexOfBonus = CursorUtil.getColumnIndexOrThrow(_cursor, "bonus");
      final int _cursorIndexOfOrderDate = CursorUtil.getColumnIndexOrThrow(_cursor, "order_date");
      final int _cursorIndexOfOrderTime = CursorUtil.getColumnIndexOrThrow(_cursor, "order_time");
      final int _cursorIndexOfPaymentType = CursorUtil.getColumnIndexOrThrow(_cursor, "payment_type");
      // The list is sized to the row count up front. An empty table yields an empty list, never
      // null.
      final List<Cart> _result = new ArrayList<Cart>(_cursor.getCount());
      // moveToNext starts before the first row, so the loop visits every row once in query order.
      while(_cursor.moveToNext()) {
        final Cart _item;
        _item = new Cart();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        // String columns are checked with isNull first, so SQL NULL becomes a Java null instead of
        // whatever getString would give.
        if (_cursor.isNull(_cursorIndexOfCustomerId)) {
          _item.customer_id = null;
        } else {
          _item.customer_id = _cursor.getString(_cursorIndexOfCustomerId);
        }
        if (_cursor.isNull(_cursorIndexOfCustomerName)) {
          _item.customer_name = null;
        } else {
          _item.customer_name = _cursor.getString(_cursorIndexOfCustomerName);
        }
        if (_cursor.isNull(_cursorIndexOfItemNo)) {
          _item.item_no = null;
        } else {
          _item.item_no = _cursor.getString(_cursorIndexOfItemNo);
        }
        if (_cursor.isNull(_cursorIndexOfProductName)) {
          _item.product_name = null;
        } else {
          _item.product_name = _cursor.getString(_cursorIndexOfProductName);
        }
        // Numeric columns are read without a null check. The values go straight into primitive
        // fields, so a NULL here does not become a Java null.
        _item.discount = _cursor.getDouble(_cursorIndexOfDiscount);
        _item.vat = _cursor.getDouble(_cursorIndexOfVat);
        _item.amount = _cursor.getDouble(_cursorIndexOfAmount);
        _item.quantity = _cursor.getInt(_cursorIndexOfQuantity);
        _item.total = _cursor.getDouble(_cursorIndexOfTotal);
        _item.bonus = _cursor.getDouble(_cursorIndexOfBonus);
        if (_cursor.isNull(_cursorIndexOfOrderDate)) {
          _item.order_date = null;
        } else {
          _item.order_date = _cursor.getString(_cursorIndexOfOrderDate);
        }
        if (_cursor.isNull(_cursorIndexOfOrderTime)) {
          _item.order_time = null;
        } else {
          _item.order_time = _cursor.getString(_cursorIndexOfOrderTime);
        }
        if (_cursor.isNull(_cursorIndexOfPaymentType)) {
          _item.payment_type = null;
        } else {
          _item.payment_type = _cursor.getString(_cursorIndexOfPaymentType);
        }
        _result.add(_item);
      }
      // The list is built completely before return, and the finally block then closes the cursor,
      // so the caller never holds an open cursor.
      return _result;
    } finally {
      // The cursor is closed before the query is released, and both steps run even if mapping
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the row with the given id, or null when there is none. Callers must handle the null.
  @Override
  public Cart getItem(final int id) {
    final String _sql = "SELECT * FROM cart WHERE `id` =?";
    // The 1 reserves one argument slot, which is filled on the next line before the query runs.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCustomerId = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_id");
      final int _cursorIndexOfCustomerName = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_name");
      final int _cursorIndexOfItemNo = CursorUtil.getColumnIndexOrThrow(_cursor, "item_no");
      final int _cursorIndexOfProductName = CursorUtil.getColumnIndexOrThrow(_cursor, "product_name");
      final int _cursorIndexOfDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "discount");
      final int _cursorIndexOfVat = CursorUtil.getColumnIndexOrThrow(_cursor, "vat");
      final int _cursorIndexOfAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "amount");
      final int _cursorIndexOfQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "quantity");
      final int _cursorIndexOfTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "total");
      final int _cursorIndexOfBonus = CursorUtil.getColumnIndexOrThrow(_cursor, "bonus");
      final int _cursorIndexOfOrderDate = CursorUtil.getColumnIndexOrThrow(_cursor, "order_date");
      final int _cursorIndexOfOrderTime = CursorUtil.getColumnIndexOrThrow(_cursor, "order_time");
      final int _cursorIndexOfPaymentType = CursorUtil.getColumnIndexOrThrow(_cursor, "payment_type");
      final Cart _result;
      // id matches at most one row here, so only the first row is read. Any further rows would be
      // ignored.
      if(_cursor.moveToFirst()) {
        _result = new Cart();
        _result.id = _cursor.getInt(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfCustomerId)) {
          _result.customer_id = null;
        } else {
          _result.customer_id = _cursor.getString(_cursorIndexOfCustomerId);
        }
        if (_cursor.isNull(_cursorIndexOfCustomerName)) {
          _result.customer_name = null;
        } else {
          _result.customer_name = _cursor.getString(_cursorIndexOfCustomerName);
        }
        if (_cursor.isNull(_cursorIndexOfItemNo)) {
          _result.item_no = null;
        } else {
          _result.item_no = _cursor.getString(_cursorIndexOfItemNo);
        }
        if (_cursor.isNull(_cursorIndexOfProductName)) {
          _result.product_name = null;
        } else {
          _result.product_name = _cursor.getString(_cursorIndexOfProductName);
        }
        _result.discount = _cursor.getDouble(_cursorIndexOfDiscount);
        _result.vat = _cursor.getDouble(_cursorIndexOfVat);
        _result.amount = _cursor.getDouble(_cursorIndexOfAmount);
        _result.quantity = _cursor.getInt(_cursorIndexOfQuantity);
        _result.total = _cursor.getDouble(_cursorIndexOfTotal);
        _result.bonus = _cursor.getDouble(_cursorIndexOfBonus);
        if (_cursor.isNull(_cursorIndexOfOrderDate)) {
          _result.order_date = null;
        } else {
          _result.order_date = _cursor.getString(_cursorIndexOfOrderDate);
        }
        if (_cursor.isNull(_cursorIndexOfOrderTime)) {
          _result.order_time = null;
        } else {
          _result.order_time = _cursor.getString(_cursorIndexOfOrderTime);
        }
        if (_cursor.isNull(_cursorIndexOfPaymentType)) {
          _result.payment_type = null;
        } else {
          _result.payment_type = _cursor.getString(_cursorIndexOfPaymentType);
        }
      } else {
        // No matching row gives null, not an empty Cart.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the largest id in the table. On its own it gives no guarantee about the next id that
  // will be assigned.
  @Override
  public int getLastID() {
    final String _sql = "SELECT MAX(id) FROM cart";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // An aggregate such as MAX with no GROUP BY always returns exactly one row, so this branch
      // is taken even for an empty table, where the value read is SQL NULL.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        // The zero fallback covers only a cursor with no rows at all.
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // An empty list means this DAO needs no type converters, since every Cart field is mapped as a
  // primitive or a String.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
