/*
 * Serializable description of one product image. Only the url can be read back; the other fields
 * appear only in toString, which labels the object ImgUrlsItem.
 */
package productmodel;

import java.io.Serializable;

public class ImageUrl implements Serializable{
	private String altText;
	private String format;
	/**
	 * Typed as Object, so any value is accepted, and toString prints that value's own string form.
	 */
	private Object galleryIndex;
	private String imageType;
	private String url;

	public String getUrl(){return url;}

	public void setAltText(String altText){
		this.altText = altText;
	}


	public void setFormat(String format){
		this.format = format;
	}



	public void setGalleryIndex(Object galleryIndex){
		this.galleryIndex = galleryIndex;
	}



	public void setImageType(String imageType){
		this.imageType = imageType;
	}

	public void setUrl(String url){
		this.url = url;
	}

	public String toString(){
		return 
			"ImgUrlsItem{" + 
			"altText = '" + altText + '\'' + 
			",format = '" + format + '\'' + 
			",galleryIndex = '" + galleryIndex + '\'' + 
			",imageType = '" + imageType + '\'' + 
			",url = '" + url + '\'' + 
			"}";
		}
}
