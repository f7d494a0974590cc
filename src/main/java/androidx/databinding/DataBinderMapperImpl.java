package androidx.databinding;

import android.view.View;

import com.belrizo.jml.R;
import com.belrizo.jml.databinding.ActivityDashboardBinding;
import com.belrizo.jml.databinding.DialogOnlinePaymentViewInvoiceBinding;

/**
 * Written by hand in place of the data-binding compiler's output; DataBindingUtil creates it.
 * The bound layouts are plain layouts (aapt 1 has no layout tags), so bindings are chosen by
 * layout id only.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    private static final String[] BR_KEYS = {"_all", "dashboard", "handlers", "payment"};

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        if (layoutId == R.layout.activity_dashboard) {
            return new ActivityDashboardBinding(component, view);
        }
        if (layoutId == R.layout.dialog_online_payment_view_invoice) {
            return new DialogOnlinePaymentViewInvoiceBinding(component, view);
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // Only <merge> layouts bind several roots; there are none.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // The bound layouts carry no "layout/..." tag.
        return 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        return localId >= 0 && localId < BR_KEYS.length ? BR_KEYS[localId] : null;
    }
}
