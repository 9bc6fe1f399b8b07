package unnamed;

import androidx.core.view.MenuProvider;

/**
 * Offers create-menu and prepare-menu hooks whose empty bodies leave the menu untouched.
 */
public abstract class MenuProviderHelper {

    public static void onCreateMenu(MenuProvider owner, android.view.Menu menu) {
    }

    public static void onPrepareMenu(MenuProvider owner, android.view.Menu menu) {
    }

}
