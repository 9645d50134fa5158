/*
 * Reads one equipment record from a JSONObject when it is constructed, and exposes a few of its
 * fields through getters. toModel maps the record to a ReadingItem: the flag becomes the enabled
 * state, the equipment string becomes the value, and the ami string, parsed with
 * SCMUtils.parseBooleanSafe, becomes the selected state. contract, division and contractAccount
 * are read but not used by any shown method.
 */
package app.equipment

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.solsavo.scm_mobile.utilities.SCMUtils

import org.json.JSONObject

class EquipmentInfo(data: JSONObject) {
    /**
     * optString never returns null, so each of these fields holds a string even when its key is
     * absent from the JSON.
     */
    @SerializedName("equipment")
    @Expose
    private var equipment: String = data.optString("equipment");

    @SerializedName("contract")
    @Expose
    private var contract: String = data.optString("contract");

    @SerializedName("division")
    @Expose
    private var division: String = data.optString("division");

    @SerializedName("device")
    @Expose
    private var device: String = data.optString("device");


    @SerializedName("contractAccount")
    @Expose
    private var contractAccount: String = data.optString("contractAccount")

    @SerializedName("ami")
    @Expose
    private var ami: String  = data.optString("ami")
    /**
     * Not read from the JSON; it starts false and changes only through setFlagged.
     */
    private var flagged = false;

    fun getAmi(): String {
        return ami
    }

    fun getDevice(): String {
        return device
    }

    fun getEquipment(): String {
        return equipment
    }

    fun isFlagged(): Boolean {
        return flagged
    }

    fun toModel(): ReadingItem {
        val readingItem = ReadingItem()
        readingItem.setEnabled(flagged)
        readingItem.setValue(equipment)
        readingItem.setSelected(SCMUtils.parseBooleanSafe(ami))
        return readingItem
    }

    fun setFlagged(flagged: Boolean) {
        this.flagged = flagged
    }
}
