/*
 * Shows a list of scan options in a RecyclerView, one row per QRScanOptionModel, with the option
 * name as the row's text. The adapter holds the list and a Context. Each view holder listens for
 * clicks on both its row and its text. A tap on an option whose id is 1 starts
 * QRCodeScannerActivity for a result, with request code 1, through that Context.
 */
package com.valmeza.android.account.managers.qrcodeproject.adapters;

import app.resources.IdRes;
import app.resources.LayoutRes;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.account.managers.qrcodeproject.activities.QRCodeScannerActivity;
import com.valmeza.android.account.managers.qrcodeproject.models.QRScanOptionModel;

import java.util.ArrayList;

public class QRScanOptionAdapter extends RecyclerView.Adapter<QRScanOptionAdapter.MyViewHolder> {

    private ArrayList<QRScanOptionModel> scanOptionList;
    /**
     * Must be an Activity if an option with id 1 can be tapped, because onClick casts it to
     * Activity to call startActivityForResult.
     */
    private Context context;

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        View rowView;
        private TextView optionText;

        public MyViewHolder(View view) {
            super(view);
            rowView = view;
            optionText = (TextView) view.findViewById(IdRes.scanOptionText);
            optionText.setOnClickListener(this);
            rowView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Both the text and the row forward their taps here, so a tap on either one is handled
            // the same way.
            if (v.getId() == IdRes.scanOptionText || v.getId() == rowView.getId()) {
                // getAdapterPosition() can be NO_POSITION (-1) while layout is pending; such a tap
                // is ignored.
                if (getAdapterPosition() != RecyclerView.NO_POSITION && scanOptionList.get(getAdapterPosition()).getOptionId() == 1) {
                    // Request code 1 is the value the host activity receives in onActivityResult
                    // for this scan.
                    Intent intent = new Intent(context, QRCodeScannerActivity.class);
                    ((Activity) context).startActivityForResult(intent, 1);
                }
            }
        }

        private void takeQRcodePicture() {
        }
    }


    public QRScanOptionAdapter(ArrayList<QRScanOptionModel> scanOptionList, Context context) {
        this.scanOptionList = scanOptionList;
        this.context = context;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutRes.qr_scan_option_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        QRScanOptionModel scanOption = scanOptionList.get(position);
        holder.optionText.setText(scanOption.getOptionName());
    }

    @Override
    public int getItemCount() {
        return scanOptionList.size();
    }

}
