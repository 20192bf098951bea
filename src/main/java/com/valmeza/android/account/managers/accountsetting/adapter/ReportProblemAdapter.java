/*
 * Shows each string of the problems list as a padded text row. A tap passes the row's position,
 * together with the bottom-sheet dialog given at construction, to the listener, which can then
 * dismiss that dialog. The list is held by reference and read on each bind and count, so a change
 * to it shows only once the adapter is notified.
 */
package com.valmeza.android.account.managers.accountsetting.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;

/**
 * The choices of the report-problem bottom sheet, one row each.
 */
public class ReportProblemAdapter extends RecyclerView.Adapter<ReportProblemAdapter.ProblemViewHolder> {

    public interface OnProblemCLickListener {
        void onReportProblemCLicked(int position, BottomSheetDialog dialog);
    }

    private final Context context;
    private final ArrayList<String> problems;
    private final OnProblemCLickListener listener;
    private final BottomSheetDialog dialog;

    public ReportProblemAdapter(Context context, ArrayList<String> problems, OnProblemCLickListener listener, BottomSheetDialog dialog) {
        this.context = context;
        this.problems = problems;
        this.listener = listener;
        this.dialog = dialog;
    }

    @NonNull
    @Override
    public ProblemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView row = new TextView(context);
        // Turns 16 dp into pixels by the screen density and truncates the result: at density 2.625
        // this is 42 px, used on all four sides.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding, padding, padding);
        return new ProblemViewHolder(row);
    }

    @Override
    public void onBindViewHolder(@NonNull ProblemViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(problems.get(position));
        // The position is read at tap time rather than taken from the bind, so a row that has
        // moved since binding still reports its current index; a row with no position reports
        // RecyclerView.NO_POSITION (-1).
        holder.itemView.setOnClickListener(view -> listener.onReportProblemCLicked(holder.getAdapterPosition(), dialog));
    }

    @Override
    public int getItemCount() {
        return problems.size();
    }

    static class ProblemViewHolder extends RecyclerView.ViewHolder {
        ProblemViewHolder(TextView itemView) {
            super(itemView);
        }
    }
}
