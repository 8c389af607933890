/*
 * Ignores its argument, opens a SupportDialog owned by the host scene's window, and returns null.
 */
package unnamed;

import javafx.util.Callback;

final class DialogCallback implements Callback<Object, Void> { final DialogHost owner; DialogCallback(DialogHost owner) { this.owner = owner; } @Override public Void call(Object it) { new SupportDialog(DialogHost.getScene(owner).getWindow()).showDialog(); return null; } }
