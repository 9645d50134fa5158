/*
 * Display model for one listing: text fields for its title, price, unit, description and image,
 * plus an icon chosen from its category. It also implements Parcelable so it can be passed between
 * components. The Activity constructor gets the text database, the preferences and the saved
 * language key. After that, setCategory picks the icon by matching the category against localized
 * category names. Items built with the no-argument or Parcel constructor have no database, so
 * their icon stays whatever it already was.
 */
package app.directions;

import android.app.Activity;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.ggl.gujaratgas.R;
import com.solsavo.room.db.ScmDBHelper;
import com.solsavo.scm_mobile.utilities.AppConstants;
import com.solsavo.scm_mobile.utilities.AppPreferences;

public class ListingItem implements Parcelable {

    /**
     * The public text fields start empty rather than null. Only subtitle starts as null.
     */
    public String category = "", title = "", heading = "", name = "", unit = "", price = "", description = "", note = "", imageUrl = "";
    String subtitle;
    /**
     * The default icon, kept whenever no category matches.
     */
    int iconRes = R.drawable.groceries_green;

    /**
     * The database, preferences and context are set only by the Activity constructor and are never
     * written to a Parcel.
     */
    ScmDBHelper dbHelper = null;
   public AppPreferences preferences;
    Context context;
    /**
     * key is the saved language key, passed to every getTextByKey lookup.
     */
    String key, code;

    /**
     * Loads the language key once, so a language change made later is not seen by this item.
     */
    public ListingItem(Activity activity) {
        this.context = activity;
        dbHelper = ScmDBHelper.getInstance(activity);
        preferences = AppPreferences.getInstance(context);
        key = preferences.getString(AppConstants.Companion.getLanguageKey());
    }

    /**
     * Leaves dbHelper null, so setCategory on this item cannot change its icon.
     */
    public ListingItem() {
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getPrice() {
        return price;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getUnit() {
        return unit;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    /**
     * Compares category, ignoring case, against each localized category name in turn. The first
     * match sets iconRes; with no match, iconRes keeps its last value. For example, a category
     * equal to the localized Footprint_Dining text makes iconRes dining_green. Each branch that is
     * tried does its own database lookup, so one call makes up to seven.
     */
    public int resolveIcon() {
        if (dbHelper != null) {
            // The shopping match gives the same icon as the default.
            if (category.equalsIgnoreCase(dbHelper.getTextByKey(context.getString(R.string.Footprint_Shopping), key)))
                iconRes = R.drawable.groceries_green;
            else if (category.equalsIgnoreCase(dbHelper.getTextByKey(context.getString(R.string.Footprint_Charging), key))) {
                iconRes = R.drawable.pev_green;
                Log.e("charging station", "charging station");
            } else if (category.equalsIgnoreCase(dbHelper.getTextByKey(context.getString(R.string.Footprint_Dining), key))) {
                iconRes = R.drawable.dining_green;
                Log.e("dining", "dining");
            } else if (category.equalsIgnoreCase(dbHelper.getTextByKey(context.getString(R.string.Footprint_Entertainment), key))) {
                iconRes = R.drawable.entertainment_green;
                Log.e("entertainment", "entertainment");
            } else if (category.equalsIgnoreCase(dbHelper.getTextByKey(context.getString(R.string.Footprint_Retail), key))) {
                iconRes = R.drawable.retail_green;
                Log.e("retail", "retail");
            } else if (category.equalsIgnoreCase(dbHelper.getTextByKey(context.getString(R.string.Footprint_AppliancesDropOff), key))) {
                iconRes = R.drawable.appliances_drop_off;
            } else if (category.equalsIgnoreCase(dbHelper.getTextByKey(context.getString(R.string.Footprint_PaintDropOff), key))) {
                iconRes = R.drawable.drop_off_location;
            }

        }
        return iconRes;
    }

    public String getHeading() {
        return heading;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * The icon is worked out again on every category change, and this is the only setter that
     * affects it.
     */
    public void setCategory(String category) {
        this.category = category;
        this.resolveIcon();
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them: eleven strings, then the
     * icon int. The language key comes back, but dbHelper and context do not, so the stored icon
     * is kept as it is.
     */
    protected ListingItem(Parcel in) {
        key = in.readString();
        category = in.readString();
        title = in.readString();
        heading = in.readString();
        name = in.readString();
        unit = in.readString();
        price = in.readString();
        description = in.readString();
        note = in.readString();
        subtitle = in.readString();
        imageUrl = in.readString();
        code = in.readString();
        iconRes = in.readInt();
    }

    /**
     * If a field is added here, it must also be read at the same position in the Parcel
     * constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeString(category);
        dest.writeString(title);
        dest.writeString(heading);
        dest.writeString(name);
        dest.writeString(unit);
        dest.writeString(price);
        dest.writeString(description);
        dest.writeString(note);
        dest.writeString(subtitle);
        dest.writeString(imageUrl);
        dest.writeString(code);
        dest.writeInt(iconRes);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    /**
     * Android uses this static CREATOR to rebuild items and arrays from a Parcel.
     */
    public static final Creator<ListingItem> CREATOR = new Creator<ListingItem>() {
        @Override
        public ListingItem createFromParcel(Parcel in) {
            return new ListingItem(in);
        }

        @Override
        public ListingItem[] newArray(int size) {
            return new ListingItem[size];
        }
    };

    public void setHeading(String heading) {
        this.heading = heading;
    }
}
