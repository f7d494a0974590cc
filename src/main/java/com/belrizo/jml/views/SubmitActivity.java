/*
 * Extends the order screen with editing a line's quantity. The dialog reads a positive quantity,
 * the server is asked for the discount and bonus for that quantity, and the Room row, the
 * on-screen row and the grand total are rebuilt from the answer. The inherited fields CUSTOMER_ID,
 * ORDER_TIME, rows and mAdapter carry the state shared with the order screen.
 */
package com.belrizo.jml.views;

import android.text.InputType;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.belrizo.common.utils.CalculationHelper;
import com.belrizo.common.utils.Toaster;
import com.belrizo.jml.R;
import com.belrizo.jml.api.ApiRequestData;
import com.belrizo.jml.api.Retroserver;
import com.belrizo.jml.asyncTaskClasses.NewOrderActivity.UpdateCartItem;
import com.belrizo.jml.model.CartDataModel;
import com.belrizo.jml.model.ResponsModel;
import com.belrizo.jml.room.entity.Cart;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Opens a saved draft (started from the pending orders list with MODE "EDIT"). The order screen
 * itself does the work; this adds editing a line's quantity.
 */
public class SubmitActivity extends MainActivity {

    /**
     * Called with the product picked in DialogProductSelector.
     */
    public void sendDataToSubmitActivity(String name, String item_no, double amount, double discount, double vat) {
        // Forwards the picked product to the inherited handler unchanged, so adding a line here
        // behaves exactly as on the order screen.
        sendDataToMainActivity(name, item_no, amount, discount, vat);
    }

    /**
     * The number-only input starts with the line's current quantity.
     */
    public void showDialogEditCartItem(final CartDataModel dm) {
        final EditText etQuantity = new EditText(this);
        etQuantity.setInputType(InputType.TYPE_CLASS_NUMBER);
        etQuantity.setText(String.valueOf(dm.getQuantity()));

        new AlertDialog.Builder(this)
                .setTitle(dm.getName())
                .setMessage("Quantity")
                .setView(etQuantity)
                .setPositiveButton(R.string.OK, (dialog, which) -> {
                    // An empty field counts as 0, which the check below rejects with a message.
                    int quantity = etQuantity.getText().toString().equals("") ? 0 : Integer.parseInt(etQuantity.getText().toString());
                    // Zero is refused, so the VAT division in updateCartItem never uses a new
                    // quantity of zero.
                    if (quantity > 0) {
                        updateCartItem(dm, quantity);
                    } else {
                        Toaster.toastErrorMessage(getApplicationContext(), "Please add quantity!");
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    /**
     * Asks discount and bonus for the new quantity, as adding a line does, then updates the Room
     * row, the row on screen and the totals. VAT is kept per unit.
     */
    private void updateCartItem(final CartDataModel dm, final int quantity) {
        ApiRequestData api = Retroserver.getClient().create(ApiRequestData.class);
        // Discount and bonus depend on the item, the customer and the new quantity, so they are
        // fetched again instead of being scaled.
        Call<ResponsModel> getBonus = api.getDiscountBonus(dm.getItem_no(), CUSTOMER_ID, quantity);

        getBonus.enqueue(new Callback<ResponsModel>() {
            @Override
            public void onResponse(Call<ResponsModel> call, Response<ResponsModel> response) {
                // A response without a body leaves the line unchanged in both Room and the list.
                if (response.body() == null) {
                    Toaster.toastErrorMessage(getApplicationContext(), "Failed to load Bonus or Discount!");
                    return;
                }
                double discount = CalculationHelper.getFormattedDouble(response.body().getDiscount());
                double bonus = CalculationHelper.getFormattedDouble(response.body().getBonus());
                // VAT is scaled from the old line. For example, VAT 15 on a quantity of 3 is 5 per
                // unit, so a new quantity of 4 gives 20.
                double vat = CalculationHelper.getFormattedDouble(dm.getVat() / dm.getQuantity() * quantity);

                Cart cart = new Cart();
                cart.id = dm.getId();
                cart.customer_id = dm.getCustomer_id();
                cart.customer_name = dm.getCustomer_name();
                cart.item_no = dm.getItem_no();
                cart.product_name = dm.getName();
                cart.discount = discount;
                cart.vat = vat;
                cart.amount = dm.getAmount();
                cart.quantity = quantity;
                // Worked example: amount 100, quantity 4, VAT 20 and discount 10 give a total of
                // 400 + 20 - 10 = 410.
                cart.total = CalculationHelper.getFormattedDouble((dm.getAmount() * quantity) + vat - discount);
                cart.bonus = bonus;
                cart.order_date = dm.getOrder_date();
                // Rebuilds the draft key from this screen's customer and order time, so the
                // updated row stays in the same draft.
                cart.order_time = CUSTOMER_ID + "_" + ORDER_TIME;
                cart.payment_type = dm.getPayment_type();
                // The Room update runs in the background while the list below is changed straight
                // away.
                new UpdateCartItem(getApplicationContext(), cart).execute();

                // Finds the row by equality with dm, which is the object the dialog was opened
                // for.
                int position = rows.indexOf(dm);
                // The list row keeps dm's own order_time, while the Room row above stores the
                // rebuilt draft key.
                rows.set(position, new CartDataModel(cart.id, cart.customer_name, cart.customer_id, cart.item_no, cart.product_name, discount,
                        vat, cart.amount, quantity, cart.total, bonus, CartDataModel.VIEW_TYPE_TABLE_ROW, cart.order_date, dm.getOrder_time(), cart.payment_type));
                mAdapter.notifyItemChanged(position);
                // Recomputes the grand total from rows, which must therefore already hold the new
                // line.
                generateGrandTotal();
            }

            @Override
            public void onFailure(Call<ResponsModel> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "Network Connection Failed!", Toast.LENGTH_LONG).show();
            }
        });
    }
}
