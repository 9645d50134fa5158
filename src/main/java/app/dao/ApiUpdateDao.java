/*
 * Declares Room access to apiupdationtable: insert stores AccountContact rows and replaces any row
 * that clashes on a unique key, and getByMasterId lists the rows whose MasterID matches.
 */
package app.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import app.entity.AccountContact;

import java.util.List;

@Dao
public interface ApiUpdateDao {

    @Query("SELECT LastUpdated, MasterID FROM apiupdationtable WHERE MasterID = :masterId")
        public List<AccountContact> getByMasterId(String masterId);

    //insert OR replace into apiupdate table
    @Insert(onConflict = OnConflictStrategy.REPLACE)
        void insert(AccountContact... account);


}
