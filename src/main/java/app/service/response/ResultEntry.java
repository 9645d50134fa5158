/*
 * Pairs a ResponseListener with a string key; both are fixed at construction, since there are no
 * setters.
 */
package app.service.response;

import app.callback.ResponseListener;

public class ResultEntry
{
  private ResponseListener result;
  private String key;
  
  public ResultEntry(ResponseListener result, String key)
  {
    this.result = result;
    this.key = key;
  }

  public ResponseListener getResult()
  {
    return result;
  }

  public String getKey()
  {
    return key;
  }
  
}
