/*
 * Shows a tip and checkout dialog for one base service, lets the user add extra services picked
 * from a list loaded from the server, and, when Charge is pressed, reports the tip, the added
 * service titles and their combined cost to the caller. show builds the dialog, resets the shared
 * static state, puts the base service in the cost map at key 0 and starts the service request.
 * That request's listener fills the lists used by each added row's spinner. Tip controls and added
 * rows write into the static tip and cost map and then call showTotalAmount to redraw tip,
 * subtotal, processing fee and total. The static view fields refer to the most recently shown
 * dialog, and the context passed in must be a BaseActivity.
 */
package com.braretro.merchant.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.core.content.ContextCompat;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.braretro.merchant.R;
import com.braretro.merchant.activities.BaseActivity;
import com.braretro.merchant.application.SharedPrefs;
import com.braretro.merchant.models.Service;
import com.braretro.merchant.network.BrareTroApi;
import com.braretro.merchant.network.response_models.GetAllServicesResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class TipDialog {

    /**
     * Last key handed to an added row; 0 is the base service, so rows get 1, 2, 3 and so on, and
     * keys are not reused after a row is closed.
     */
    private static int addedItem;
    /**
     * tip[0] is the current tip in dollars. The tip controls write it, and showTotalAmount and the
     * Charge handler read it.
     */
    private static double[] tip = {0.0};
    /**
     * Spinner labels. Index 0 is the "Services" placeholder, so this list is one longer than
     * serviceList once loaded.
     */
    private static List serviceNameList = new ArrayList();
    /**
     * Services from the last successful response, indexed one below their spinner position.
     */
    private static List<Service> serviceList = new ArrayList();
    /**
     * Services counted in the bill: key 0 holds the base service, and each added row puts its
     * chosen service under its own key only while a real service is selected.
     */
    private static Map<Integer, Service> serviceCostMap = new HashMap<>();
    /**
     * Views of the dialog currently shown; shared across calls to show and set to null by that
     * dialog's dismiss listener.
     */
    private static TextView tip10Tv,
            tip15Tv,
            tip20Tv,
            customTv,
            subtotalTv,
            processingFeeTv,
            tipAmountTv,
            totalAmountTv,
            serviceCostTv,
            addService,
            serviceNameTv;

    public static void show(final Context context, String serviceName, double serviceCost, final BrareTroApi.OnTipEventListener eventListener) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_tip);
        // All static state is cleared first, so totals from an earlier dialog do not carry into
        // this one.
        addedItem = 0;
        serviceList.clear();
        serviceNameList.clear();
        serviceCostMap.clear();
        tip[0] = 0.0;
        Service service = new Service();
        service.setCost(String.valueOf(serviceCost));
        service.setTitle(serviceName);
        serviceCostMap.put(addedItem, service);//Puting base item

        final LinearLayout customTipLl = dialog.findViewById(R.id.custom_tip_ll);
        final LinearLayout mContainerView = dialog.findViewById(R.id.add_service_ll);
        serviceCostTv = dialog.findViewById(R.id.service_cost_tv);
        serviceNameTv = dialog.findViewById(R.id.service_name_tv);
        processingFeeTv = dialog.findViewById(R.id.processing_fee_tv);
        tipAmountTv = dialog.findViewById(R.id.tip_amount_tv);
        subtotalTv = dialog.findViewById(R.id.subtotal_tv);
        totalAmountTv = dialog.findViewById(R.id.total_tv);
        tip10Tv = dialog.findViewById(R.id.tip_10_tv);
        tip15Tv = dialog.findViewById(R.id.tip_15_tv);
        tip20Tv = dialog.findViewById(R.id.tip_20_tv);
        customTv = dialog.findViewById(R.id.custom_tv);
        final EditText customTipEt = dialog.findViewById(R.id.tip_custom_et);
        final ToggleButton dollorPercentageTb = dialog.findViewById(R.id.dollar_percentage_tb);
        addService = dialog.findViewById(R.id.add_service_tv);
        serviceNameTv.setText(serviceName + " cost");
        serviceCostTv.setText(Html.fromHtml(String.format("$%.2f", serviceCost)));
        processingFeeTv.setText(Html.fromHtml(String.format("$%.2f", calculateProcessingFee(serviceCost))));
        // The tip is 0 here, so the first totals cover the base cost only.
        showTotalAmount();

        new SharedPrefs(context);
        String api = ((BaseActivity) context).getUser_2().getApiToken();
        String id = ((BaseActivity) context).getUser_2().getId().toString();
        String id1 = ((BaseActivity) context).getMerchantProfile().getId().toString();
        // Runs asynchronously with the user's API token, user id, merchant profile id and the
        // arguments "0" and "100". Both callbacks fill or report on the shared service lists.
        // These casts throw ClassCastException if the context is not a BaseActivity.
        BrareTroApi.getInstance().getAllService(context, api, id, id1, "0", "100", new GetAllServiceApiListener(context), new GetAllServiceApiListener(context));

        Button chargeBtn = dialog.findViewById(R.id.charge_btn);
        Button cancelBtn = dialog.findViewById(R.id.cancel_btn);
        chargeBtn.setTag(dialog);
        chargeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                double cost = 0.000000;
                String title = "";
                // Sums every entry in the map and builds a title with a leading comma, e.g.
                // ",Cut,Wash" for base "Cut" plus one added "Wash".
                for(Service  service : serviceCostMap.values()){
                    cost = cost + Double.parseDouble(service.getCost());
                    title = title + "," + service.getTitle();
                }
                // Leaves only the added services' cost: base 40 plus added 15 gives 55 - 40 = 15,
                // passed on as "15.0".
                double serviceCost1 = cost - serviceCost;
                // Only the base service in the map, so the caller gets an empty title.
                if (("," + serviceName).equalsIgnoreCase(title)){
                    title = "";
                    eventListener.onTip(tip[0], title, String.valueOf(serviceCost1));
                }else {
                    // Drops the leading comma, the base name and the comma after it: ",Cut,Wash"
                    // with base "Cut" becomes "Wash".
                    title = title.substring(serviceName.length() + 2);
                    eventListener.onTip(tip[0], title, String.valueOf(serviceCost1));
                }
                dialog.dismiss();
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        addService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addedItem = addedItem + 1;
                // Each click adds a new row under a fresh key, so two rows never share a map
                // entry.
                inflateEditRow(context, mContainerView, addedItem);

            }
        });

        tip10Tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears all four options and hides the custom entry row before highlighting this
                // one.
                resetColor(context, tip10Tv, tip15Tv, tip20Tv, customTv, customTipLl);
                tip10Tv.setBackground(ContextCompat.getDrawable(context, (R.drawable.rounded_left_border_green)));
                tip10Tv.setTextColor(context.getResources().getColor(R.color.white));
                // Percentage tips are taken on the base cost only, not on added services: base 40
                // at 10% gives 4.0.
                tip[0] = calculatePercentageAmount(serviceCost, 10);
                showTotalAmount();
            }
        });

        tip15Tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetColor(context, tip10Tv, tip15Tv, tip20Tv, customTv, customTipLl);
                tip15Tv.setBackground(ContextCompat.getDrawable(context, R.color.sp_button_and_text));
                tip15Tv.setTextColor(context.getResources().getColor(R.color.white));
                tip[0] = calculatePercentageAmount(serviceCost, 15);
                showTotalAmount();
            }
        });

        tip20Tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetColor(context, tip10Tv, tip15Tv, tip20Tv, customTv, customTipLl);
                tip20Tv.setBackground(ContextCompat.getDrawable(context, R.color.sp_button_and_text));
                tip20Tv.setTextColor(context.getResources().getColor(R.color.white));
                tip[0] = calculatePercentageAmount(serviceCost, 20);
                showTotalAmount();
            }
        });

        customTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts custom entry in dollar mode with a zero tip until the field is edited.
                dollorPercentageTb.setChecked(false);
                resetColor(context, tip10Tv, tip15Tv, tip20Tv, customTv, customTipLl);
                customTipLl.setVisibility(View.VISIBLE);
                customTv.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_rightt_border_green));
                customTv.setTextColor(context.getResources().getColor(R.color.white));
                tip[0] = calculatePercentageAmount(serviceCost, 0);
                showTotalAmount();
            }
        });

        customTipEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty field or a lone "." counts as 0, so partial input does not make
                // parseDouble throw.
                double x = s.toString().isEmpty() || s.toString().equals(".") ? 0.00 : Double.parseDouble(s.toString());
                if (dollorPercentageTb.isChecked()) {
                    // When the toggle is checked the entry is a percentage of the base cost (20 on
                    // a base of 40 gives 8.0); otherwise it is the tip in dollars.
                    tip[0] = calculatePercentageAmount(serviceCost, x);
                } else {
                    tip[0] = x;
                }
                showTotalAmount();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        dollorPercentageTb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // The filter range follows the mode: percentages up to 100, dollar amounts up
                    // to 999.99.
                    customTipEt.setFilters(new InputFilter[]{new MinMaxFilter("0.00", "100.00")});
                } else {
                    customTipEt.setFilters(new InputFilter[]{new MinMaxFilter("0.00", "999.99")});
                }
                // Writing the field's own text back fires onTextChanged, so the tip is recomputed
                // for the new mode without retyping.
                customTipEt.setText(customTipEt.getText());
            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                // Drops the static view references of this dialog so the activity can be collected.
                if (tipAmountTv == dialog.findViewById(R.id.tip_amount_tv)) {
                    tip10Tv = tip15Tv = tip20Tv = customTv = subtotalTv = processingFeeTv = null;
                    tipAmountTv = totalAmountTv = serviceCostTv = addService = serviceNameTv = null;
                }
            }
        });

        // Shows only while the activity is still running, since showing a dialog on a finishing
        // activity's window fails.
        if (!((BaseActivity) context).isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Subtotal is every service in the map; the fee is charged on subtotal plus tip. Example:
     * subtotal 50 and tip 5 give a fee of 56 * 0.029 + 1.30 = 2.924, shown as "$2.92", and a total
     * of 57.924, shown as "$57.92".
     */
    private static void showTotalAmount() {
        tipAmountTv.setText(Html.fromHtml(String.format("$%.2f", tip[0])));
        double subtotal = 0;
        for(Service service : serviceCostMap.values()){
            subtotal = subtotal + Double.parseDouble(service.getCost());
        }
        subtotalTv.setText(Html.fromHtml(String.format("$%.2f", subtotal)));
        double processingFee = calculateProcessingFee(subtotal + tip[0]);
        processingFeeTv.setText(Html.fromHtml(String.format("$%.2f", processingFee)));
        double total = subtotal + processingFee + tip[0];
        totalAmountTv.setText(Html.fromHtml(String.format("$%.2f", total)));
    }

    /**
     * TextViews lose their highlight and turn black; any other view passed (here the custom tip
     * row) is hidden.
     */
    private static void resetColor(Context context, View... v) {
        if (v != null) {
            for (View view : v) {
                if (view instanceof TextView) {
                    view.setBackground(null);
                    ((TextView) view).setTextColor(context.getResources().getColor(R.color.black));
                } else {
                    view.setVisibility(View.GONE);
                }
            }
        }
    }

    private static void inflateEditRow(Context context, LinearLayout mContainerView, final int addedItem) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent; addView below attaches it to the container.
        View rowView = inflater.inflate(R.layout.additional_service_ll, null);
        TextView closeIv = rowView.findViewById(R.id.close_iv);
        final TextView additionalCostTv = rowView.findViewById(R.id.additional_cost_tv);
        Spinner spinner = rowView.findViewById(R.id.additional_cost_spn);
        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes this row's key from the totals and removes the close view's parent from
                // the container.
                serviceCostMap.remove(addedItem);
                mContainerView.removeView((View) v.getParent());
                showTotalAmount();
            }
        });

        // Shares serviceNameList, so position 0 is the "Services" placeholder.
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(context, R.layout.spinner_service_item, serviceNameList);
        arrayAdapter.setDropDownViewResource(R.layout.spinner_service_item);
        spinner.setAdapter(arrayAdapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i maps to serviceList[i - 1]; choosing the placeholder removes the
                // row's entry, so it adds nothing to the subtotal.
                if (i > 0) {
                    double cost= Double.parseDouble(serviceList.get(i-1).getCost());
                    additionalCostTv.setText(Html.fromHtml(String.format("$%.2f", cost)));
                    serviceCostMap.put(addedItem, serviceList.get(i - 1));
                }else {
                    additionalCostTv.setText("$0.00");
                    serviceCostMap.remove(addedItem);
                }
                showTotalAmount();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Inserts before the container's last child, which stays at the end.
        mContainerView.addView(rowView, mContainerView.getChildCount() - 1);
    }

    private static double calculatePercentageAmount(double cost, double percentage) {
        // For example, a cost of 40 at 15 percent gives 6.0.
        return (cost * percentage) / 100;
    }

    private static double calculateProcessingFee(double cost) {
        // For example, a cost of 10 gives 11 * 0.029 + 0.30 + 1 = 1.619.
        return (cost + 1) * 0.029 + 0.30 + 1;
    }

    /**
     * Handles both outcomes of the service request and reports problems with a Toast in the given
     * context.
     */
    private static class GetAllServiceApiListener implements Response.Listener<JSONObject>, Response.ErrorListener {
        private final Context context;

        GetAllServiceApiListener(Context context) {
            this.context = context;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            if (error.networkResponse != null) {
                int statusCode = error.networkResponse.statusCode;
            }
            // Lists keep whatever they held before, so rows can only offer services already
            // loaded.
            Toast.makeText(context, "Could not load services", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(JSONObject response) {
            Gson gson = new GsonBuilder().create();
            GetAllServicesResponse servicesResponse = gson.fromJson(response.toString(), GetAllServicesResponse.class);
            // Refilled from scratch on each response, with the placeholder first to keep the
            // one-position offset used by the spinners.
            serviceList.clear();
            serviceNameList.clear();
            serviceNameList.add("Services");
            // The status check ignores case, so "Successful" also counts as success.
            if (servicesResponse.getStatus().equalsIgnoreCase("successful")) {
                for (int i = 0; i < servicesResponse.getServices().size(); i++) {
                    serviceList.add(servicesResponse.getServices().get(i));
                    serviceNameList.add(servicesResponse.getServices().get(i).getTitle());
                }
            } else {
                // The same JSON is read again as an error body; the lists keep only the
                // placeholder.
                com.braretro.merchant.network.response_models.Error errorResponse = gson.fromJson(response.toString(),
                        com.braretro.merchant.network.response_models.Error.class);
                String errorMessage = "";
                // Each error detail goes on its own line; with no details, the status message is
                // shown instead.
                if (errorResponse.getErrorDetails() != null) {
                    for (String ErrorDetail : errorResponse.getErrorDetails()) {
                        errorMessage = errorMessage.concat(ErrorDetail).concat("\n");
                    }
                } else {
                    errorMessage = errorResponse.getStatusMessage();
                }
                Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
