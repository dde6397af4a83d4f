/*
 * Lists past exclusive-movie purchases, one row per ExclusiveMoviesHistory, showing its movie
 * name, payment status, transaction date and expiry date as text. The adapter does not act on taps
 * itself. It forwards each row's click to the onItemClickListner given at construction, along with
 * the position and the row layout, so the screen that owns the adapter decides what a tap does.
 */
package app.zenrifen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.zenrifen.R;
import app.zenrifen.model.ExclusiveMoviesHistory;

import java.util.List;

public class MyExclusiveHistoryAdapter extends RecyclerView.Adapter<MyExclusiveHistoryAdapter.ViewHolder> {
    public Context context;
    public List<ExclusiveMoviesHistory> histories;
    /**
     * Must be non-null, since every row click calls it directly.
     */
    public onItemClickListner listener;

    public MyExclusiveHistoryAdapter(Context context,List<ExclusiveMoviesHistory> histories,onItemClickListner listener)
    {
        this.context = context;
        this.histories = histories;
        this.listener = listener;
    }
    @Override
    public int getItemCount() {
        return histories.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        ExclusiveMoviesHistory history = histories.get(position);
        holder.movieName.setText(history.getMovieName());
        holder.paymentStatus.setText(history.getPaymentStatus());
        holder.transactionDate.setText(history.getTransactionDate());
        holder.expiryDate.setText(history.getExpireDate());
        holder.row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is the value captured when this row was bound, and the row layout is
                // passed so the listener can act on the clicked view itself.
                listener.onItemClick(position,holder.row);
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.custom_my_exclusive_movies_item,parent,false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        public TextView movieName;
        public TextView paymentStatus;
        public TextView transactionDate;
        public TextView expiryDate;
        public RelativeLayout row;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            movieName = itemView.findViewById(R.id.tv_movie_name);
            paymentStatus = itemView.findViewById(R.id.tv_payment_status);
            transactionDate = itemView.findViewById(R.id.tv_txn_date);
            expiryDate = itemView.findViewById(R.id.tv_expiry_date);
            row = itemView.findViewById(R.id.rl_row);
        }
    }
    /**
     * Callback the host implements to receive row taps; position indexes the histories list.
     */
    public  interface onItemClickListner{
       public void onItemClick(int position,RelativeLayout rl_row);
    }
}
