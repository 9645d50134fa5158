package app.callbacks;

import app.equipment.ReadingStatus;

/** Told which demand-response campaign the user picked. */
public interface CampaignPickListener {

    void onPicked(ReadingStatus selectedCampaign);
}
