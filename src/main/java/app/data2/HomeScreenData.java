/*
 * Groups home-screen data in one ServiceResult: three AccountStatus values, a SettingItem list and
 * a WeatherForecast list. All fields start null. Each setter stores the caller's own object, so
 * later changes to a passed list show through the getters.
 */
package app.data2;

import app.billing2.AccountStatus;
import app.billing2.SettingItem;
import app.billing2.WeatherForecast;
import app.service.response.ServiceResult;

import java.util.ArrayList;

public class HomeScreenData extends ServiceResult {
    private AccountStatus summary;
    private AccountStatus banner;
    private AccountStatus footer;
    private ArrayList<SettingItem> items;
    private ArrayList<WeatherForecast> extras;

    public HomeScreenData() {
    }

    public AccountStatus getSummary() {
        return summary;
    }

    public AccountStatus getBanner() {
        return banner;
    }

    public AccountStatus getFooter() {
        return footer;
    }

    public ArrayList<SettingItem> getItems() {
        return items;
    }

    public ArrayList<WeatherForecast> getExtras() {
        return extras;
    }


    public void setSummary(AccountStatus summary) {
        this.summary = summary;
    }

    public void setBanner(AccountStatus banner) {
        this.banner = banner;
    }

    public void setFooter(AccountStatus foot) {
        this.footer = foot;
    }

    public void setItems(ArrayList<SettingItem> items) {
        this.items = items;
    }

    /**
     * Stores into extras; the parameter is named items but does not touch the items field.
     */
    public void setExtras(ArrayList<WeatherForecast> items) {
        this.extras = items;
    }
}
