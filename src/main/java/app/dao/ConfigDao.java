/*
 * Declares storage operations over UsageReport records: bulk save, full and per-user reads,
 * updates and counts keyed by string pairs, a flag update, and clearing.
 */
package app.dao;

import app.entity.UsageReport;

import java.util.List;

public interface ConfigDao {
  void saveAll(List<UsageReport> usages);

  List<UsageReport> getAll();

  List<UsageReport> getByUser(String userid);

  int update(String userId, String featureName, String date, String paytoken);

  void clear();

  int updateFlag(String userId, boolean hasAutofill);

  int countByUser(String userId, String featureName);

  int countByKey(String first, String second);

  List<UsageReport> getByName(String hasAutofill);
}
