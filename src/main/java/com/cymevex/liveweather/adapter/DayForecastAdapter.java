/*
 * Feeds a RecyclerView with one row per daily forecast, showing the full English weekday name, the
 * max and min temperatures and an icon. The a method inflates item_day and wraps it in a
 * DayViewHolder, and onBindViewHolder fills that holder from the entry in days at the same
 * position.
 */
package com.cymevex.liveweather.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.climate.clima.weatherwidget.radar.freeweatherapp.forecast.localweatherforecast.R;
import com.cymevex.liveweather.model.DailyForecast;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

public final class DayForecastAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * US symbols keep the lookup on English names whatever the device locale; getShortWeekdays and
     * getWeekdays share the same Calendar day indices, so an index found in one picks the matching
     * name in the other.
     */
    static final DateFormatSymbols DAY_NAMES = DateFormatSymbols.getInstance(Locale.US);

    Context context;
    LayoutInflater inflater;
    ArrayList<DailyForecast> days;

    public DayForecastAdapter(ArrayList<DailyForecast> dayss, Context mContext) {
        days = dayss;
        context = mContext;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder a(ViewGroup viewGroup) {
        View view = inflater.inflate(R.layout.item_day, viewGroup, false);
        DayViewHolder holder = new DayViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        DayViewHolder holder = (DayViewHolder) viewHolder;
        // The stored short name is shown in full, so "Tue" is shown as "Tuesday".
        holder.dayName.setText(DAY_NAMES.getWeekdays()[Arrays.asList(DAY_NAMES.getShortWeekdays()).indexOf(days.get(i).dayName)]);
        holder.maxTemp.setText(String.valueOf(days.get(i).maxTemp));
        holder.minTemp.setText(String.valueOf(days.get(i).minTemp));
              // The icon drawable is looked up by the name a plus the daily icon value; 0 comes
              // back if no drawable has that name.
              int id = context.getResources().getIdentifier("a" + String.valueOf(days.get(i).icon), "drawable", context.getPackageName());
        holder.iconView.setImageResource(id);
    }

    @Override
    public int getItemCount() {
        // The row count follows the list passed in, so changes to that list show only after the
        // adapter is notified.
        return days.size();
    }
    /**
     * Holds the row's views, found once when the row is created.
     */
    final class DayViewHolder extends RecyclerView.ViewHolder {

        TextView dayName;
        TextView maxTemp;
        TextView minTemp;
        ImageView iconView;

        public DayViewHolder(View view) {
            super(view);
            maxTemp = (TextView) view.findViewById(R.id.tvMaxTemperature);
            minTemp = (TextView) view.findViewById(R.id.tvMinTemperature);
            iconView=(ImageView)view.findViewById(R.id.ivIconDay);
            dayName=(TextView)view.findViewById(R.id.tvDayItem);
        }

    }


}
