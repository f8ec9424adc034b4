/*
 * Fills a ListView with one detail row per hourly forecast. getView parses each entry's dateTime
 * to show its hour and sets the unit label from the temprature preference. It then copies
 * pressure, cloud cover, wind, dew point, chill, temperature, humidity and wind speed into a
 * cached ForecastDetailHolder. The icon code string picks a drawable through a fixed switch,
 * looking most of them up by name. Rows are recycled through the holder kept in each view's tag,
 * so the fields set here overwrite the values of the row the view showed before.
 */
package com.cymevex.liveweather.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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

public final class ForecastDetailAdapter extends BaseAdapter {
    Context context;
    LayoutInflater inflater;
    ArrayList<HourlyForecast> items;
    SharedPreferences prefs;
    /**
     * Scratch drawable id from the latest lookup in getView; it is shared by all rows and has no
     * meaning between calls.
     */
    int  iconId;
    /**
     * Scratch calendar, rebuilt for every row in getView.
     */
    Calendar calendar;
    public ForecastDetailAdapter(ArrayList<HourlyForecast> arr,Context mContext) {
        items=arr;
        context=mContext;
        inflater = LayoutInflater.from(mContext);
        // Mode 0 opens the session preferences as private to the app; getView reads the temprature
        // and timeformate flags from them on every row.
        prefs=context.getSharedPreferences("session", 0);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ForecastDetailHolder holder;
        // A new view gets a fresh holder in its tag; a recycled one returns the holder made when
        // it was first inflated.
        if (view == null) {
            view = inflater.inflate(R.layout.item_list_details_wethear, viewGroup,false);
              holder = new ForecastDetailHolder(view);
              view.setTag(holder);
        } else {
            holder = (ForecastDetailHolder) view.getTag();
        }
        // dateTime must be in yyyy-MM-dd HH:mm:ss form, and it is read in the device's default
        // time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date mDate= null;
        try {
            mDate = sdf.parse(items.get(i).dateTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
         // Calendar.getInstance uses the same default zone, so the hour shown is the hour written
         // in the text.
         calendar=Calendar.getInstance();
        calendar.setTime(mDate);
        if (prefs.getBoolean("temprature",false)){
            holder.tempUnit.setText("F");
        }else{
            holder.tempUnit.setText("C");
        }
        // With timeformate set, the hour text goes through LocationUtils.formatTime; otherwise it
        // stays 24-hour and unpadded, so nine in the morning shows as 9:00.
        if (prefs.getBoolean("timeformate",false)){
            holder.date.setText(LocationUtils.formatTime(String.valueOf(calendar.get(Calendar.HOUR_OF_DAY)) + ":00"));
        }else{
            holder.date.setText(String.valueOf(calendar.get(Calendar.HOUR_OF_DAY)) +":00");
        }
        holder.pressure.setText(String.valueOf(items.get(i).pressure));
        holder.cloudCover.setText(String.valueOf(items.get(i).cloudCover)+" %");
        // Direction text comes from LocationUtils.getWindDirection, which gets the context with
        // the raw direction value.
        holder.wind.setText(LocationUtils.getWindDirection(items.get(i).windDirection,context));
        holder.precipitation.setText("0.0 in");
        holder.dewPoint.setText(items.get(i).dewPoint );
        holder.chill.setText(String.valueOf(items.get(i).chill));
        holder.temp.setText(String.valueOf(items.get(i).temp));
        holder.humidity.setText(String.valueOf(items.get(i).humidity)+" %");
        holder.windSpeed.setText(String.valueOf(items.get(i).windSpeed)+"mph");
        // Each code has a day form ending in d and a night form ending in n. 03d and 03n use a
        // fixed resource, and the others look up a drawable by name. The 04, 09, 13 and 50 pairs
        // share one drawable for day and night, while 01, 02, 10 and 11 use a different one for
        // each.
        switch (items.get(i).icon) {
            case "01d":

                // getIdentifier returns 0 if the named drawable is not found.
                iconId = context.getResources().getIdentifier("a32", "drawable", context.getPackageName());
                holder.precipIcon.setImageResource(iconId);
                break;
            case "02d":
                iconId = context.getResources().getIdentifier("a28", "drawable", context.getPackageName());
                holder.precipIcon.setImageResource(iconId);
                break;
            case "03d":

                holder.precipIcon.setImageResource(R.drawable.ic_cloudy_min);
                break;
            case "04d":
                iconId = context.getResources().getIdentifier("a26", "drawable", context.getPackageName());
                holder.precipIcon.setImageResource(iconId);
                break;
            case "09d":
                iconId = context.getResources().getIdentifier("a12", "drawable", context.getPackageName());
                holder.precipIcon.setImageResource(iconId);
                break;
            case "10d":
                iconId = context.getResources().getIdentifier("a38", "drawable", context.getPackageName());
                holder.precipIcon.setImageResource(iconId);
                break;
            case "11d":
                iconId = context.getResources().getIdentifier("a37", "drawable", context.getPackageName());
                holder.precipIcon.setImageResource(iconId);
                break;
            case "13d":
                iconId = context.getResources().getIdentifier("a16", "drawable", context.getPackageName());
                holder.precipIcon.setImageResource(iconId);
                break;
            case "50d":
                iconId = context.getResources().getIdentifier("a20", "drawable", context.getPackageName());
                holder.precipIcon.setImageResource(iconId);
                break;
            case "01n":
                iconId = context.getResources().getIdentifier("a31", "drawable", context.getPackageName());
                holder.precipIcon.setImageResource(iconId);
                break;
            case "02n":
                iconId = context.getResources().getIdentifier("a27", "drawable", context.getPackageName());
                holder.precipIcon.setImageResource(iconId);
                break;
            case "03n":

                holder.precipIcon.setImageResource(R.drawable.ic_cloudy_min);
                break;
            case "04n":
                iconId = context.getResources().getIdentifier("a26", "drawable", context.getPackageName());
                holder.precipIcon.setImageResource(iconId);
                break;
            case "09n":
                iconId = context.getResources().getIdentifier("a12", "drawable", context.getPackageName());
                holder.precipIcon.setImageResource(iconId);
                break;
            case "10n":
                iconId = context.getResources().getIdentifier("a45", "drawable", context.getPackageName());
                holder.precipIcon.setImageResource(iconId);
                break;
            case "11n":
                iconId = context.getResources().getIdentifier("a47", "drawable", context.getPackageName());
                holder.precipIcon.setImageResource(iconId);
                break;
            case "13n":
                iconId = context.getResources().getIdentifier("a16", "drawable", context.getPackageName());
                holder.precipIcon.setImageResource(iconId);
                break;
            case "50n":
                iconId = context.getResources().getIdentifier("a20", "drawable", context.getPackageName());
                holder.precipIcon.setImageResource(iconId);
                break;


        }

        // A code with no case leaves the image untouched, so a recycled row keeps the icon of the
        // row it showed before.
        return view;
    }
    /**
     * Caches one row's views so findViewById runs once per inflated view instead of once per
     * getView call.
     */
    final class ForecastDetailHolder {

        TextView date;
        TextView dayName;
        TextView windSpeed;
        TextView humidity;
        TextView temp;
        TextView precipitation;
        ImageView precipIcon;
        TextView wind;
        TextView dewPoint;
        TextView pressure;
        TextView cloudCover;
        TextView tempUnit;
        TextView chill;
        public ForecastDetailHolder(View view) {
            date=(TextView)view.findViewById(R.id.tv_date);
            dayName=(TextView)view.findViewById(R.id.tv_dayname);
            temp=(TextView)view.findViewById(R.id.tv_temp);
            tempUnit=(TextView)view.findViewById(R.id.tvTypeTemperature);
            humidity=(TextView)view.findViewById(R.id.tv_humidity);
            precipitation=(TextView)view.findViewById(R.id.tvPrecipitation);
            chill=(TextView)view.findViewById(R.id.tvchill);
            windSpeed=(TextView)view.findViewById(R.id.tv_wind_speed);
            dewPoint=(TextView)view.findViewById(R.id.tvDewPoint);
            cloudCover=(TextView)view.findViewById(R.id.tvCloudCover);
            pressure=(TextView)view.findViewById(R.id.tv_pressure);
            wind=(TextView)view.findViewById(R.id.tvWind);
            precipIcon=(ImageView)view.findViewById(R.id.ivPrecipType);
        }

    }
}
