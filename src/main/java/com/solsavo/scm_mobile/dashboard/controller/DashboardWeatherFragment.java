/*
 * Dashboard weather card. It shows today's conditions from the first forecast entry and the days
 * after it in a grid. newInstance puts the forecast list in the arguments. onCreateView binds the
 * views and copies the list. onViewCreated fills in today's fields, today's date from the device
 * clock, and a grid adapter for the remaining entries. Condition names are turned into icon-font
 * text by a shared lookup that both today's view and each grid cell use.
 */
package com.solsavo.scm_mobile.dashboard.controller;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ggl.gujaratgas.R;
import com.solsavo.fontawesome.TextAwesome;
import com.solsavo.scm_mobile.application.controller.BaseFragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import app.billing2.WeatherForecast;

public class DashboardWeatherFragment extends BaseFragment {

    private TextView highTempText;
    private TextView lowTempText;
    private TextView summaryText;
    private TextView dateText;
    private TextView detailText;
    TextAwesome weatherIcon;

    RecyclerView forecastList;

    GridLayoutManager layoutManager;
    ForecastAdapter forecastAdapter;

    Activity activity;
    /**
     * Holds the fragment's own copy of the forecasts. populateWeather removes entry 0 from this
     * list, so after that it holds only the days after today.
     */
    private ArrayList<WeatherForecast> weatherData = new ArrayList<>();

    public static DashboardWeatherFragment newInstance(ArrayList<WeatherForecast> weatherData) {
        Bundle bundle = new Bundle();
        if (weatherData != null) {
            bundle.putSerializable("extra_weather_data", weatherData);
        }
        DashboardWeatherFragment weatherOneFragment = new DashboardWeatherFragment();
        weatherOneFragment.setArguments(bundle);
        return weatherOneFragment;
    }

    private void readArguments() {
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("extra_weather_data")) {
            // newInstance stores the key only for a non-null list, so the copy constructor always
            // gets a list here. The copy keeps the list in the arguments untouched.
            weatherData = new ArrayList<>((ArrayList<WeatherForecast>) bundle.getSerializable("extra_weather_data"));
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        populateWeather(weatherData);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflateContentView(inflater, container, R.layout.fragment_dashboard_weather);
        View view = getContentView();
        summaryText = view.findViewById(R.id.txtWeatherCity);
        dateText = view.findViewById(R.id.txtWeatherDate);
        weatherIcon = view.findViewById(R.id.imgWeatherToday);
        highTempText = view.findViewById(R.id.txtWeatherAverage);
        // The field names do not match the data they show. populateWeather puts the average in
        // highTempText, the high in lowTempText and the low in detailText.
        lowTempText = view.findViewById(R.id.txtWeatherHigh);
        detailText = view.findViewById(R.id.txtWeatherLow);
        forecastList = view.findViewById(R.id.rvWeatherForecast);
        activity = getActivity();
        // The arguments are copied here, before onViewCreated passes weatherData to
        // populateWeather.
        readArguments();
        return getContentView();
     }

    /**
     * Matches the condition name without regard to case and sets the matching glyph string on the
     * given view. Several conditions, such as "tstorms", "chance rain" and "snow", share the
     * cloudy glyph. A null, empty or unknown name leaves the view's text unchanged.
     */
    private void setConditionText(String icon, TextView weatherIcon) {
        if (icon != null && !icon.isEmpty()) {
            if (icon.equalsIgnoreCase("clear")) {
                weatherIcon.setText(getString(R.string.scm_clear));
            } else if (icon.equalsIgnoreCase("rain")) {
                weatherIcon.setText(getString(R.string.scm_rain));
            } else if (icon.equalsIgnoreCase("cloudy")) {
                weatherIcon.setText(getString(R.string.scm_cloudy));
            } else if (icon.equalsIgnoreCase("sleet")) {
                weatherIcon.setText(getString(R.string.scm_sleet));
            } else if (icon.equalsIgnoreCase("tstorms")) {
                weatherIcon.setText(getString(R.string.scm_cloudy));
            } else if (icon.equalsIgnoreCase("chance tstorms")) {
                weatherIcon.setText(getString(R.string.scm_cloudy));
            } else if (icon.equalsIgnoreCase("chance snow")) {
                weatherIcon.setText(getString(R.string.scm_chance_snow));
            } else if (icon.equalsIgnoreCase("mostly cloudy")) {
                weatherIcon.setText(getString(R.string.scm_cloudy));
            } else if (icon.equalsIgnoreCase("fog")) {
                weatherIcon.setText(getString(R.string.scm_fog));
            } else if (icon.equalsIgnoreCase("partly cloudy")) {
                weatherIcon.setText(getString(R.string.scm_block_icon_dark));
            } else if (icon.equalsIgnoreCase("chance rain")) {
                weatherIcon.setText(getString(R.string.scm_cloudy));
            } else if (icon.equalsIgnoreCase("snow")) {
                weatherIcon.setText(getString(R.string.scm_cloudy));
            }
        }
    }
    private void populateWeather(ArrayList<WeatherForecast> weatherData) {
        if (weatherData != null && weatherData.size() > 0) {
            // The value is compared with the text "null", so a value that is literally "null"
            // leaves the view at its layout default.
            if (!weatherData.get(0).getCityName().toString().equalsIgnoreCase("null")) {
                summaryText.setText(weatherData.get(0).getCityName().toString().trim());
            }
            if (!weatherData.get(0).getAvgFahrenheit().toString().equalsIgnoreCase("null")) {
                highTempText.setText(weatherData.get(0).getAvgFahrenheit().toString());
            }
            if (!weatherData.get(0).getHighFahrenheit().toString().equalsIgnoreCase("null")) {
                lowTempText.setText(weatherData.get(0).getHighFahrenheit().toString());
            }
            if (!weatherData.get(0).getLowFahrenheit().toString().equalsIgnoreCase("null")) {
                detailText.setText(weatherData.get(0).getLowFahrenheit().toString());
            }
            if (!weatherData.get(0).getIcon().toString().equalsIgnoreCase("null")) {
                setConditionText(weatherData.get(0).getIcon(), weatherIcon);
                // Only the "clear" condition gets its own text colour, and no other branch sets
                // one.
                if (weatherData.get(0).getIcon().equalsIgnoreCase("clear")) {
                    weatherIcon.setTextColor(ContextCompat.getColor(getActivity(), R.color.maintenance_btn_color));
                }
            }
            // The date shown comes from the device clock in the default locale, as long month
            // name, day, a comma and the year, not from the forecast entries.
            Calendar calendar = Calendar.getInstance();
            String day = Integer.toString(calendar.get(Calendar.DAY_OF_MONTH));
            String month = calendar.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault());
            String year = Integer.toString(calendar.get(Calendar.YEAR));
            String date = month + " " + day + ", " + year;
            dateText.setText(date);
            // The span count is taken before entry 0 is removed, so it equals the number of
            // forecast days. For example, 4 entries give 3 columns. A list with only today still
            // gets one column, since the span count must be at least 1.
            layoutManager = new GridLayoutManager(activity, Math.max(1, weatherData.size() - 1), LinearLayoutManager.VERTICAL, false);
            forecastList.setLayoutManager(layoutManager);
            // This removes today from the copy that readArguments made, so a recreated view starts
            // again from the full list.
            weatherData.remove(0);
            forecastAdapter = new ForecastAdapter(getActivity(), weatherData);
            forecastList.setAdapter(forecastAdapter);
        }
    }

    /**
     * Binds each remaining forecast day into a grid cell showing the high, the low, a one-letter
     * weekday and a condition glyph.
     */
    public class ForecastAdapter extends RecyclerView.Adapter<ForecastViewHolder> {
        Activity activity;
        ArrayList<WeatherForecast> items;

        public ForecastAdapter(Activity activity, ArrayList<WeatherForecast> items) {
            this.items = items;
            this.activity = activity;
        }

        @Override
        public void onBindViewHolder(ForecastViewHolder holder, int position) {
            try {
                holder.highTemp.setText(items.get(position).getHighFahrenheit());
                holder.lowTemp.setText(items.get(position).getLowFahrenheit());
                Calendar calendar = Calendar.getInstance();
                SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
                // The weather date has to be in month/day/year form. If it fails to parse, the
                // exception is caught after the temperatures are set, so that cell shows
                // temperatures but no day letter or glyph.
                Date convertedDate = sdf.parse(items.get(position).getWeatherDate());
                calendar.setTime(convertedDate);
                holder.dayText.setText(getDayLetter(calendar.get(Calendar.DAY_OF_WEEK)));
                setConditionText(items.get(position).getIcon(), holder.iconText);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        @Override
        public ForecastViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // The cell is inflated with no parent, so the RecyclerView supplies its layout params
            // when the cell is added.
            View itemLayoutView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cell_weather_forcast, null);
            return new ForecastViewHolder(itemLayoutView);
        }

        @Override
        public int getItemCount() {
            // Shows at most seven days. For example, 10 remaining entries show 7 cells, and 3
            // entries show 3.
            return items.size() > 7 ? 7 : items.size();
        }
    }

    public class ForecastViewHolder extends RecyclerView.ViewHolder {
        TextView highTemp;
        TextView lowTemp;
        TextView dayText;
        TextView iconText;
        public ForecastViewHolder(View view) {
            super(view);
            highTemp = view.findViewById(R.id.txtHighTemp);
            lowTemp = view.findViewById(R.id.txtLowTemp);
            dayText = view.findViewById(R.id.txtFutureDay);
            iconText = view.findViewById(R.id.imgWeatherIcon);
        }
    }

    /**
     * Maps a Calendar day-of-week value to one letter. Tuesday and Thursday both give "T".
     * Saturday, Sunday and any value that is not a weekday give "S".
     */
    public String getDayLetter(int day){
        if (Calendar.MONDAY == day) {
            return "M";
        } else if (Calendar.TUESDAY == day) {
            return "T";
        } else if (Calendar.WEDNESDAY == day) {
            return "W";
        } else if (Calendar.THURSDAY == day) {
            return "T";
        } else if(Calendar.FRIDAY == day){
            return "F";
        } else {
            return "S";
        }
    }

}
