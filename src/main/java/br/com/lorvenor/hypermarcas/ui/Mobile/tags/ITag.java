/*
 * Contract for objects that carry a string tag and an integer id.
 */
package br.com.lorvenor.hypermarcas.ui.Mobile.tags;

public interface ITag {
	
	public String getTag();
	
	public void setTag(String key);
	
	public int getID();
	
	public void setID(int id);
	

}
