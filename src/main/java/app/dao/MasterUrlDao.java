/*
 * Declares list insert, full delete and full read of NotificationSettings records.
 */
package app.dao;

import app.entity.NotificationSettings;

import java.util.List;

public interface MasterUrlDao {
  void insertAll(List<NotificationSettings> masterurl);

  void deleteAll();

  List<NotificationSettings> getAll();
}
