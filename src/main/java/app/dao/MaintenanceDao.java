/*
 * Declares bulk insert, full delete and full read of ResponseStatus rows.
 */
package app.dao;

import app.entity.ResponseStatus;

import java.util.List;

public interface MaintenanceDao {
  void insertAll(ResponseStatus... maintenance);

  void deleteAll();

  List<ResponseStatus> getAll();
}
