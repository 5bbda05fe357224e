/*
 * Declares an empty class with no fields or methods.
 */
package br.com.lorvenor.hypermarcas.ui.Mobile;

public class DialogHelper {
}
