/*
 * Declares list insert and per-user read of ReadingRecord rows.
 */
package app.dao;

import app.entity.ReadingRecord;

import java.util.List;

public interface PaymentLocationDao {
  void insertAll(List<ReadingRecord> readings);

  List<ReadingRecord> getByUserId(String userId);
}
