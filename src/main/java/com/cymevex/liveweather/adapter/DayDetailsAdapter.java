/*
 * Builds one detail row per day for a ListView by pairing each daily forecast with one hourly
 * reading from the same day. The constructor scans the hourly list once and records in
 * matchIndices the first hourly entry dated today, then the first dated tomorrow, and so on, so
 * the row count is the number of consecutive days found. getView fills row i from dailyItems[i]
 * for the temperature range and icon, and from the recorded hourly entry for the date, weekday,
 * humidity, wind, pressure, cloud cover, dew point and chill. The F or C unit label follows the
 * session preference temprature.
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
import com.cymevex.liveweather.model.DailyForecast;
import com.cymevex.liveweather.model.HourlyForecast;
import com.cymevex.liveweather.util.LocationUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class DayDetailsAdapter extends BaseAdapter {
    Context context;
    LayoutInflater inflater;
    ArrayList<HourlyForecast> hourlyItems;
    ArrayList<DailyForecast> dailyItems;
    SharedPreferences prefs;

    /**
     * Scratch index into hourlyItems: it holds the entry just matched during the scan, and getView
     * overwrites it for each row before reading it.
     */
    int selectedIndex;
    /**
     * itemDate holds the parsed hourly time during the scan; today is first the target day being
     * matched and is later reused by getView to hold the date of the entry shown.
     */
    Calendar itemDate,today;
    /**
     * Number of days matched so far, which is also the day offset from now of the next day the
     * scan looks for.
     */
    int matchCount;
    /**
     * Hourly index for each matched day, in day order; its size is the row count.
     */
    ArrayList<Integer> matchIndices;
    public DayDetailsAdapter(Context mContext,ArrayList<HourlyForecast> hourArr,ArrayList<DailyForecast> dayArr) {
        context=mContext;
        hourlyItems=hourArr;
        dailyItems=dayArr;
        // Mode 0 opens the session preferences as private to the app; only the temprature flag is
        // read from them here.
        prefs=mContext.getSharedPreferences("session",0);
        inflater=LayoutInflater.from(mContext);
        matchCount=0;
        matchIndices = new ArrayList<Integer>();
        // Remember the first hourly entry of today, then of each following day in turn
        for (int i=0;i<hourArr.size();i++){
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date mDate= new Date();
            try {
                mDate = sdf.parse(hourArr.get(i).dateTime);
                itemDate=Calendar.getInstance();
                itemDate.setTime(mDate);
                today=Calendar.getInstance();
                // The target is now plus matchCount days, so the entries must be in time order.
                // With 3-hourly entries starting today at 21:00, index 0 matches today, index 1
                // (tomorrow 00:00) matches tomorrow, and index 9 matches the day after. If a day
                // has no entry, the target never moves on and no later day matches.
                today.add(Calendar.DAY_OF_MONTH,matchCount);
                // Comparing era, year and day of year tests the calendar day only and ignores the
                // hour.
                if (itemDate != null && today != null
                        && itemDate.get(Calendar.ERA) == today.get(Calendar.ERA)
                        && itemDate.get(Calendar.YEAR) == today.get(Calendar.YEAR)
                        && itemDate.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR)){
                    selectedIndex=i;
                    matchCount ++;
                    matchIndices.add(i);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }

    }
    @Override
    public int getCount() {
        // One row per matched day, whatever the length of dailyItems.
        return matchIndices.size();
    }

    @Override
    public Object getItem(int i) {
        // Row positions index dailyItems directly, so daily entry i is taken to be the day matched
        // at position i.
        return dailyItems.get(i);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        DayDetailsHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.item_listday_details_weather, viewGroup,false);
            holder = new DayDetailsHolder(view);
            view.setTag(holder);
        } else {
            holder = (DayDetailsHolder) view.getTag();
        }
        // Maps row i to its hourly entry; row 0 is today's first hourly reading.
        selectedIndex=matchIndices.get(i);
        if (prefs.getBoolean("temprature",false)){
            holder.tempUnit.setText("F");
        }else{
            holder.tempUnit.setText("C");
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date mDate= new Date();

        // Reuses the today calendar made during the constructor scan, which exists whenever there
        // is at least one row; if parsing fails it keeps the date it last held.
        try {
            mDate = sdf.parse(hourlyItems.get(selectedIndex).dateTime);
            today.setTime(mDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        try {
            // Calendar.MONTH is zero-based, so a reading on March 5 shows as 3 / 5.
            holder.date.setText((today.get(Calendar.MONTH)+1)+" / "+today.get(Calendar.DAY_OF_MONTH));
            holder.temp.setText(String.valueOf(dailyItems.get(i).minTemp)+ " ~ " +String.valueOf(dailyItems.get(i).maxTemp));
            holder.humidity.setText(String.valueOf(hourlyItems.get(selectedIndex).humidity));
            holder.windSpeed.setText(String.valueOf(hourlyItems.get(selectedIndex).windSpeed)+"mph");
            String dayName = today.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault());
            holder.dayName.setText(dayName);
            holder.pressure.setText(String.valueOf(hourlyItems.get(selectedIndex).pressure));
            holder.cloudCover.setText(String.valueOf(hourlyItems.get(selectedIndex).cloudCover)+" %");
            holder.wind.setText(LocationUtils.getWindDirection(hourlyItems.get(selectedIndex).windDirection,context));
            // The precipitation text is a constant here and is not taken from the forecast.
            holder.precipitation.setText("0.0 in");
            holder.dewPoint.setText(hourlyItems.get(selectedIndex).dewPoint );
            holder.chill.setText(String.valueOf(hourlyItems.get(selectedIndex).chill));
            // The drawable is found by name, a followed by the daily icon value; getIdentifier
            // returns 0 when no drawable has that name.
            int id = context.getResources().getIdentifier("a" + String.valueOf(dailyItems.get(i).icon), "drawable", context.getPackageName());
            holder.precipIcon.setImageResource(id);
        }catch (Exception ex){
            ex.printStackTrace();
        }

        return view;
    }


    /**
     * Caches one row's views so findViewById runs once per inflated view instead of on every
     * getView call.
     */
    public final class DayDetailsHolder {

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
        public DayDetailsHolder(View view) {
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
