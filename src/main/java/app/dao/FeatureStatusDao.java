/*
 * Declares inserting BillingStatement lists, deleting all of them, and lookups by feature id or by
 * feature id and name, without Room annotations.
 */
package app.dao;

import app.entity.BillingStatement;

import java.util.List;

public interface FeatureStatusDao {

        public void insert(List<BillingStatement> users);

        public void deleteAll();

        public List<BillingStatement> getByFeatureId(String featureId);

        public List<BillingStatement> getByFeatureIdAndName(String featureId, String featureName);

}
