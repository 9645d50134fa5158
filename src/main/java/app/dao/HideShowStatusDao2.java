package app.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import app.entity.PushNotification;

import java.util.List;

/**
 * Push messages kept on the device (the PushNotification table); PushNotificationDaoImpl is its
 * implementation.
 */
@Dao
public interface HideShowStatusDao2 {

    /**
     * A message whose MessageId is already stored replaces that row, so a resent push is kept
     * once.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(PushNotification notification);

    /**
     * Newest first by PushTime, at most nNotifications rows.
     */
    @Query("Select * from PushNotification order by PushTime desc limit :nNotifications")
    List<PushNotification> getLatest(int nNotifications);
}
