/*
 * Extends ServiceResult with a title and a subtitle, both starting as empty strings rather than
 * null.
 */
package app.market;

import app.service.response.ServiceResult;

public class TitledServiceResult extends ServiceResult
{
  private String title = "";
  private String subtitle = "";

  public String getTitle()
  {
    return title;
  }

  public String getSubtitle()
  {
    return subtitle;
  }

  public void setTitle(String title)
  {
    this.title = title;
  }

  public void setSubtitle(String subtitle)
  {
    this.subtitle = subtitle;
  }
  
}
