/*
 * Contract for an object that carries a string tag and an integer ID.
 */
package br.com.lorvenor.anpocs.ui.Mobile.tags;

public interface ITag {

    String getTag();
    void setTag(String tag);
    int getID();
    void setID(int id);
}
