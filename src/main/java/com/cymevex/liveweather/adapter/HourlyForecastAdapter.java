/*
 * Feeds a RecyclerView with one small row per hourly forecast, showing the hour, the temperature
 * and an icon. onBindViewHolder parses the entry's dateTime and builds a calendar in the time zone
 * saved under mytimezone, or in the device zone when none is saved. It formats the hour as two
 * digits, passing it through LocationUtils.formatTime when timeformate is set. The icon code
 * string then chooses a drawable through a fixed switch.
 */
package com.cymevex.liveweather.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.climate.clima.weatherwidget.radar.freeweatherapp.forecast.localweatherforecast.R;
import com.cymevex.liveweather.model.HourlyForecast;
import com.cymevex.liveweather.util.LocationUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public final class HourlyForecastAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    ArrayList<HourlyForecast> hours;
    LayoutInflater inflater;
    SharedPreferences prefs;
    /**
     * Scratch calendar, rebuilt for every bind with the zone read from preferences at that moment.
     */
    Calendar calendar;
    Context context;
    /**
     * Scratch drawable id from the latest lookup; it is shared by all rows and has no meaning
     * between binds.
     */
    int  iconId;

    public HourlyForecastAdapter(ArrayList<HourlyForecast> Updatedhours, Context mContext) {
        hours = Updatedhours;
        inflater = LayoutInflater.from(mContext);
        context=mContext;
        // Mode 0 opens the session preferences as private to the app; mytimezone and timeformate
        // are read from them on every bind.
        prefs=context.getSharedPreferences("session", 0);

    }

    @Override
    public RecyclerView.ViewHolder a(ViewGroup viewGroup) {
        // Inflates item_hour_view without attaching it to the parent, which the RecyclerView does
        // itself later, and wraps it in a new HourViewHolder.
        View view = inflater.inflate(R.layout.item_hour_view, viewGroup, false);
        HourViewHolder holder = new HourViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        HourViewHolder holder = (HourViewHolder) viewHolder;


        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // If parsing fails, mDate stays as the current time, so the row shows the current hour.
        Date mDate= new Date();
        try {
            mDate = sdf.parse(hours.get(position).dateTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The single space is the default returned for a missing key and means no zone has been
        // chosen, so the device default zone is used.
        if (prefs.getString("mytimezone"," ").equals(" ")){
            calendar=Calendar.getInstance();
        }else{
            // The stored value is passed to TimeZone.getTimeZone as a zone ID; an ID it does not
            // recognise gives GMT.
            calendar=new GregorianCalendar(TimeZone.getTimeZone(prefs.getString("mytimezone"," ")));
        }
        // The text was parsed in the device zone and only the displayed hour moves: on a device in
        // UTC, 12:00:00 shows as 21:00 when the stored zone is nine hours ahead.
        calendar.setTime(mDate);
        if (prefs.getBoolean("timeformate",false)){

            // %02d pads single-digit hours, so 9 becomes 09:00 before formatTime sees it.
            holder.timeView.setText(LocationUtils.formatTime(String.format("%02d", calendar.get(Calendar.HOUR_OF_DAY)) + ":00"));
        }else{
            holder.timeView.setText(String.format("%02d", calendar.get(Calendar.HOUR_OF_DAY)) + ":00");
        }
        holder.tempView.setText(String.valueOf(hours.get(position).temp));
        // Day codes end in d and night codes in n. 03d and 03n use a fixed resource, and the
        // others look up a drawable by name, which gives 0 if it is missing. A code with no case
        // leaves the icon untouched, so a recycled row keeps the previous row's icon.
        switch (hours.get(position).icon) {
            case "01d":

                iconId = context.getResources().getIdentifier("a32", "drawable", context.getPackageName());
                holder.iconView.setImageResource(iconId);
                break;
            case "02d":
                iconId = context.getResources().getIdentifier("a28", "drawable", context.getPackageName());
                holder.iconView.setImageResource(iconId);

                break;
            case "03d":


                holder.iconView.setImageResource(R.drawable.ic_cloudy_min);

                break;
            case "04d":
                iconId = context.getResources().getIdentifier("a26", "drawable", context.getPackageName());
                holder.iconView.setImageResource(iconId);

                break;
            case "09d":

                iconId = context.getResources().getIdentifier("a12", "drawable", context.getPackageName());
                holder.iconView.setImageResource(iconId);
                break;
            case "10d":

                iconId = context.getResources().getIdentifier("a38", "drawable", context.getPackageName());
                holder.iconView.setImageResource(iconId);

                break;
            case "11d":
                iconId = context.getResources().getIdentifier("a37", "drawable", context.getPackageName());
                holder.iconView.setImageResource(iconId);

                break;
            case "13d":
                iconId = context.getResources().getIdentifier("a16", "drawable", context.getPackageName());
                holder.iconView.setImageResource(iconId);

                break;
            case "50d":
                iconId = context.getResources().getIdentifier("a20", "drawable", context.getPackageName());
                holder.iconView.setImageResource(iconId);

                break;
            case "01n":
                iconId = context.getResources().getIdentifier("a31", "drawable", context.getPackageName());
                holder.iconView.setImageResource(iconId);
                break;
            case "02n":

                iconId = context.getResources().getIdentifier("a27", "drawable", context.getPackageName());
                holder.iconView.setImageResource(iconId);

                break;
            case "03n":


                holder.iconView.setImageResource(R.drawable.ic_cloudy_min);

                break;
            case "04n":
                iconId = context.getResources().getIdentifier("a26", "drawable", context.getPackageName());
                holder.iconView.setImageResource(iconId);

                break;
            case "09n":

                iconId = context.getResources().getIdentifier("a12", "drawable", context.getPackageName());
                holder.iconView.setImageResource(iconId);

                break;
            case "10n":

                iconId = context.getResources().getIdentifier("a45", "drawable", context.getPackageName());
                holder.iconView.setImageResource(iconId);

                break;
            case "11n":
                iconId = context.getResources().getIdentifier("a47", "drawable", context.getPackageName());
                holder.iconView.setImageResource(iconId);

                break;
            case "13n":
                iconId = context.getResources().getIdentifier("a16", "drawable", context.getPackageName());
                holder.iconView.setImageResource(iconId);
                break;
            case "50n":
                iconId = context.getResources().getIdentifier("a20", "drawable", context.getPackageName());
                holder.iconView.setImageResource(iconId);
                break;


        }
    }

    @Override
    public int getItemCount() {
        // The row count follows the list passed in, so changes to that list show only after the
        // adapter is notified.
        return hours.size();
    }

    /**
     * Holds the row's views, found once when the row is created by the a method.
     */
    final class HourViewHolder extends RecyclerView.ViewHolder {

        TextView timeView;
        TextView tempView;
        ImageView iconView;

        public HourViewHolder(View view) {
            super(view);

            iconView=(ImageView)view.findViewById(R.id.ivIconHourly);
            timeView=(TextView)view.findViewById(R.id.tvHourItem);
            tempView=(TextView)view.findViewById(R.id.tvTemperature);
        }
    }
}
