/*
 * Weather record built either from a JSON object, whose keys are read with optString so missing
 * ones become "", or through the empty constructor and setters. Getters cover the date, the city,
 * the icon and the temperatures. The three humidity values and iconUrl are stored but have no
 * getters.
 */
package app.billing2;

import app.service.response.ServiceResult;

import org.json.JSONObject;

public class WeatherForecast extends ServiceResult {

    String cityName;
    String weatherDate;
    String avgFahrenheit;
    String highFahrenheit;
    String maxHumidity;
    String lowFahrenheit;
    String minHumidity;
    String iconUrl;
    String aveHumidity;
    String icon;
    /**
     * The only field the JSON constructor never sets; it stays "" until
     * setFahrenheitAverageDisplay runs and is independent of avgFahrenheit.
     */
    public String fahrenheitAverageDisplay = "";

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setLowFahrenheit(String lowFahrenheit) {
        this.lowFahrenheit = lowFahrenheit;
    }

    public void setFahrenheitAverageDisplay(String fahrenheitAverageDisplay) {
        this.fahrenheitAverageDisplay = fahrenheitAverageDisplay;
    }

    /**
     * Null input is replaced by an empty object, so every parsed field becomes "". The keys mix
     * styles, such as Weatherdate, High_fahrenheit and Icon_url, and must match the JSON exactly.
     */
    public WeatherForecast(JSONObject jObj) {
        if (jObj == null) {
            jObj = new JSONObject();
        }
        weatherDate = jObj.optString("Weatherdate");
        maxHumidity = jObj.optString("Maxhumidity");
        minHumidity = jObj.optString("Minhumidity");
        aveHumidity = jObj.optString("Avehumidity");
        highFahrenheit = jObj.optString("High_fahrenheit");
        lowFahrenheit = jObj.optString("Low_fahrenheit");
        avgFahrenheit = jObj.optString("Avg_fahrenheit");
        icon = jObj.optString("Icon");
        cityName = jObj.optString("CityName");
        iconUrl = jObj.optString("Icon_url");
    }



    public String getAvgFahrenheit() {
        return avgFahrenheit;
    }

    public String getCityName() {
        return cityName;
    }

    public String getHighFahrenheit() {
        return highFahrenheit;
    }

    public String getIcon() {
        return icon;
    }

    public String getLowFahrenheit() {
        return lowFahrenheit;
    }

    public String getFahrenheitAverageDisplay() {
        return fahrenheitAverageDisplay;
    }

    public String getWeatherDate() {
        return weatherDate;
    }

    public void setAvgFahrenheit(String avgFahrenheit) {
        this.avgFahrenheit = avgFahrenheit;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setHighFahrenheit(String highFahrenheit) {
        this.highFahrenheit = highFahrenheit;
    }




    /**
     * Leaves every field null except fahrenheitAverageDisplay, which keeps its "" initializer;
     * callers then fill the values that have setters.
     */
    public WeatherForecast() {
    }
}
