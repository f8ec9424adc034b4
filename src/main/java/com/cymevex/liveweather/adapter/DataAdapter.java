/*
 * Binds a list of HourlyForecast entries to rows built from R.layout.item_data, one row per list
 * entry. The constructor stores the caller's list, a() reports its size, a(ViewGroup) builds a row
 * and its DataViewHolder, and a(RecyclerView.t, int) fills that holder's twelve TextViews from the
 * entry at the given index.
 */
package com.cymevex.liveweather.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.climate.clima.weatherwidget.radar.freeweatherapp.forecast.localweatherforecast.R;
import com.cymevex.liveweather.model.HourlyForecast;

import java.util.ArrayList;

public final class DataAdapter extends RecyclerView.a_2 {
   ArrayList<HourlyForecast> items;
   Context context;
   LayoutInflater inflater;

    public DataAdapter(Context context1,ArrayList<HourlyForecast> hourlyForecasts) {
        context=context1;
        // The empty list is replaced on the next line, so the adapter keeps a reference to the
        // caller's list, not a copy; later changes the caller makes to that list show up in a()
        // and in binding.
        items= new ArrayList<>();
        items=hourlyForecasts;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public final RecyclerView.t a(ViewGroup viewGroup) {
        // Inflated with the parent so the row's layout params apply, but not attached to it
        // (false).
        View view = inflater.inflate(R.layout.item_data, viewGroup, false);
        return new DataViewHolder(view);
    }

    @Override
    public final void a(RecyclerView.t viewHolder, int postion) {
        DataViewHolder holder= (DataViewHolder) viewHolder;
        holder.timeText.setText(items.get(postion).dateTime);
        // String.valueOf gives the value's default text with no unit or rounding, e.g. an int 1013
        // shows as "1013" and a double 1013 as "1013.0".
        holder.degreeText.setText(String.valueOf(items.get(postion).windDirection));
        holder.speedText.setText(String.valueOf(items.get(postion).windSpeed));
        holder.descText.setText(items.get(postion).description);
        holder.typeText.setText(items.get(postion).weatherType);
        holder.humidityText.setText(String.valueOf(items.get(postion).humidity));
        holder.pressureText.setText(String.valueOf(items.get(postion).pressure));
        holder.tempText.setText(String.valueOf(items.get(postion).temp));
        holder.minTempText.setText(String.valueOf(items.get(postion).tempMin));
        holder.maxTempText.setText(String.valueOf(items.get(postion).tempMax));
        holder.seaLevelText.setText(String.valueOf(items.get(postion).seaLevel));
        holder.groundLevelText.setText(String.valueOf(items.get(postion).groundLevel));
    }

    @Override
    public final int a() {
        return items.size();
    }

    /**
     * Looks up its twelve TextViews once when built, so binding only sets text and does no view
     * lookups.
     */
    final class DataViewHolder extends RecyclerView.t {
        TextView timeText,degreeText,speedText,typeText,descText,humidityText,
                pressureText,seaLevelText,groundLevelText,maxTempText,
                minTempText,tempText;

        public DataViewHolder(View itemView) {
            super(itemView);
            timeText=(TextView)itemView.findViewById(R.id.tv_time);
            tempText=(TextView)itemView.findViewById(R.id.tv_temp);
            maxTempText=(TextView)itemView.findViewById(R.id.tv_maxtemp);
            minTempText=(TextView)itemView.findViewById(R.id.tv_mintemp);
            pressureText=(TextView)itemView.findViewById(R.id.tv_pressure);
            seaLevelText=(TextView)itemView.findViewById(R.id.tv_sealevel);
            groundLevelText=(TextView)itemView.findViewById(R.id.tv_grndlevel);
            humidityText=(TextView)itemView.findViewById(R.id.tv_humidity);
            typeText=(TextView)itemView.findViewById(R.id.tv_type);
            descText=(TextView)itemView.findViewById(R.id.tv_desc);
            speedText=(TextView)itemView.findViewById(R.id.tv_speed);
            degreeText=(TextView)itemView.findViewById(R.id.tv_degree);

        }
    }
}
