package app.billing2;

import app.service.response.ServiceResult;

import org.json.JSONObject;

/**
 * Daily weather entry read from JSON; all values stay as the raw strings.
 */
public class WeatherForecast extends ServiceResult {

    String cityName;
    String weatherDate;
    String field20;
    String field18;
    String field15;
    String field19;
    String field16;
    String field23;
    String field17;
    String field21;
    /**
     * Not read from JSON; it stays "" until set, even after the JSON constructor runs.
     */
    public String fahrenheitAverageDisplay = "";

    public void setIcon(String icon) {
        this.field21 = icon;
    }

    public void setIconUrl(String iconUrl) {
        this.field23 = iconUrl;
    }

    public void setLowFahrenheit(String lowFahrenheit) {
        this.field19 = lowFahrenheit;
    }

    public void setFahrenheitAverageDisplay(String fahrenheitAverageDisplay) {
        this.fahrenheitAverageDisplay = fahrenheitAverageDisplay;
    }

    /**
     * A null object is treated as empty, so every parsed field becomes "", and missing keys also
     * give "".
     */
    public WeatherForecast(JSONObject jObj) {
        if (jObj == null) {
            jObj = new JSONObject();
        }
        weatherDate = jObj.optString("Weatherdate");
        field15 = jObj.optString("Maxhumidity");
        field16 = jObj.optString("Minhumidity");
        field17 = jObj.optString("Avehumidity");
        field18 = jObj.optString("High_fahrenheit");
        field19 = jObj.optString("Low_fahrenheit");
        field20 = jObj.optString("Avg_fahrenheit");
        field21 = jObj.optString("Icon");
        cityName = jObj.optString("CityName");
        field23 = jObj.optString("Icon_url");
    }



    public String getAvgFahrenheit() {
        return field20;
    }

    public String getCityName() {
        return cityName;
    }

    public String getHighFahrenheit() {
        return field18;
    }

    public String getIcon() {
        return field21;
    }

    public String getLowFahrenheit() {
        return field19;
    }

    public String getFahrenheitAverageDisplay() {
        return fahrenheitAverageDisplay;
    }

    public String getWeatherDate() {
        return weatherDate;
    }

    public void setAvgFahrenheit(String avgFahrenheit) {
        this.field20 = avgFahrenheit;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setHighFahrenheit(String highFahrenheit) {
        this.field18 = highFahrenheit;
    }




    /**
     * The no-argument constructor leaves all parsed fields null; only fahrenheitAverageDisplay
     * starts as "".
     */
    public WeatherForecast() {
    }
}
