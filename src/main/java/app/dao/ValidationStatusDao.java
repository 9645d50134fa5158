/*
 * Declares bulk insert, lookup by control and property name, and clearing of DeviceRegistration
 * records.
 */
package app.dao;

import app.entity.DeviceRegistration;

import java.util.List;

public interface ValidationStatusDao {
    void insertAll(List<DeviceRegistration> registrations);

    List<DeviceRegistration> getByControlAndProperty(String controlName, String propertyName);

    void deleteAll();
}
