/*
 * Wraps a notification-list reply as a ServiceResult: one ServiceRequest plus a list of
 * NotificationCount entries. Both start null and stay null until their setter runs, so callers
 * must check before use.
 */
package app.data2;

import app.service.response.ServiceResult;

import java.util.ArrayList;

public class NotificationResponse extends ServiceResult {
    private ServiceRequest serviceRequest = null;
    private ArrayList<NotificationCount> notifications = null;

    public ServiceRequest getServiceRequest() {
        return serviceRequest;
    }

    public ArrayList<NotificationCount> getNotifications() {
        return notifications;
    }

    public void setServiceRequest(ServiceRequest serviceRequest) {
        this.serviceRequest = serviceRequest;
    }

    public void setNotifications(ArrayList<NotificationCount> notifications) {
        this.notifications = notifications;
    }
}
