/*
 * Declares Room access to hideshowstatustable, which holds PaymentInfo rows: insert writes a list
 * with replace-on-conflict, getAll returns every row, and deleteAll clears the table.
 */
package app.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import app.entity.PaymentInfo;

import java.util.List;

@Dao
public interface HideShowStatusDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public void insert(List<PaymentInfo> infoList);



    @Query("SELECT * FROM hideshowstatustable ")
    public List<PaymentInfo> getAll();

    @Query("DELETE FROM hideshowstatustable")
    public void deleteAll();
}
