package br.com.lorvenor.hypermarcas.entities.Networking;

/**
 * One entry of the "my account" grid: an icon (drawable resource) and its label.
 */
public class MyAccountItem {

    private int icon;
    private String title;

    public MyAccountItem(int icon, String title) {
        this.icon = icon;
        this.title = title;
    }

    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }
}
