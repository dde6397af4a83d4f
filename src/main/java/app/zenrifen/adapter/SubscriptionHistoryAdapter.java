/*
 * Lists past subscription payments, one row per SubscriptionHistory, showing plan name, payment
 * status, transaction date and expiry date as plain text. Rows only display data and have no click
 * handling. The adapter reads the caller's list directly, so the caller must notify it after
 * changing that list.
 */
package app.zenrifen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.zenrifen.R;
import app.zenrifen.model.SubscriptionHistory;

import java.util.List;

public class SubscriptionHistoryAdapter extends RecyclerView.Adapter<SubscriptionHistoryAdapter.ViewHolder> {
    public Context context;
    public List<SubscriptionHistory> histories;

    public SubscriptionHistoryAdapter(Context context,List<SubscriptionHistory> histories)
    {
        this.context = context;
        this.histories = histories;
    }
    @Override
    public int getItemCount() {
        return histories.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        SubscriptionHistory history = histories.get(position);
        // Values are set as the model returns them, with no formatting, so dates appear in
        // whatever string form SubscriptionHistory holds.
        holder.planName.setText(history.getPlanName());
        holder.paymentStatus.setText(history.getPaymentStatus());
        holder.transactionDate.setText(history.getTransactionDate());
        holder.expiryDate.setText(history.getExpireDate());
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.custom_subscription_history_item,parent,false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        public TextView planName;
        public TextView paymentStatus;
        public TextView transactionDate;
        public TextView expiryDate;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // The plan name uses the same view id, tv_plan_title, as the subscription plan rows,
            // while the other three ids match those of the exclusive-history rows.
            planName = itemView.findViewById(R.id.tv_plan_title);
            paymentStatus = itemView.findViewById(R.id.tv_payment_status);
            transactionDate = itemView.findViewById(R.id.tv_txn_date);
            expiryDate = itemView.findViewById(R.id.tv_expiry_date);
        }
    }
}
