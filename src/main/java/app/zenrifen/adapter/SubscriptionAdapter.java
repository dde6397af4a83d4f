/*
 * Shows the available subscription plans, one row each with title, price and description, and
 * reports taps to the onItemClickListner passed in. When showDiscount is true, every row also
 * shows the discounted price and draws the regular price struck through. The flag is set at
 * construction and applies to all rows alike.
 */
package app.zenrifen.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.zenrifen.R;
import app.zenrifen.apiresponse.SubscriptionPlanResponse;

import java.util.List;

public class SubscriptionAdapter extends RecyclerView.Adapter<SubscriptionAdapter.ViewHolder> {
    public Context context;
    public List<SubscriptionPlanResponse.SubscriptionPlan> plans;
    public onItemClickListner listener;
    /**
     * Chosen by the caller for the whole list; it decides whether the discounted-price view is
     * revealed on bind.
     */
    public boolean showDiscount = false;

    public SubscriptionAdapter(Context context,List<SubscriptionPlanResponse.SubscriptionPlan> plans,boolean showDiscount,onItemClickListner listener)
    {
        this.context = context;
        this.plans = plans;
        this.listener = listener;
        this.showDiscount = showDiscount;
    }
    @Override
    public int getItemCount() {
        return plans.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        SubscriptionPlanResponse.SubscriptionPlan plan = plans.get(position);
        holder.title.setText(plan.getTitle() );
        // The price is prefixed with the rupee sign and concatenated as it is, so a price of 499
        // displays as "₹ 499".
        holder.price.setText("₹ "+plan.getPrice());
        if(showDiscount)
        {
            holder.discountedPrice.setVisibility(View.VISIBLE);
            holder.discountedPrice.setText("₹ "+plan.getDiscountedPrice());
            // The strike-through flag is OR-ed into the existing paint flags, so any other flags
            // already on the view are kept.
            holder.price.setPaintFlags(holder.price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
        holder.description.setText(plan.getDescription());
        holder.row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is the index bound for this row, which lets the listener find the
                // chosen plan in the plans list.
                listener.onItemClick(position,holder.row);
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.custom_sbscription_item,parent,false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView price;
        public TextView discountedPrice;
        public TextView description;
        public RelativeLayout row;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_plan_title);
            price = itemView.findViewById(R.id.tv_price);
            description = itemView.findViewById(R.id.tv_description);
            row = itemView.findViewById(R.id.rl_row);
            discountedPrice = itemView.findViewById(R.id.tv_discounted_price);
        }
    }
    /**
     * Implemented by the host screen to act on the plan the user picked.
     */
    public  interface onItemClickListner{
        public void onItemClick(int position,RelativeLayout rl_row);
    }
}
