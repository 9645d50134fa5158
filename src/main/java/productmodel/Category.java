package productmodel;

/**
 * A category model holding only a code. toString labels it as CategoriesItem.
 */
public class Category{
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
