/*
 * Supplies view-model creation extras; it ignores the store argument and returns the shared
 * CreationExtras.Empty instance on every call.
 */
package unnamed;

import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.viewmodel.CreationExtras;

public abstract class CreationExtrasProvider {

  public static CreationExtras emptyCreationExtras(HasDefaultViewModelProviderFactory store) {
    return CreationExtras.Empty.INSTANCE;
  }

}
