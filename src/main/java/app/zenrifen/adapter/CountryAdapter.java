/*
 * Renders country entries for an ArrayAdapter-backed picker, using the same freshly inflated row
 * for both the closed view and the dropdown list. Each row shows the country name, followed by its
 * code in parentheses unless that code is the string "0".
 */
package app.zenrifen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.zenrifen.R;
import app.zenrifen.model.CountryCode;

import java.util.ArrayList;
import java.util.List;

public class CountryAdapter extends ArrayAdapter<CountryCode> {

     public List<CountryCode> countries = new ArrayList<>();



    public CountryAdapter(Context context, int layout, int size, List<CountryCode> items) {
        super(context, layout, size, items);
        // Points at the same list handed to the superclass, so the overridden getItem and the
        // inherited item count read one list.
        this.countries = items;

    }

    public final View createView(int position){
        CountryCode item = getItem(position);


        LayoutInflater layoutInflater =
                (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.country_list, null);
        TextView countryName = view.findViewById(R.id.tv_country_name);
        String names= item.getCountryName();
        // A code of "0" hides the suffix: code "44" renders as "Name (44)", while code "0" renders
        // as just "Name".
        if(!item.getCountryCode().equalsIgnoreCase("0")){
            names += " ("+item.getCountryCode()+")";

        }
        countryName.setText(names);


        return view;
    }

    @Override
    public View getDropDownView(int position, @Nullable View convertView,
                                @NonNull ViewGroup parent) {
        return createView(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return createView(position);
    }

    @Nullable
    @Override
    public CountryCode getItem(int position) {
        return countries.get(position);
    }
}
