package app.market;

import app.cart.BasePrice;

/**
 * The cart price type used by the parser. It stores the value as a float, fractions included.
 */
public class TotalPrice extends BasePrice
{
public void setCurrencyIso(String currencyIso){
this.currencyIso=currencyIso;
}
public void setValue(float value){
this.value=value;
}
@Override
public float getValue(){
return this.value;
}
@Override
public String toString(){
// Renders the value in quotes as well, for example value = '12.0'.
return "TotalPrice{"+"currencyIso = '"+currencyIso+'\''+",value = '"+value+'\''+"}";
}
	private String currencyIso;
	private float value;
}
