/*
 * Serializable holder of one category code; its toString labels the object CategoriesItem.
 */
package productmodel;

import java.io.Serializable;

public class Category implements Serializable{
	private String code;

	public void setCode(String code){
		this.code = code;
	}

	public String toString(){
		return 
			"CategoriesItem{" + 
			"code = '" + code + '\'' + 
			"}";
		}
}
