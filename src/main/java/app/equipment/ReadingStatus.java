/*
 * Adds a status text, a message and a flag to a ServiceResult. The message is read and written
 * through getStatusMessage and setStatusMessage.
 */
package app.equipment;

import app.service.response.ServiceResult;

public class ReadingStatus extends ServiceResult {
    private String status = "";
    private String message = "";
    /**
     * Stays false until setFlagged is called.
     */
    private boolean flagged;

    public String getStatus() {
        return status;
    }

    public String getStatusMessage() {
        return message;
    }

    public boolean isFlagged() {
        return flagged;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatusMessage(String message) {
        this.message = message;
    }

    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }
}
