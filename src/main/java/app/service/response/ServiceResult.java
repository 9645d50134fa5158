/*
 * Holds one service call's outcome: a data object with a success flag, an error code, an error
 * message and a separate informational message.
 */
package app.service.response;

import java.io.Serializable;

public class ServiceResult implements Serializable
{
  /**
   * Starts true; the failWith methods clear it and setData never touches it, so a result can hold
   * data and still report failure.
   */
  private boolean succeeded = true;
  /**
   * Must itself be Serializable for the whole result to serialize.
   */
  private Object data;
  private int errorCode;
  private String errorMessage;
  private String message;  
  
  public Object getData()
  {
    return data;
  }
  
  public int getErrorCode()
  {
    return errorCode;
  }
  
  public String getErrorMessage()
  {
    return errorMessage;
  }
  
  public String getMessage()
  {
    return message;
  }
  
  public boolean isSucceeded()
  {
    return succeeded;
  }

  public void setData(Object data)
  {
    this.data = data;
  }

  public void failWithCode(int errorCode)
  {
    this.succeeded = false;
    this.errorCode = errorCode;
  }
  
  public void failWithMessage(String message)
  {
    this.succeeded = false;
    this.errorMessage = message;
  }
  
  public void setMessage(String message)
  {
    this.message = message;
  }
  
  public void setSucceeded(boolean succeeded)
  {
    this.succeeded = succeeded;
  }
  
  
}
