/*
 * Serializable wrapper for one stock-level status string, which ProductResponse can also fill
 * directly from a status string.
 */
package productmodel;

import java.io.Serializable;

public class Stock implements Serializable{
	private String stockLevelStatus;

	public String getStockLevelStatus(){return stockLevelStatus;}

	public void setStockLevelStatus(String stockLevelStatus){
		this.stockLevelStatus = stockLevelStatus;
	}

	public String toString(){
		return 
			"Stock{" + 
			"stockLevelStatus = '" + stockLevelStatus + '\'' + 
			"}";
		}
}
