/*
 * Declares a public class in the mobile UI package with no members.
 */
package br.com.lorvenor.anpocs.ui.Mobile;

public class DialogHelper {
}
