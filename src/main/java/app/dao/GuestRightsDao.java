/*
 * Declares Room access to guestrightstable: insert writes a list of ServiceAddress rows with
 * replace-on-conflict, deleteAll clears the table, and getByRollId filters on rollID.
 */
package app.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import app.entity.ServiceAddress;

import java.util.List;

@Dao
public interface GuestRightsDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
        public void insert(List<ServiceAddress> serviceAddressArrayList);

    @Query("DELETE FROM guestrightstable")
        public void deleteAll();

    @Query("SELECT * FROM guestrightstable  WHERE rollID = :rollId")
        public List<ServiceAddress> getByRollId(String rollId);
}
