/*
 * Declares operations over SessionState data: saving and updating a user from separate string
 * fields, inserting a list, deleting everything or one user matched by three keys, and looking up
 * by three values.
 */
package app.dao;

import app.entity.SessionState;

import java.util.List;

public interface UserDao {
  void saveUser(String userId, String userName, String email, String hasemail, String imei, String authhash);

  void updateUser(String userName, String deviceId, String sessionToken);

  void updateUserDetails(String userName, String sessionKey, String deviceId, String sessionToken,
      String email);

  void insertAll(List<SessionState> users);

  void deleteAll();

  void deleteUser(String userId, String deviceId, String sessionKey);

  List<SessionState> getByUser(String userName, String deviceId, String sessionToken);
}
