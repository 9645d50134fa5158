/*
 * Declares Room access to dynamicUrlTable, which holds CustomerProfile rows: insert replaces
 * clashing rows, getAll returns every row, and deleteAll empties the table.
 */
package app.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import app.entity.CustomerProfile;

import java.util.List;

@Dao
public interface DynamicUrlDao {


    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public void insert(CustomerProfile... customerProfile);


    @Query("SELECT * FROM dynamicUrlTable")
    public List<CustomerProfile> getAll();

    @Query("DELETE FROM dynamicUrlTable")
    public void deleteAll();
}
