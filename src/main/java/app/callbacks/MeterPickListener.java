package app.callbacks;

import app.equipment.EquipmentInfo;

/** Told which meter the user picked from the meter list. */
public interface MeterPickListener {

    void onPicked(EquipmentInfo selectedMeterInfo);
}
