/*
 * Shows short feedback messages in two styles. Custom Toasts are built from the toast_icon_text
 * layout with a close or done icon on a red or green card. Snackbars have their default look
 * replaced by the snackbar_toast_floating_red card view. The Toast methods need only a Context,
 * while the Snackbar methods also need an inflater and a view inside the target window to anchor
 * the Snackbar. All of them show for the long duration.
 */
package com.belrizo.common.utils;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.google.android.material.snackbar.Snackbar;
import com.belrizo.jml.R;

public class Toaster {

    public static void toastErrorMessage(Context context, String text)
    {
        Toast toast = new Toast(context);
        // PUT TOAST LAYOUT
        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the layout root's own layout params are not applied; the
        // view is handed straight to the Toast.
        View v = li.inflate(R.layout.toast_icon_text, null);
        ((TextView)v.findViewById(R.id.message)).setText(text);

        ((ImageView)v.findViewById(R.id.icon)).setImageResource(R.drawable.ic_close);

        // GET PARENT VIEW
        CardView parent_view = (CardView) v.findViewById(R.id.parent_view);

        // SET BACKGROUND COLOR
        parent_view.setCardBackgroundColor(context.getResources().getColor(R.color.red_600));

        // The custom view replaces the Toast's default text view, so the text is set on the
        // inflated message TextView rather than with Toast.setText.
        toast.setView(v);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();
    }
    public static void toastIconSuccess(Context context, String text)
    {
        Toast toast = new Toast(context);
        // PUT TOAST LAYOUT
        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = li.inflate(R.layout.toast_icon_text, null);
        ((TextView)v.findViewById(R.id.message)).setText(text);

        ((ImageView)v.findViewById(R.id.icon)).setImageResource(R.drawable.ic_done);

        // GET PARENT VIEW
        CardView parent_view = (CardView) v.findViewById(R.id.parent_view);
        parent_view.setCardBackgroundColor(context.getResources().getColor(R.color.green_500));
        toast.setView(v);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();
    }
    public static void toastCardError(final Context context, int color, LayoutInflater inflater, View parentView, String text)
    {
        // Create the Snackbar
        Snackbar snackbar = Snackbar.make(parentView, "", Snackbar.LENGTH_LONG);

        // Any failure while building the view, such as a missing id or a failed cast, is only
        // logged, so no message appears and the caller is not told.
        try
        {
            Animation out = AnimationUtils.loadAnimation(context, R.anim.fade_out);
            // Inflate our custom view
            View snackView = inflater.inflate(R.layout.snackbar_toast_floating_red, null);
            // A transparent background and zero padding let the card's own color and shape show
            // without the Snackbar's default frame around it.
            snackbar.getView().setBackgroundColor(Color.TRANSPARENT);
            // Get the snackbar layout view
            Snackbar.SnackbarLayout layout = (Snackbar.SnackbarLayout) snackbar.getView();
            // Remove all the padding from the Snackbar layout
            layout.setPadding(0,0,0,0);

            LinearLayout lytMain = (LinearLayout) snackView.findViewById(R.id.lyt_card_main);
            // color is applied as a packed ARGB value, so pass a resolved color such as one from
            // getColor, not an R.color id.
            lytMain.setBackgroundColor(color);
            lytMain.startAnimation(out);
            // Assign values
            TextView txtTitle = (TextView)snackView.findViewById(R.id.tvTitle);
            TextView txtDetails = (TextView)snackView.findViewById(R.id.tvDetails);
            txtTitle.setText("Alert!");
            txtDetails.setText(text);

            // Add the view to the Snackbar's layout and show it
            layout.addView(snackView, 0);
            snackbar.show();
        }
        catch (Exception e)
        {
            Log.w("ExceptionOccour", e.toString());
        }
    }

    /**
     * Same as the other toastCardError, but with a caller-given title and without the fade-out
     * animation.
     */
    public static void toastCardError(final Context context, int color, LayoutInflater inflater, View parentView, String title, String text)
    {
        // Create the Snackbar
        Snackbar snackbar = Snackbar.make(parentView, "", Snackbar.LENGTH_LONG);

        try
        {

            // Inflate our custom view
            View snackView = inflater.inflate(R.layout.snackbar_toast_floating_red, null);
            snackbar.getView().setBackgroundColor(Color.TRANSPARENT);
            // Get the snackbar layout view
            Snackbar.SnackbarLayout layout = (Snackbar.SnackbarLayout) snackbar.getView();
            // Remove all the padding from the Snackbar layout
            layout.setPadding(0,0,0,0);

            LinearLayout lytMain = (LinearLayout) snackView.findViewById(R.id.lyt_card_main);
            lytMain.setBackgroundColor(color);

            // Assign values
            TextView txtTitle = (TextView)snackView.findViewById(R.id.tvTitle);
            TextView txtDetails = (TextView)snackView.findViewById(R.id.tvDetails);
            TextView txtOk = (TextView)snackView.findViewById(R.id.tvOk);
            txtTitle.setText(title);
            txtDetails.setText(text);

            // Add the view to the Snackbar's layout and show it
            layout.addView(snackView, 0);
            snackbar.show();
        }
        catch (Exception e)
        {
            Log.w("ExceptionOccour", e.toString());
        }
    }

}
