/*
 * Serializable price made of a currency code, a display string and an int amount. priceType has a
 * setter but no getter and appears only in toString.
 */
package productmodel;

import java.io.Serializable;

public class Price implements Serializable{
	private String currencyIso;
	private String priceType;
	private String formattedValue;
	/**
	 * Holds whole numbers only and is 0 until setValue is called. toString prints it in quotes,
	 * the same as the string fields.
	 */
	private int value;

	public String getFormattedValue(){return formattedValue;}

	public String getCurrencyIso(){return currencyIso;}

	public int getValue(){return value;}


	public void setCurrencyIso(String currencyIso){
		this.currencyIso = currencyIso;
	}


	public void setFormattedValue(String formattedValue){
		this.formattedValue = formattedValue;
	}


	public void setPriceType(String priceType){
		this.priceType = priceType;
	}

	public void setValue(int value){
		this.value = value;
	}

	public String toString(){
		return 
			"Price{" + 
			"currencyIso = '" + currencyIso + '\'' + 
			",priceType = '" + priceType + '\'' + 
			",formattedValue = '" + formattedValue + '\'' + 
			",value = '" + value + '\'' + 
			"}";
		}
}
