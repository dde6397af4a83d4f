/*
 * Lists the users returned in a ReferencedUsersResponse, showing only each Datum's name in a
 * single-text-view row inflated from custom_refrenced_user. There is no click handling, and the
 * adapter mirrors the list passed in, so the caller must notify it after changing that list.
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
import app.zenrifen.apiresponse.ReferencedUsersResponse;

import java.util.List;

public class ReferencedUserAdapter extends RecyclerView.Adapter<ReferencedUserAdapter.ViewHolder> {
    public Context context;
    public List<ReferencedUsersResponse.Datum> users;

    public ReferencedUserAdapter(Context context,List<ReferencedUsersResponse.Datum> users)
    {
        this.context = context;
        this.users = users;
    }
    @Override
    public int getItemCount() {
        return users.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ReferencedUsersResponse.Datum user = users.get(position);
        holder.userName.setText(user.getName());
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.custom_refrenced_user,parent,false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        public TextView userName;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // Looked up once per holder, so a recycled row reuses the same TextView reference on
            // each bind.
            userName = itemView.findViewById(R.id.tv_referenced_user);
        }
    }
}
