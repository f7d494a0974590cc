/*
 * Runs an order entry screen for a logged-in user. A customer is chosen in a selector fragment,
 * and its credit, in-transit, due and previous-invoice figures are fetched with Retrofit. Products
 * are then picked one at a time with a quantity. Each product gets its discount and bonus from the
 * server before addItemToView runs the credit and duplicate checks, inserts it into the Room cart,
 * appends it to rows and refreshes the totals through generateGrandTotal. The order header fields
 * (CUSTOMER_ID, ORDER_DATE, ORDER_TIME, ORDER_TYPE) and the pending-product fields are mutable
 * state shared by most methods here. Submitting first creates the order header on the server, then
 * sends each row as a line and deletes its cart row on reply, while clearEverything and a fresh
 * header row restore the empty screen.
 */
package com.belrizo.jml.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.belrizo.common.utils.CalculationHelper;
import com.belrizo.common.utils.Config;
import com.belrizo.common.utils.InputFilterMinMax;
import com.belrizo.common.utils.NetworkCheck;
import com.belrizo.common.utils.SharedPreferenceHelper;
import com.belrizo.common.utils.Toaster;
import com.belrizo.common.utils.Tools;
import com.belrizo.jml.R;
import com.belrizo.jml.adapter.TableViewAdapter;
import com.belrizo.jml.api.ApiRequestData;
import com.belrizo.jml.api.Retroserver;
import com.belrizo.jml.asyncTaskClasses.GetLastID;
import com.belrizo.jml.asyncTaskClasses.NewOrderActivity.AddItemToCart;
import com.belrizo.jml.asyncTaskClasses.NewOrderActivity.DeleteAllCartItem;
import com.belrizo.jml.asyncTaskClasses.NewOrderActivity.DeleteCartItem;
import com.belrizo.jml.fragment.mainActivity.DialogCustomerSelector;
import com.belrizo.jml.fragment.mainActivity.DialogProductSelector;
import com.belrizo.jml.model.CartDataModel;
import com.belrizo.jml.model.DataModel;
import com.belrizo.jml.model.ResponsModel;
import com.belrizo.jml.room.database.CartDatabase;
import com.belrizo.jml.room.entity.Cart;
import com.belrizo.jml.views.dashboard.DashboardActivity;
import com.belrizo.jml.views.onlinePayment.OnlinePaymentActivity;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.ExecutionException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Order entry screen: pick a customer, a delivery date and products. Items are kept in the Room
 * cart and sent to the server on submit. rows drives the table and the totals.
 */
public class MainActivity extends AppCompatActivity {

    private Toolbar toolbar;
    public DrawerLayout drawer;
    private ActionBar actionBar;
    /**
     * Read only by updateCounter, which returns at once when this is true; nothing in this class
     * assigns it.
     */
    private boolean is_account_mode = false;
    Button btnDraftOrder;
    Button btnAddItem;
    Button submit;
    /**
     * Shop code of the chosen customer, empty until one is picked. It is sent with the
     * customer-details, discount and order requests, and it prefixes the cart key stored in
     * order_time.
     */
    String CUSTOMER_ID = "";
    private String CUSTOMER_NAME = "";
    /**
     * Payment type. The spinner listener and getCustomerDetails set it to "Credit" or "Cash", and
     * clearEverything empties it; addItemToView and submitOrder compare it with those exact
     * strings.
     */
    private String ORDER_TYPE = "";
    /**
     * Delivery date text. initViews and clearEverything set it to today, and the date picker
     * replaces it.
     */
    private String ORDER_DATE = "";
    /**
     * Time stamp in "HH:mm:ss.SSS" form, taken when the screen is built or a date is picked.
     * Together with CUSTOMER_ID it keys this screen's cart rows, so a new value starts a separate
     * set of rows in Room.
     */
    String ORDER_TIME = "";
    private TextView SelectCustomer;
    private Spinner spPaymentMethod;
    EditText btn_delivary_date;
    TextView tvTradePrice;
    EditText etProductQuantity;
    TextView tvTotalPrice;
    /**
     * Customer figures filled by getCustomerDetails. addItemToView lets a non-cash item in only
     * while credit minus due still covers the running total plus the new line.
     */
    Double credit = 0.0;
    Double intransit = 0.0;
    Double due = 0.0;
    /**
     * When this equals exactly "Not Cleared", the submit button shows a warning before the usual
     * confirm dialog.
     */
    String previous_invoice = "";
    /**
     * Pending product that has been picked but not yet added. sendDataToMainActivity fills price,
     * item number, name and VAT, and getDiscountBonus fills discount and bonus.
     */
    double TRADE_PRICE = 0d;
    /**
     * Kept in step with etProductQuantity by the text watcher in onCreate, and 0 whenever that
     * field is empty.
     */
    int QUANTITY = 0;
    double TOTAL_PRICE = 0d;
    String PRODUCT_ITEM_NO= "";
    String PRODUCT_NAME= "";
    /**
     * Discount as an amount: addItemToView subtracts it from price times quantity plus VAT instead
     * of applying it as a percentage.
     */
    double PRODUCT_DISCOUNT = 0d;
    double PRODUCT_BONUS = 0d;
    /**
     * VAT as a percentage of price times quantity, turned into an amount in addItemToView.
     */
    double PRODUCT_VAT = 0d;
    /**
     * Rows shown in the table. Index 0 is always a header row, CartDataModel(0), and item rows
     * follow it. So rows.size() > 1 elsewhere means "at least one item".
     */
    List<CartDataModel> rows = new ArrayList<>();
    LinearLayoutManager mManager;
    TextView tvCredit;
    TextView tvInTransit;
    TextView tvDue;
    TextView tvPreviosInvoice;
    String ORDER_NO = "";
    LinearLayout lytRecyclerview;
    LinearLayout lytNoInternet;
    LinearLayout lytSubmit;
    LinearLayout lytCustomerDetails;
    LinearLayout lytNoItem;
    NestedScrollView nested_scroll_view;
    LinearLayout lytCustomerSelector;
    LinearLayout lytTotalOverview;
    TextView tvSelectedProduct;
    LinearLayout lytProductSelect;
    CardView lytSelectCustomer;
    LinearLayout lytProductSelectBody;
    Animation fade_in;
    LinearLayout selectProduct;
    /**
     * Outcome of the credit check at the start of submitOrder. It also picks which error message
     * that method shows.
     */
    boolean submitOrder = true;
    /**
     * Created by showSubmitLoading. The callbacks in submitOrder dismiss it, so they depend on
     * showSubmitLoading having run before the request was queued.
     */
    Dialog dialogSubmitLoading;
    AdapterView paymentAdapterView;

    /**
     * Shown while the quantity field is empty and hidden once a number is typed. Tapping it hides
     * the product panel.
     */
    View removeSelectedProduct;

    private RecyclerView mRecycler;
    TableViewAdapter mAdapter;

    /**
     * Running sums over rows, rebuilt from zero by generateGrandTotal. total also feeds the credit
     * check for the next item.
     */
    double vat = 0d;
    double discount = 0d;
    double bonus = 0d;
    double total = 0d;

    TextView tvTotalDiscount;
    TextView tvTotalVat;
    TextView tvTotalBonus;
    TextView tvGrandTotal;

    /**
     * Cart id read back after an insert. It becomes the row's id so submitItem can later delete
     * exactly that cart row.
     */
    int lastId;

    /**
     * Request code given to both selector fragments. Their callbacks ignore any result that
     * arrives with another code.
     */
    public static final int DIALOG_QUEST_CODE = 300;



    /**
     * Builds the screen only for a logged-in user. The view lookups below must run before
     * initViews, which already writes to btn_delivary_date.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        // The stored name "NULL" marks that nobody is logged in. In that case the login screen
        // starts on a cleared task and none of the views below are wired.
        if(SharedPreferenceHelper.getLoggedInUserName(getApplicationContext()).equals("NULL")){

            Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);

        }else {


            // initToolbar goes first because both drawer toggles in the next two calls are built
            // with the toolbar field.
            initToolbar();
            initNavigationMenu();
            initComponent();

            SelectCustomer = (TextView) findViewById(R.id.SelectCustomer);
            spPaymentMethod = (Spinner) findViewById(R.id.spPaymentMethod);
            btn_delivary_date = (EditText) findViewById(R.id.btn_delivary_date);
            tvCredit = (TextView) findViewById(R.id.tvCredit);
            tvInTransit = (TextView) findViewById(R.id.tvInTransit);
            tvDue = (TextView) findViewById(R.id.tvDue);
            tvPreviosInvoice = (TextView) findViewById(R.id.tvPreviosInvoice);
            lytCustomerSelector = (LinearLayout) findViewById(R.id.lytCustomerSelector);
            lytProductSelect = (LinearLayout) findViewById(R.id.lyt_product_select);

            lytProductSelectBody = (LinearLayout) findViewById(R.id.lytProductSelectBody);
            lytProductSelectBody.setVisibility(View.GONE);

            tvTradePrice = (TextView) findViewById(R.id.tvTradePrice);
            tvTotalPrice = (TextView) findViewById(R.id.tvTotalPrice);
            etProductQuantity = (EditText) findViewById(R.id.etProductQuantity);
            // Quantity input is filtered with the bounds "1" and "999999" through
            // InputFilterMinMax.
            etProductQuantity.setFilters(new InputFilter[]{new InputFilterMinMax("1", "999999")});
            // Stays disabled until sendDataToMainActivity enables it after a product pick.
            etProductQuantity.setEnabled(false);


            etProductQuantity.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    // Reads the field itself instead of s. An empty field zeroes QUANTITY and
                    // brings back the remove button, and any other value recomputes the displayed
                    // line total from the pending price, VAT and discount.
                    String quantity = etProductQuantity.getText().toString();
                    if (quantity.equals("")) {

                        tvTotalPrice.setText(R.string.zero_value);
                        QUANTITY = 0;
                        removeSelectedProduct.setVisibility(View.VISIBLE);
                    } else {
                        removeSelectedProduct.setVisibility(View.GONE);
                        QUANTITY = Integer.parseInt(quantity);
                        tvTotalPrice.setText(CalculationHelper.getTotalPriceAsString(TRADE_PRICE, PRODUCT_VAT, PRODUCT_DISCOUNT, QUANTITY));
                    }

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });


            //open delivery date picker
            btn_delivary_date.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Picking a delivery date also opens the product panel. dialogDatePickerLight
                    // then opens the product selector once a date is set.
                    lytProductSelectBody.setVisibility(View.VISIBLE);
                    dialogDatePickerLight(v);
                }
            });

            //open customer selector
            findViewById(R.id.lytCustomerSelector).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showCustomerSeclectorFragment();

                }
            });

            //credit customers are kept on the credit payment type
            spPaymentMethod.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                    paymentAdapterView = adapterView;
                    // A customer with credit above zero is held on position 0, the position
                    // getCustomerDetails pairs with "Credit". Choosing Cash for such a customer
                    // shows an error and moves the spinner back.
                    ORDER_TYPE = adapterView.getItemAtPosition(i).toString().trim();

                    if (CalculationHelper.getStringToDouble(tvCredit.getText().toString()) > 0) {

                        if (ORDER_TYPE.equals("Cash")) {

                            new SweetAlertDialog(MainActivity.this, SweetAlertDialog.ERROR_TYPE)
                                    .setTitleText("Oops...")
                                    .setContentText("Credit Customer!")
                                    .show();
                            adapterView.setSelection(0);
                            ORDER_TYPE = "Credit";
                        } else {

                            ORDER_TYPE = "Credit";
                            adapterView.setSelection(0);
                        }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });


            //init all views
            initViews();

            mRecycler = (RecyclerView) findViewById(R.id.recyclerView);
            // Nested scrolling is turned off so the table scrolls along with nested_scroll_view
            // instead of on its own.
            mRecycler.setNestedScrollingEnabled(false);
            mRecycler.setHasFixedSize(true);

            // A one-column grid, so the table lays out like a vertical list.
            mManager = new GridLayoutManager(this, 1);
            mRecycler.setLayoutManager(mManager);
            mRecycler.setItemAnimator(new DefaultItemAnimator());

            rows.add(new CartDataModel(CartDataModel.VIEW_TYPE_TABLE_HEADER));
            // The adapter first shows only the header. GetAllCartItems later replaces it with a
            // new adapter over the loaded rows.
            mAdapter = new TableViewAdapter(this, rows);
            mRecycler.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();

            // onPostExecute is posted to the main thread, which is still busy inside onCreate. The
            // task therefore filters with the CUSTOMER_ID and ORDER_TIME values set in the edit
            // branch below, not the values in place when execute is called.
            GetAllCartItems cartItems = new GetAllCartItems(getApplicationContext());
            cartItems.execute();

            //Get intent data when we select edit
            Intent intent = getIntent();
            // Only the exact extra "EDIT" hides the customer card and the draft button, and
            // reopens the draft whose stored key is "<customer>_<time>".
            if (intent.getStringExtra("MODE") != null) {
                if (intent.getStringExtra("MODE").equals("EDIT")) {
                    lytSelectCustomer.setVisibility(View.GONE);
                    btnDraftOrder.setVisibility(View.GONE);
                    CUSTOMER_NAME = intent.getStringExtra("CUSTOMER_NAME");
                    CUSTOMER_ID = intent.getStringExtra("CUSTOMER_ID");
                    ORDER_DATE = intent.getStringExtra("ORDER_DATE");
                    // For example, an ORDER_TIME extra of "C01_10:15:30.123" with CUSTOMER_ID
                    // "C01" gives substring(4), which is "10:15:30.123".
                    ORDER_TIME = intent.getStringExtra("ORDER_TIME").substring(CUSTOMER_ID.length() + 1);
                    ORDER_TYPE = intent.getStringExtra("PAYMENT_TYPE");
                    btn_delivary_date.setText(ORDER_DATE);
                    SelectCustomer.setText(CUSTOMER_NAME);
                    lytCustomerDetails.setVisibility(View.VISIBLE);
                    // When a reply arrives, getCustomerDetails sets ORDER_TYPE again from the
                    // customer's credit, which overrides the PAYMENT_TYPE extra read above.
                    getCustomerDetails();
                    lytRecyclerview.setVisibility(View.VISIBLE);
                    lytTotalOverview.setVisibility(View.VISIBLE);
                    lytSubmit.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Reloads saved cart rows from Room. The query runs off the main thread. onPostExecute appends
     * to rows and replaces the adapter on the main thread.
     */
    public class GetAllCartItems extends AsyncTask<Void,Void,List<Cart>> {

        private WeakReference<Context> contextRef;

        public GetAllCartItems(Context context){
            contextRef = new WeakReference<>(context);
        }

        @Override
        protected List<Cart> doInBackground(Void... voids) {
            // Loads every cart row in the database, for all customers and orders. onPostExecute
            // then keeps only the rows with this screen's key.
            CartDatabase db = CartDatabase.getAppDatabase(contextRef.get());
            return db.cartDao().getAllItems();
        }

        @Override
        protected void onPostExecute(List<Cart> carts) {
            super.onPostExecute(carts);

            // Rows stored under other keys stay in Room untouched and are simply not shown.
            for (Cart cart:carts){

                // addItemToView stores order_time as CUSTOMER_ID + "_" + ORDER_TIME.
                if ((CUSTOMER_ID + "_" + ORDER_TIME).equals(cart.getOrder_time())){

                    rows.add(new CartDataModel(cart.getId(),cart.getCustomer_name(),cart.getCustomer_id(),cart.getItem_no(),cart.getProduct_name(),cart.getDiscount(),
                            cart.getVat(),cart.getAmount(),cart.getQuantity(),cart.getTotal(),cart.getBonus(),CartDataModel.VIEW_TYPE_TABLE_ROW,ORDER_DATE,ORDER_TIME,ORDER_TYPE));

                    Log.w("JSON",new Gson().toJson(cart));
                }

            }

            // A new adapter is attached instead of notifying the old one, so the table reflects
            // the grown rows list.
            mAdapter = new TableViewAdapter(MainActivity.this, rows);
            mRecycler.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
            // Totals are recomputed only when at least one item row was loaded, and are left as
            // they are otherwise.
            if (rows.size() > 1) {
                generateGrandTotal();
            }

        }
    }

    /**
     * Wires the views not found in onCreate, sets today as the default delivery date and takes the
     * order time stamp that keys this screen's cart rows.
     */
    public void initViews() {

        tvTotalDiscount = (TextView) findViewById(R.id.tvTotalDiscount);
        tvTotalVat = (TextView) findViewById(R.id.tvTotalVat);
        tvTotalBonus = (TextView) findViewById(R.id.tvTotalBonus);
        tvGrandTotal = (TextView) findViewById(R.id.tvGrandTotal);

        lytCustomerDetails = (LinearLayout) findViewById(R.id.lyt_customer_details);
        lytRecyclerview = (LinearLayout) findViewById(R.id.lyt_recyclerview);
        lytTotalOverview = (LinearLayout) findViewById(R.id.lyt_total_overview);
        lytNoInternet = (LinearLayout) findViewById(R.id.lytNoInternet);
        lytSubmit = (LinearLayout) findViewById(R.id.lytSubmit);
        nested_scroll_view = (NestedScrollView) findViewById(R.id.nested_scroll_view);
        lytNoItem = (LinearLayout) findViewById(R.id.lytNoItem);
        lytSelectCustomer = (CardView) findViewById(R.id.lytSelectCustomer);


        removeSelectedProduct = findViewById(R.id.removeSelectedProduct);
        removeSelectedProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only the label and the panel change here. TRADE_PRICE and the other pending
                // fields keep their values until clearTempData runs.
                removeSelectedProduct.setVisibility(View.GONE);
                tvSelectedProduct.setText("Product list");
                lytProductSelectBody.setVisibility(View.GONE);
            }
        });





        btnAddItem = (Button) findViewById(R.id.btn_addItem);
        btnAddItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The discount and bonus are fetched first, and addItemToView runs from that
                // reply. true reopens the product selector after a successful add.
                if (QUANTITY > 0) {
                    getDiscountBonus(true);
                } else {

                    Toaster.toastCardError(getApplicationContext(),getResources().getColor(R.color.red_400),getLayoutInflater(),
                            findViewById(android.R.id.content),"Quantity input error !", "Please add quantity!");
                }
            }
        });

        findViewById(R.id.lyt_product_select).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // A touch outside the focused quantity field counts as finishing the entry. The
                // item is added without reopening the selector, and returning false lets the touch
                // continue to the views below.
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (etProductQuantity.isFocused()) {
                        Rect outRect = new Rect();
                        etProductQuantity.getGlobalVisibleRect(outRect);
                        if(!outRect.contains((int)event.getRawX(), (int)event.getRawY())) {

                            if (etProductQuantity.getText().toString().equals("")){

                                Toaster.toastCardError(getApplicationContext(),getResources().getColor(R.color.red_400),getLayoutInflater(),
                                        findViewById(android.R.id.content),"Quantity input error !","Please add quantity!");

                            }else {

                                removeSelectedProduct.setVisibility(View.GONE);
                                // getDiscountBonus only queues a request, so the keyboard and
                                // panel close before the item is actually added.
                                getDiscountBonus(false);

                                etProductQuantity.clearFocus();
                                InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                                lytProductSelectBody.setVisibility(View.GONE);
                                etProductQuantity.clearFocus();
                            }

                        }
                    }
                }

                return false;
            }
        });

        // Connectivity is checked once here. After that, tapping the panel checks again and hides
        // it once a connection is back.
        if (!NetworkCheck.isConnect(getApplicationContext())) {
            lytNoInternet.setVisibility(View.VISIBLE);
        }

        lytNoInternet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!NetworkCheck.isConnect(getApplicationContext())) {
                    lytNoInternet.setVisibility(View.VISIBLE);
                } else {
                    lytNoInternet.setVisibility(View.GONE);
                }
            }
        });

        fade_in = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);



        selectProduct = (LinearLayout) findViewById(R.id.lytSelectProductFragment);
        selectProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                showProductSeclectorFragment();

                lytProductSelectBody.setVisibility(View.VISIBLE);
            }
        });

        tvSelectedProduct = (TextView) findViewById(R.id.tvSelectedProduct);

        btn_delivary_date.setText(CalculationHelper.getCurrentDate());
        ORDER_DATE = CalculationHelper.getCurrentDate();

        // A time stamp with milliseconds, such as "14:03:27.519", makes the cart key of this
        // screen instance differ from earlier ones.
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss.SSS");
        String currentDateandTime = sdf.format(calendar.getTime());
        ORDER_TIME = currentDateandTime;
        btnDraftOrder = (Button) findViewById(R.id.btnSave);
        btnDraftOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Restarting with the same intent leaves the items in Room under the current key.
                // The new instance takes a fresh ORDER_TIME, so it opens with an empty table.
                if (rows.size() > 1){
                    Intent intent = getIntent();
                    finish();
                    startActivity(intent);
                }else {

                    new SweetAlertDialog(MainActivity.this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("Oops...")
                            .setContentText("No item to draft!")
                            .show();
                }

            }
        });

        submit = (Button) findViewById(R.id.submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Only this exact text triggers the warning. Both paths end in the same confirm
                // dialog.
                if (previous_invoice.equals("Not Cleared")){

                    showPreviousInvoiceAlertDialog();

                }else {
                    showSubmitDialog();
                }

            }
        });
    }

    /**
     * Checks the pending product against earlier rows, the payment type and the credit left. If it
     * passes, the product is stored in the Room cart and appended to rows, and the pending fields
     * are cleared.
     */
    public void addItemToView(boolean SHOW_DIALOG) {

        boolean isAlready = false;

        // Matches by item number. Rows with no item number are skipped, and a match marks the
        // product as already added.
        for (CartDataModel cartDataModel:rows){
            if (cartDataModel.getItem_no() != null) {

                if (cartDataModel.getItem_no().equals(PRODUCT_ITEM_NO)){
                    lytProductSelectBody.setVisibility(View.GONE);
                    Toaster.toastErrorMessage(getApplicationContext(),"Item Already Added!");
                    clearTempData();
                    isAlready = true;
                }
            }
        }



        // Compares the displayed credit text, so only the exact string "0.00" blocks a credit
        // order here.
        if (ORDER_TYPE.equals("Credit") && tvCredit.getText().toString().equals("0.00")){
            Toaster.toastErrorMessage(getApplicationContext(),"Credit Limit Over!");
        }else {

            if (!isAlready) {


                // A positive price means a product has been picked, since clearTempData and
                // clearEverything set it back to 0.
                if (TRADE_PRICE > 0 && TRADE_PRICE != 0) {

                    // Cash skips the limit. Example: credit 5000, due 1000, total 3500 and a new
                    // line of 400 give 5000 - 1000 - 3900 = 100, which is allowed, while a line of
                    // 600 gives -100 and is rejected.
                    if (ORDER_TYPE.equals("Cash") || (credit - due - (total + CalculationHelper.getTotalPrice(TRADE_PRICE, PRODUCT_VAT, PRODUCT_DISCOUNT, QUANTITY))) >= 0) {


                        // Example: 5% VAT on price 200 and quantity 3 gives 0.05 * 600 = 30.
                        double vatOnAmount = (PRODUCT_VAT / 100) * (TRADE_PRICE * QUANTITY);

                        Log.w("mmFinalVat", String.valueOf(CalculationHelper.getFormattedDouble(vatOnAmount)));
                        PRODUCT_DISCOUNT = CalculationHelper.getFormattedDouble(PRODUCT_DISCOUNT);

                        // Repeats the quantity check and also requires a delivery date and a
                        // customer name before anything is stored.
                        if (QUANTITY < 1 || ORDER_DATE == "" || CUSTOMER_NAME == "") {

                            Toaster.toastCardError(getApplicationContext(),getResources().getColor(R.color.red_400),getLayoutInflater(),
                                    findViewById(android.R.id.content),"Quantity input error !","Please add quantity!");
                        } else {


                            Cart cart = new Cart();
                            cart.customer_id = CUSTOMER_ID;
                            cart.customer_name = CUSTOMER_NAME;
                            cart.item_no = PRODUCT_ITEM_NO;
                            cart.product_name = PRODUCT_NAME;
                            cart.discount = PRODUCT_DISCOUNT;
                            cart.vat = CalculationHelper.getFormattedDouble(vatOnAmount);
                            cart.amount = TRADE_PRICE;
                            cart.quantity = QUANTITY;
                            // Line total is price times quantity plus the VAT amount minus the
                            // discount amount, then passed through getFormattedDouble. Example:
                            // 600 + 30 - 20 = 610.
                            cart.total = CalculationHelper.getFormattedDouble((TRADE_PRICE * QUANTITY) + vatOnAmount - PRODUCT_DISCOUNT);
                            cart.bonus = PRODUCT_BONUS;
                            cart.order_date = ORDER_DATE;
                            // The same customer-and-time key that GetAllCartItems and edit mode
                            // use to find this order's rows.
                            cart.order_time = CUSTOMER_ID + "_" + ORDER_TIME;
                            cart.payment_type = ORDER_TYPE;


                            // AsyncTask.execute runs tasks one after another on a shared serial
                            // executor, so the GetLastID task below runs after this insert and
                            // reads its id.
                            AddItemToCart insertTask = new AddItemToCart(getApplicationContext(), cart);
                            insertTask.execute();
                            CalculationHelper.closeKeyboard(MainActivity.this);



                            try {
                                // get() blocks until the id comes back, so the new row carries the
                                // id of the cart row just inserted.
                                lastId = new GetLastID(getApplicationContext()).execute().get();
                                rows.add(new CartDataModel(lastId, CUSTOMER_NAME, CUSTOMER_ID, PRODUCT_ITEM_NO, PRODUCT_NAME, PRODUCT_DISCOUNT,
                                        CalculationHelper.getFormattedDouble(vatOnAmount), TRADE_PRICE, QUANTITY,
                                        CalculationHelper.getTotalPrice(TRADE_PRICE, PRODUCT_VAT, PRODUCT_DISCOUNT, QUANTITY),
                                        PRODUCT_BONUS, CartDataModel.VIEW_TYPE_TABLE_ROW,
                                        ORDER_DATE, CUSTOMER_ID + "_" + ORDER_TIME, ORDER_TYPE));
                            } catch (ExecutionException e) {
                                e.printStackTrace();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }

                            // The adapter is refreshed first, then the pending fields are cleared.
                            // generateGrandTotal updates total so the next credit check includes
                            // this line.
                            mAdapter.notifyDataSetChanged();
                            clearTempData();
                            generateGrandTotal();

                            if (SHOW_DIALOG) {
                                showProductSeclectorFragment();
                            }
                        }


                    } else {
                        Toaster.toastErrorMessage(getApplicationContext(), "Total Limit Exceed!");
                    }
                } else {

                    Toaster.toastErrorMessage(getApplicationContext(), "Please add a product!");
                }
            }
        }

    }

    /**
     * Setting the quantity field to "" runs the text watcher again, which sets QUANTITY to 0 and
     * shows removeSelectedProduct.
     */
    public void clearTempData(){

        PRODUCT_ITEM_NO= "";
        PRODUCT_NAME= "";
        PRODUCT_DISCOUNT = 0d;
        PRODUCT_VAT = 0d;
        TRADE_PRICE = 0d;
        QUANTITY = 0;
        TOTAL_PRICE = 0d;
        tvTotalPrice.setText("");
        tvTradePrice.setText("");
        etProductQuantity.setText("");
        tvSelectedProduct.setText("Product list");
    }

    /**
     * Sums every row in rows, header included. total also feeds the credit check in
     * addItemToView.
     */
    public void generateGrandTotal() {

        // Sums are reset first, so repeated calls rebuild them instead of adding onto earlier
        // results.
        vat = 0d;
        discount = 0d;
        bonus = 0d;
        total = 0d;

        List<Cart> cartItems = new ArrayList<>();


        if (rows != null && rows.size() > 0) {

            for (CartDataModel cart : rows) {

                vat = vat + cart.getVat();
                discount = discount + cart.getDiscount();
                bonus = bonus + cart.getBonus();
                total = total + cart.getTotal();
            }
        }

        tvTotalDiscount.setText(CalculationHelper.getDoubleToString(discount));
        tvTotalVat.setText(CalculationHelper.getDoubleToString(vat));
        tvTotalBonus.setText(CalculationHelper.getDoubleToString(bonus));
        tvGrandTotal.setText(CalculationHelper.getDoubleToString(total));
    }

    /**
     * Shows the product section and queues the details request. All customer fields change only
     * inside the callback, so they keep their old values until a reply arrives.
     */
    public void getCustomerDetails() {

        lytProductSelect.setVisibility(View.VISIBLE);

        ApiRequestData api = Retroserver.getClient().create(ApiRequestData.class);
        Call<ResponsModel> getCustomerDetails = api.getCustomerDetails(CUSTOMER_ID,Config.P2_COMPANY_ID);

        getCustomerDetails.enqueue(new Callback<ResponsModel>() {
            @Override
            public void onResponse(Call<ResponsModel> call, Response<ResponsModel> response) {
                try {
                    // Values arrive as strings. A null body or non-numeric text throws into the
                    // catch, which shows the customer as one without credit.
                    credit = Double.valueOf(response.body().getCredit());
                    intransit = Double.valueOf(response.body().getIntransit());
                    due = Double.valueOf(response.body().getDue());
                    previous_invoice = response.body().getPrevious_invoice();


                    // Capitalises the first letter for display. An empty previous_invoice throws
                    // here, into the catch.
                    tvPreviosInvoice.setText(previous_invoice.substring(0, 1).toUpperCase() + previous_invoice.substring(1));
                    tvCredit.setText(response.body().getCredit());
                    tvInTransit.setText(response.body().getIntransit());
                    tvDue.setText(response.body().getDue());
                    // Spinner position 0 is paired with "Credit" and position 1 with "Cash". A
                    // customer with any credit starts on Credit.
                    if (CalculationHelper.getStringToDouble(tvCredit.getText().toString()) > 0) {
                        // The spinner itself: paymentAdapterView is only set once it has reported
                        // a selection, which a reopened draft's reply can come before.
                        spPaymentMethod.setSelection(0);
                        ORDER_TYPE = "Credit";
                    } else {
                        spPaymentMethod.setSelection(1);
                        ORDER_TYPE = "Cash";
                    }
                } catch (Exception e) {

                    Log.w("NETWORK_FAILURE_LOG", e.toString());
                    // No previous customer's values stay behind: shown as a customer without credit.
                    credit = 0d;
                    intransit = 0d;
                    due = 0d;
                    previous_invoice = "";
                    tvCredit.setText(R.string.zero_value);
                    tvInTransit.setText(R.string.zero_value);
                    tvDue.setText(R.string.zero_value);
                    tvPreviosInvoice.setText("");
                    spPaymentMethod.setSelection(1);
                    ORDER_TYPE = "Cash";
                }


            }

            @Override
            public void onFailure(Call<ResponsModel> call, Throwable t) {

                // On a network failure the credit figures and ORDER_TYPE keep whatever values they
                // already had.
                Toast.makeText(getApplicationContext(), "Network Connection Failed!", Toast.LENGTH_LONG).show();
                lytNoInternet.setVisibility(View.VISIBLE);
            }
        });
    }

    FragmentManager fragmentManager;


    DialogProductSelector newFragment;

    /**
     * Opens a light-themed date picker that starts at today and cannot go earlier. A chosen date
     * updates the field, ORDER_DATE and ORDER_TIME, then opens the product selector.
     */
    private void dialogDatePickerLight(final View v) {
        Calendar cur_calender = Calendar.getInstance();
        final Calendar calendar = Calendar.getInstance();

        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                        calendar.set(Calendar.YEAR, year);
                        calendar.set(Calendar.MONTH, monthOfYear);
                        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        long date_ship_millis = calendar.getTimeInMillis();
                        ((EditText) v).setText(Tools.getFormattedDateShort(date_ship_millis));
                        ORDER_DATE = Tools.getFormattedDateShort(date_ship_millis);

                        // calendar got its time of day when the picker opened, and only its date
                        // was changed. ORDER_TIME therefore becomes that moment, and items added
                        // before this pick keep their old key in Room.
                        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss.SSS");
                        final String currentDateandTime = sdf.format(calendar.getTime());
                        ORDER_TIME = currentDateandTime;
                        showProductSeclectorFragment();

                    }
                },
                cur_calender.get(Calendar.YEAR),
                cur_calender.get(Calendar.MONTH),
                cur_calender.get(Calendar.DAY_OF_MONTH)
        );
        //light theme
        datePickerDialog.setThemeDark(false);
        datePickerDialog.setAccentColor(getResources().getColor(R.color.light_blue_400));
        datePickerDialog.setMinDate(cur_calender);
        datePickerDialog.show(getSupportFragmentManager(), "Delivery Date");
    }



    /**
     * Adds the customer selector onto the content view with a back-stack entry. commit only
     * schedules the transaction, so the callback set right after it is in place before the
     * fragment can report.
     */
    private void showCustomerSeclectorFragment() {

        fragmentManager = getSupportFragmentManager();
        dialogCustomerSelector = new DialogCustomerSelector();
        dialogCustomerSelector.setRequestCode(DIALOG_QUEST_CODE);
        dialogCustomerSelector.setFragmentData(CUSTOMER_ID);

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        fragmentTransaction.add(android.R.id.content, dialogCustomerSelector).addToBackStack(null).commit();


        dialogCustomerSelector.setOnCallbackResult(new DialogCustomerSelector.CallbackResult() {
            @Override
            public void sendResult(int requestCode, Object obj) {
                if (requestCode == DIALOG_QUEST_CODE) {
                    displayCustomerDataResult((DataModel) obj);
                }
            }
        });
    }

    /**
     * Held so that displayCustomerDataResult can dismiss the selector that produced the result.
     */
    DialogCustomerSelector dialogCustomerSelector;



    /**
     * Takes shop code and name from the chosen model. The details fetch then fills the credit
     * figures and the payment type.
     */
    public void displayCustomerDataResult(DataModel dm) {

        dialogCustomerSelector.dismiss();

        //close keyboard
        CalculationHelper.closeKeyboard(MainActivity.this);

        CUSTOMER_ID = dm.getShop_code();
        CUSTOMER_NAME = dm.getShop_name();
        SelectCustomer.setText(CUSTOMER_NAME);
        lytCustomerDetails.setAnimation(fade_in);
        lytCustomerDetails.setVisibility(View.VISIBLE);
        getCustomerDetails();
        lytProductSelect.setAnimation(fade_in);
        lytProductSelect.setVisibility(View.VISIBLE);

    }

    /**
     * On the first pick the table and totals become visible, while the submit area is shown on
     * every call. A new selector fragment is then added the same way as the customer selector.
     */
    private void showProductSeclectorFragment() {


        if (lytRecyclerview.getVisibility() == View.GONE) {

            // rows always holds the header row, so this shows the list and totals on the first
            // product pick.
            if (rows.size() > 0) {

                lytRecyclerview.setVisibility(View.VISIBLE);
                lytTotalOverview.setVisibility(View.VISIBLE);
            }
        }
        lytSubmit.setVisibility(View.VISIBLE);

        fragmentManager = getSupportFragmentManager();
        newFragment = new DialogProductSelector();
        newFragment.setRequestCode(DIALOG_QUEST_CODE);
        newFragment.setFragmentData(CUSTOMER_ID);

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        fragmentTransaction.add(android.R.id.content, newFragment).addToBackStack(null).commit();

        newFragment.setOnCallbackResult(new DialogProductSelector.CallbackResult() {
            @Override
            public void sendResult(int requestCode, Object obj) {
                if (requestCode == DIALOG_QUEST_CODE) {
                    displayDataResult((DataModel) obj);
                }
            }
        });
    }

    private void displayDataResult(DataModel dm) {

    }

    /**
     * Makes the picked product the pending one and dismisses the selector. The quantity field is
     * focused with the keyboard up so a quantity can be typed next.
     */
    public void sendDataToMainActivity(String name, String item_no, double amount, double discount, double vat) {

        etProductQuantity.requestFocus();
        CalculationHelper.showKeyboard(getApplicationContext());
        tvSelectedProduct.setText(name);
        TRADE_PRICE = amount;
        tvTradePrice.setText(CalculationHelper.getDoubleToString(amount));
        // Clearing the field runs the text watcher, which sets QUANTITY to 0. TOTAL_PRICE and the
        // total shown below are therefore for quantity 0 until a number is typed.
        etProductQuantity.setText("");
        etProductQuantity.setEnabled(true);

        TOTAL_PRICE = CalculationHelper.getFormattedDouble(QUANTITY * CalculationHelper.getFormattedDouble(TRADE_PRICE));


        PRODUCT_ITEM_NO = item_no;
        PRODUCT_NAME = name;
        PRODUCT_VAT = vat;

        tvTotalPrice.setText(CalculationHelper.getTotalPriceAsString(TRADE_PRICE, PRODUCT_VAT, PRODUCT_DISCOUNT, QUANTITY));

        if (newFragment != null) {
            newFragment.dismiss();
        }
        etProductQuantity.requestFocus();
        CalculationHelper.showKeyboard(getApplicationContext());
    }


    /**
     * Confirm dialog. Accept dismisses it and calls submitOrder, and decline only dismisses it.
     * The full-width layout is applied after show().
     */
    private void showSubmitDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_submit);
        dialog.setCancelable(true);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;


        Button btnAccept = (Button) dialog.findViewById(R.id.bt_accept);
        btnAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                submitOrder();
            }
        });

        Button btnDecline = (Button) dialog.findViewById(R.id.bt_decline);
        btnDecline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * Asks the server for discount and bonus for the pending item, customer and quantity. The item
     * is added only when a body arrives, and a null body leaves it out with an error toast.
     */
    public void getDiscountBonus(final boolean SHOW_DIALOG) {

        ApiRequestData api = Retroserver.getClient().create(ApiRequestData.class);
        Call<ResponsModel> getBonus = api.getDiscountBonus(PRODUCT_ITEM_NO,CUSTOMER_ID,QUANTITY);

        getBonus.enqueue(new Callback<ResponsModel>() {
            @Override
            public void onResponse(Call<ResponsModel> call, Response<ResponsModel> response) {

                try {
                    if (response.body() != null) {

                        PRODUCT_DISCOUNT = CalculationHelper.getFormattedDouble(response.body().getDiscount());
                        PRODUCT_BONUS = CalculationHelper.getFormattedDouble(response.body().getBonus());

                        Log.w("MEHADI_DISCOUNT", String.valueOf(PRODUCT_DISCOUNT));
                        addItemToView(SHOW_DIALOG);

                    } else {
                        PRODUCT_DISCOUNT = 0d;
                        PRODUCT_BONUS = 0d;
                        Toaster.toastErrorMessage(getApplicationContext(), "Failed to load Bonus or Discount!");
                    }
                } catch (Exception ex) {

                    // Also catches exceptions thrown inside addItemToView, which runs from this
                    // callback. Such an exception is only logged.
                    Log.w("MainActivityException", ex.toString());
                }
            }

            @Override
            public void onFailure(Call<ResponsModel> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "Network Connection Failed!", Toast.LENGTH_LONG).show();
            }
        });


    }

    /**
     * Checks the credit and that at least one item row exists. It then creates the order header on
     * the server and, once an order number comes back, sends each row as a line.
     */
    public void submitOrder() {

        if (ORDER_TYPE.equals("Credit") && tvCredit.getText().toString().trim().equals("0.00")) {
            Toaster.toastErrorMessage(getApplicationContext(), "Credit Limit Over.");
            submitOrder = false;
        } else {
            submitOrder = true;
        }

        if (rows.size() > 1 && submitOrder) {

            showSubmitLoading();

            lytProductSelect.setVisibility(View.VISIBLE);

            ApiRequestData api = Retroserver.getClient().create(ApiRequestData.class);
            // The logged-in user name, upper-cased, is sent in both of the last two parameters.
            Call<ResponsModel> submitOrder = api.submitOrder(Config.P2_COMPANY_ID_INT, SharedPreferenceHelper.getLoggedInUserEMPID(getApplicationContext()), ORDER_DATE, CUSTOMER_ID,ORDER_TYPE,
                    SharedPreferenceHelper.getLoggedInUserName(getApplicationContext()).toUpperCase(),SharedPreferenceHelper.getLoggedInUserName(getApplicationContext()).toUpperCase());

            submitOrder.enqueue(new Callback<ResponsModel>() {
                @Override
                public void onResponse(Call<ResponsModel> call, Response<ResponsModel> response) {
                    if (response.body() == null) {
                        // A reply without a body goes through onFailure, so the loading dialog is
                        // closed and the error shown.
                        onFailure(call, new IOException("HTTP " + response.code()));
                        return;
                    }

                    try {
                        ORDER_NO = response.body().getOrderno();

                        // An order number of 5 characters or fewer is treated as not created. No
                        // items are sent and the cart stays; the loading dialog ends with a failure
                        // message. Any other exception is swallowed.
                        if (ORDER_NO.length() > 5) {

                            // Header rows are skipped by their view type. Each submitItem call
                            // only queues a request, so the success message and reset below run
                            // before any line reply arrives.
                            for (CartDataModel cartDataModel:rows){
                                if (cartDataModel.viewtype == CartDataModel.VIEW_TYPE_TABLE_ROW) {
                                    // submitItem deletes the local cart row once the server has the line.
                                    submitItem(ORDER_NO, cartDataModel.getItem_no(), cartDataModel.getQuantity(), cartDataModel.getAmount(), cartDataModel.getVat(), cartDataModel.getDiscount(), cartDataModel.getBonus(), cartDataModel.getId());
                                }
                            }



                            Toaster.toastCardError(getApplicationContext(),getResources().getColor(R.color.green_400),getLayoutInflater(),
                                    findViewById(android.R.id.content),"Success!!","Order Submitted!");
                            // clearEverything resets the header fields and labels but not rows.
                            // rows is rebuilt just below with a single header row and a new
                            // adapter.
                            clearEverything();

                            dialogSubmitLoading.dismiss();
                            rows.clear();
                            rows.add(new CartDataModel(CartDataModel.VIEW_TYPE_TABLE_HEADER));
                            mAdapter = new TableViewAdapter(MainActivity.this, rows);
                            mRecycler.setAdapter(mAdapter);
                            mAdapter.notifyDataSetChanged();
                        } else {
                            dialogSubmitLoading.dismiss();
                            Toaster.toastErrorMessage(getApplicationContext(), "Order not submitted!");
                        }
                    } catch (Exception e) {

                    }
                }

                @Override
                public void onFailure(Call<ResponsModel> call, Throwable t) {
                    dialogSubmitLoading.dismiss();
                    Toast.makeText(getApplicationContext(), t.toString(), Toast.LENGTH_LONG).show();
                    lytNoInternet.setVisibility(View.VISIBLE);
                }
            });




        } else {
            // submitOrder false means the credit check failed. Otherwise there was no item row to
            // send.
            if (!submitOrder) {
                Toaster.toastErrorMessage(getApplicationContext(), "Credit limit over.");
            } else {
                Toaster.toastErrorMessage(getApplicationContext(), "Please add some item.");
            }
            Log.w("MainActiviyLog",rows.toString());
        }
    }

    /**
     * Loading dialog shown while the order is sent. It stays until submitOrder's callbacks dismiss
     * it or the close button is tapped.
     */
    private void showSubmitLoading() {
        dialogSubmitLoading = new Dialog(this);
        dialogSubmitLoading.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogSubmitLoading.setContentView(R.layout.dialog_main_activity_submit_order);
        dialogSubmitLoading.setCancelable(true);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialogSubmitLoading.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;


        ImageButton btnClose = (ImageButton) dialogSubmitLoading.findViewById(R.id.bt_close);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogSubmitLoading.dismiss();

            }
        });

        AppCompatButton btnFollowOrder = (AppCompatButton) dialogSubmitLoading.findViewById(R.id.bt_follow);
        btnFollowOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {



            }
        });

        dialogSubmitLoading.show();
        dialogSubmitLoading.getWindow().setAttributes(lp);
    }

    /**
     * Sends one order line. A reply is logged and the line's cart row deleted. A failure shows a
     * toast and the no-internet panel, and the row stays in the cart.
     */
    public void submitItem(String ORDER_NO, String ITEM_NO, int QUANTITY, double TRADE_PRICE, double VAT, double DISCOUNT, double BONUS, final int CART_ID) {

        lytProductSelect.setVisibility(View.VISIBLE);

        ApiRequestData api = Retroserver.getClient().create(ApiRequestData.class);
        Call<ResponsModel> submitItem = api.submitItem(ORDER_NO,ITEM_NO,QUANTITY,TRADE_PRICE, Config.P2_COMPANY_ID_INT,VAT,DISCOUNT,BONUS,SharedPreferenceHelper.getLoggedInUserName(getApplicationContext()).toUpperCase());

        submitItem.enqueue(new Callback<ResponsModel>() {
            @Override
            public void onResponse(Call<ResponsModel> call, Response<ResponsModel> response) {
                if (response.body() == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }

                try {
                    Log.w("OrderResponse: ", response.body().toString());
                } catch (Exception e) {

                    Log.w("OrderResponse", e.toString());
                }
                // The cart row is deleted after any reply with a body, whatever that body
                // contains.
                DeleteCartItem deleteCartItem = new DeleteCartItem(getApplicationContext(), CART_ID);
                deleteCartItem.execute();

            }

            @Override
            public void onFailure(Call<ResponsModel> call, Throwable t) {
                Toast.makeText(getApplicationContext(), t.toString(), Toast.LENGTH_LONG).show();
                lytNoInternet.setVisibility(View.VISIBLE);
            }
        });
    }

    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setTitle(R.string.title_activity_main);

    }
    /**
     * Sets a drawer toggle and puts the logged-in name in the header. initComponent, called next,
     * installs its own toggle through setDrawerListener, which replaces this one as the listener.
     */
    private void initNavigationMenu() {
        NavigationView nav_view = (NavigationView) findViewById(R.id.nav_view);
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        final ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }
        };

        drawer.setDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle.syncState();

        View header = nav_view.getHeaderView(0);
        TextView tvLoggedInUserFullName = (TextView) header.findViewById(R.id.tvLoggedInUserFullName);
        tvLoggedInUserFullName.setText(SharedPreferenceHelper.getLoggedInName(getApplicationContext()));
    }

    private void initComponent() {
        final NavigationView nav_view = (NavigationView) findViewById(R.id.nav_view);
        // The menu is cleared before inflating, so calling this again does not add the entries
        // twice.
        nav_view.getMenu().clear();

        nav_view.inflateMenu(R.menu.home_drawer_menu);


        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        final ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                updateCounter(nav_view);
                super.onDrawerOpened(drawerView);
            }
        };

        drawer.setDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle.syncState();


        nav_view.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(final MenuItem item) {
                onItemNavigationClicked(item);
                return true;
            }
        });
    }

    private void updateCounter(NavigationView nav) {
        if (is_account_mode) return;
        nav.getMenu();


    }

    private void onItemNavigationClicked(MenuItem item) {
        // Branches on the item's order value from the menu resource, not on its id. An order not
        // listed here only closes the drawer.
        switch (item.getOrder()) {
            case 2:
                Intent homeIntent = new Intent(getApplicationContext(), DashboardActivity.class);
                startActivity(homeIntent);

                break;


            case 3:
                Intent pendingOrdersIntent = new Intent(getApplicationContext(), PendingOrders.class);
                startActivity(pendingOrdersIntent);
                break;

            case 4:
                Intent processingOrdersIntent = new Intent(getApplicationContext(), OrderTracking.class);
                startActivity(processingOrdersIntent);
                break;

            case 5:
                Intent verifyOrdersIntent = new Intent(getApplicationContext(), VerifyOrder.class);
                startActivity(verifyOrdersIntent);
                break;

            case 6:
                Intent onlinePaymentIntent = new Intent(getApplicationContext(), OnlinePaymentActivity.class);
                startActivity(onlinePaymentIntent);
                break;



            case 39:
                Intent attendanceIntent = new Intent(getApplicationContext(), AttendanceActivity.class);
                startActivity(attendanceIntent);
                break;


            case 40:
                Intent changepass = new Intent(getApplicationContext(), ChangePasswordActivity.class);
                startActivity(changepass);
                break;

            case 41:

                // Logging out clears the whole cart and the stored login, then starts the login
                // screen and finishes this one. The delete runs in the background.
                DeleteAllCartItem deleteAllCartItem = new DeleteAllCartItem(getApplicationContext());
                deleteAllCartItem.execute();
                SharedPreferenceHelper.clearLoggedDetails(getApplicationContext());
                Intent loginActivity = new Intent(getApplicationContext(), LoginActivity.class);
                startActivity(loginActivity);
                finish();
                break;
            case 42:
                Intent about = new Intent(MainActivity.this, AboutActivity.class);
                startActivity(about);
                break;

            case 43:
                showPrivacyPolicyDialog();
                break;

        }
        drawer.closeDrawers();
    }

    /**
     * Resets the header fields, pending product, customer figures and totals, and hides the
     * sections that follow the customer card. The delivery date goes back to today, and rows is
     * left for the caller to rebuild.
     */
    private void clearEverything() {
        SelectCustomer.setText("Customer list");
        lytProductSelect.setVisibility(View.GONE);
        lytCustomerDetails.setVisibility(View.GONE);
        lytRecyclerview.setVisibility(View.GONE);
        lytTotalOverview.setVisibility(View.GONE);
        lytSubmit.setVisibility(View.GONE);
        CUSTOMER_ID = "";
        CUSTOMER_NAME = "";
        ORDER_TYPE = "";
        ORDER_DATE = "";
        ORDER_TIME = "";
        credit = 0d;
        intransit = 0d;
        due = 0d;
        previous_invoice = "";
        TRADE_PRICE = 0d;
        QUANTITY = 0;
        TOTAL_PRICE = 0d;
        PRODUCT_ITEM_NO = "";
        PRODUCT_NAME = "";
        PRODUCT_DISCOUNT = 0d;
        PRODUCT_VAT = 0d;
        ORDER_NO = "";

        vat = 0d;
        discount = 0d;
        bonus = 0d;
        total = 0d;

        tvTotalPrice.setText("");
        tvTradePrice.setText("");
        etProductQuantity.setText("");
        tvSelectedProduct.setText("Product list");

        btn_delivary_date.setText(CalculationHelper.getCurrentDate());
        ORDER_DATE = CalculationHelper.getCurrentDate();
        tvCredit.setText(R.string.zero_value);
        tvInTransit.setText(R.string.zero_value);
        tvDue.setText(R.string.zero_value);
        tvPreviosInvoice.setText("");

        tvTotalDiscount.setText(R.string.zero_value);
        tvTotalVat.setText(R.string.zero_value);
        tvTotalBonus.setText(R.string.zero_value);
        tvGrandTotal.setText(R.string.zero_value);
    }

    /**
     * Warns about the previous invoice. OK leads to the same confirm dialog, so the warning does
     * not block submitting.
     */
    private void showPreviousInvoiceAlertDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Your previous invoice is not clear!");
        builder.setPositiveButton(R.string.OK,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                        showSubmitDialog();

                    }
                });
                builder.show();
    }

    private void showPrivacyPolicyDialog() {
        startActivity(new Intent(this, PrivacyPolicy.class));
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main_activity, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_refresh) {
            // Refresh starts a new instance and finishes this one. The new instance takes a fresh
            // ORDER_TIME, so rows added here stay in Room but are not shown.
            startActivity(new Intent(getApplicationContext(),MainActivity.class));
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            return;
        }

        // The first press only arms the flag, and a second press within 2000 ms runs the normal
        // back handling.
        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();

        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }

    boolean doubleBackToExitPressedOnce = false;

}
